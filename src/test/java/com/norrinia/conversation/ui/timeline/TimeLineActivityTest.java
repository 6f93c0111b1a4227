/*
 * Marks category 4 as read in the store, opens its timeline and checks each step's icon by the
 * drawable resource it was created from. It then taps the conversation step and checks that the
 * started intent opens ConversationActivity for category 4.
 */
package com.norrinia.conversation.ui.timeline;

import static com.norrinia.conversation.ui.LessonTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui.conversation.ConversationActivity;
import com.norrinia.conversationjapanese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeLineActivityTest {

    @Test
    public void ticksTheDoneStepsAndOpensTheConversation() {
        // blockingFirst waits for the write, so the flag is saved before the activity reads it.
        store().markReadAsync(4).blockingFirst();
        TimeLineActivity activity = Robolectric.buildActivity(TimeLineActivity.class, TimeLineActivity.newIntent(context(), 4, 2)).setup().get();
        TextView title = activity.findViewById(R.id.txtTitle);
        // The title is filled in only once the category has loaded, which is when the icons are
        // set.
        waitFor(() -> title.getText().length() > 0);
        // Only the conversation step was marked, so it alone gets the tick and learn and test stay
        // grey.
        assertEquals(R.drawable.ic_check_one, tick(activity, R.id.icConversation));
        assertEquals(R.drawable.ic_check_grey, tick(activity, R.id.icLearn));
        assertEquals(R.drawable.ic_check_grey, tick(activity, R.id.icTest));

        activity.findViewById(R.id.stepConversation).performClick();
        waitFor(() -> true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, ((Category) next.getParcelableExtra("category")).getId());
    }

    private static int tick(TimeLineActivity activity, int id) {
        // Robolectric's drawable shadow records the resource id a drawable was loaded from, which
        // lets icons be compared without pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
