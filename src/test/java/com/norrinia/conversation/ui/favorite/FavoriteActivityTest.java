/*
 * Seeds favourites 3 and 8 in the store, opens FavoriteActivity and checks that the first row
 * shows the Japanese line and its English meaning. It then deletes that row and waits until both
 * the adapter and the store hold one favourite. Finally it taps the remaining row, expecting
 * ConversationActivity to start with category id 2 in the "category" extra.
 */
package com.norrinia.conversation.ui.favorite;

import static com.norrinia.conversation.ui.LessonTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui.conversation.ConversationActivity;
import com.norrinia.conversationjapanese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void listsFavouritesDeletesARowAndOpensTheCategoryOfAnother() {
        // blockingFirst waits for each insert, so both favourites are stored before the screen
        // reads them.
        store().addFavoriteAsync(3).blockingFirst();
        store().addFavoriteAsync(8).blockingFirst();
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class, FavoriteActivity.newIntent(context())).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvFavorite);
        // waitFor runs the main looper until both rows are attached to the list.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("お元気ですか。", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("How are you?", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mean)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        // The delete must reach both the adapter and the stored list before the test goes on.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && store().getAllFavoritesAsync("en").blockingFirst().size() == 1);
        // The child count only drops after a layout pass following the adapter change, so it is
        // awaited separately.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.smContentView).performClick();
        // The activity is started after asynchronous work, so the test peeks until an intent
        // exists and then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent conversation = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(2, ((Category) conversation.getParcelableExtra("category")).getId());
    }
}
