/*
 * Tests the Learn screen under Robolectric. Each test opens LearnActivity for a category through
 * open, then reads or taps views on the pager's pages found through page, and checks text,
 * visibility, stored favourites or the next started activity. Because page looks up pages as pager
 * children, its indices hold only while the pager stays on its first page; the finish-page test
 * moves the pager and so searches the children by type instead. The tutorial test runs the same
 * steps on both Learn and Favourites, then checks that both tutorial flags were saved.
 */
package com.norrinia.conversation.ui.learn;

import static com.norrinia.conversation.ui.LessonTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversation.ui.home.Screens;
import com.norrinia.conversation.ui.learn.adapter.ConversationPagerAdapter;
import com.norrinia.conversation.ui.learn.viewhodel.FinishView;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversation.utils.PreferenceHelper;
import com.norrinia.conversationjapanese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class LearnActivityTest {

    /** Opens the Learn screen of a category and waits for its pages. */
    public static LearnActivity open(int categoryId) {
        // setup() takes the activity through create, start and resume before it is returned; the
        // intent is built from the category looked up by id and a fixed last argument of 1.
        LearnActivity activity = Robolectric.buildActivity(LearnActivity.class,
                LearnActivity.createIntent(context(), category(categoryId), 1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.listConversation);
        // Pages are not attached the moment setup returns, so this polls until the adapter is set
        // and at least two children exist; tests that read page 1 or later depend on this wait.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 1);
        return activity;
    }

    /** Pages are added in order from the first, so child i is page i while the pager is on page 0. */
    public static View page(LearnActivity activity, int index) {
        return ((ViewPager) activity.findViewById(R.id.listConversation)).getChildAt(index);
    }

    private static String text(View page, int id) {
        // Throws a ClassCastException if the id is not a TextView, and a NullPointerException if
        // the page has no view with that id.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesShowMeaningRomajiAndFurigana() {
        LearnActivity activity = open(1);
        assertEquals("Good morning.", text(page(activity, 0), R.id.txtMean));
        assertEquals("ohayou gozaimasu.", text(page(activity, 0), R.id.txtRomaji));
        assertEquals("How are you?", text(page(activity, 2), R.id.txtMean));
        // The furigana is checked in the HTML last loaded into the page's WebView, read through
        // its Robolectric shadow, where the reading sits in ruby markup above the kanji.
        assertTrue(shadowOf((android.webkit.WebView) page(activity, 2).findViewById(R.id.webTitle))
                .getLastLoadDataWithBaseURL().data.contains("お<ruby>元気<rt>げんき</rt></ruby>ですか。"));
    }

    @Test
    public void theFavouriteBoxAddsThenRemovesAFavourite() {
        LearnActivity activity = open(2);
        View box = page(activity, 1).findViewById(R.id.cbLove);
        // The first click should add conversation 7 to the stored favourites and the second should
        // remove it; each change is polled because it is read back from the store, not from the
        // checkbox.
        box.performClick();
        waitFor(() -> favouriteIds().contains(7));
        box.performClick();
        waitFor(() -> !favouriteIds().contains(7));
    }

    private static List<Integer> favouriteIds() {
        List<Integer> ids = new ArrayList<>();
        // blockingFirst takes the first list the stream emits for "en", so each call is a
        // snapshot, and waitFor calls this method again on every poll.
        for (Conversation conversation : store().getAllFavoritesAsync("en").blockingFirst()) {
            ids.add(conversation.getId());
        }
        return ids;
    }

    @Test
    public void hideMeaningHidesTheMeaningOnOpenPages() {
        LearnActivity activity = open(1);
        activity.findViewById(R.id.btnSetting).performClick();
        activity.findViewById(R.id.switch_hide_scription).performClick();
        waitFor(() -> true);
        // assertNotEquals against VISIBLE accepts both INVISIBLE and GONE.
        assertNotEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.txtMean).getVisibility());
        assertNotEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.txtMean).getVisibility());
        // A second click on the same switch turns hiding off again, and page 0 must show its
        // meaning once more.
        activity.findViewById(R.id.switch_hide_scription).performClick();
        waitFor(() -> true);
        assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.txtMean).getVisibility());
    }

    @Test
    public void theFinishPageMarksTheCategoryLearnedAndNextLessonOpensTheTest() {
        LearnActivity activity = open(3);
        ViewPager pager = activity.findViewById(R.id.listConversation);
        // Passing false disables the smooth scroll, so the pager jumps straight to the last item,
        // which is the finish page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // After the jump the children no longer start at page 0, so the finish page is found by
        // its type rather than by index.
        waitFor(() -> finishView(pager) != null);
        finishView(pager).findViewById(R.id.btn_next_lesson).performClick();
        // The learned flag is read back from storage until it is set; only after that are the
        // started TestActivity intent and the finishing state checked.
        waitFor(() -> category(3).getIsLearn());
        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static FinishView finishView(ViewPager pager) {
        // Returns null when no attached child is a FinishView, which keeps the caller's waitFor
        // polling.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof FinishView) return (FinishView) pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theLastPageIsTheFinishPage() {
        // The activity is built without setup and is used only as a context for the adapter.
        LearnActivity activity = Robolectric.buildActivity(LearnActivity.class).get();
        List<Conversation> one = new ArrayList<>(Collections.singletonList(new Conversation()));
        ConversationPagerAdapter adapter = new ConversationPagerAdapter(activity, one, 1, category(1));
        // With a one-item list, position 0 is also the last position, so the adapter must return a
        // FinishView for it.
        assertTrue(adapter.instantiateItem(new FrameLayout(activity), 0) instanceof FinishView);
    }

    @Test
    public void theLearnAndFavouritesTutorialsShowTheirImageUntilDone() {
        // Suppliers are used so that each get() builds a new activity; the second get below
        // reopens the screen to confirm the tutorial stays dismissed.
        List<Supplier<Activity>> screens = Arrays.asList(() -> open(1),
                () -> Robolectric.buildActivity(FavoriteActivity.class, FavoriteActivity.newIntent(context())).setup().get());
        for (Supplier<Activity> screen : screens) {
            Activity activity = screen.get();
            View tutorial = activity.findViewById(R.id.view_tutorial);
            assertEquals(View.VISIBLE, tutorial.getVisibility());
            // Picasso hands its loaded images to the main thread in batches, after 200 ms of the host's clock.
            waitFor(() -> {
                // Each poll moves the main looper's clock forward 200 ms so that the batched image
                // delivery runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return ((ImageView) activity.findViewById(R.id.img_tutorial)).getDrawable() != null;
            });
            Screens.tap(activity.findViewById(R.id.btn_done));
            assertEquals(View.GONE, tutorial.getVisibility());
            assertEquals(View.GONE, screen.get().findViewById(R.id.view_tutorial).getVisibility());
        }
        // Both tutorial flags are checked only after both screens have been dismissed.
        assertTrue(PreferenceHelper.isTutorialDone(context()) && PreferenceHelper.isFavoriteTutorialDone(context()));
    }
}
