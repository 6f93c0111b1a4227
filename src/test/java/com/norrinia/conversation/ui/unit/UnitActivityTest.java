/*
 * Tests UnitActivity's category list and the audio download behind a tap. One test marks category
 * 5 tested and checks level 2's title, background and ticks. Two tests call
 * StandInServers.start(), tap a category, and check the audio folder and the started
 * TimeLineActivity intent. A repeat tap must skip the download and show no toast. A failed
 * extraction must delete the partial folder, after which a tap downloads that category again.
 */
package com.norrinia.conversation.ui.unit;

import static com.norrinia.conversation.ui.LessonTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.ui._dialog.DownloadFragment;
import com.norrinia.conversation.ui.timeline.TimeLineActivity;
import com.norrinia.conversation.utils.CategoryDownloader;
import com.norrinia.conversationjapanese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class UnitActivityTest {

    private UnitActivity open(int level) {
        // The level is passed for both intent arguments.
        return Robolectric.buildActivity(UnitActivity.class, UnitActivity.createIntent(context(), level, level)).setup().get();
    }

    @Test
    public void showsTheUnitsCategoriesInItsLevelStyleWithATickOnATestedOne() {
        // Category 5 is marked tested before the screen opens, so the list loads it already
        // flagged.
        store().markTestedAsync(5).blockingFirst();
        UnitActivity activity = open(2);
        RecyclerView list = activity.findViewById(R.id.listCategories);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Level 2", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.shape_unit_two, shadowOf(activity.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
        // Of the level's three rows, row 0 stays grey and the tested category in row 1 shows the
        // level-two tick.
        assertEquals(R.drawable.ic_check_grey, tick(list, 0));
        assertEquals(R.drawable.ic_check_two, tick(list, 1));
    }

    @Test
    public void tappingACategoryDownloadsItsAudioThenOpensTheTimeline() {
        StandInServers.start();
        store();
        UnitActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.listCategories);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        // peekNextStartedActivity leaves the intent in place; getNextStartedActivity then removes
        // it, so the second tap's check starts from an empty queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent timeline = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeLineActivity.class.getName(), timeline.getComponent().getClassName());
        assertEquals(1, timeline.getIntExtra("categoryId", 0));
        File audio = new File(CategoryDownloader.getAudioDir(activity), "cate_1");
        assertTrue(new File(audio, "1.mp3").isFile());
        // After unpacking into cate_1, the downloaded zip beside the folder must be deleted, and
        // exactly one toast shown.
        assertFalse(new File(audio.getPath() + ".zip").exists());
        assertEquals(1, ShadowToast.shownToastCount());

        // The second tap finds the audio and opens the timeline without downloading.
        ShadowToast.reset();
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TimeLineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aFailedExtractionRemovesThePartAndTheNextTapDownloadsAgain() throws Exception {
        StandInServers.start();
        UnitActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.listCategories);
        waitFor(() -> list.getChildCount() == 3);
        File audio = new File(CategoryDownloader.getAudioDir(activity), "cate_2");
        // A partial folder holding 6.mp3 is created first so the failure path has something to
        // remove.
        assertTrue(audio.mkdirs() && new File(audio, "6.mp3").createNewFile());
        DownloadFragment dialog = new DownloadFragment(activity);
        // Calling onDownloadComplete with false directly reproduces a failed extraction for
        // category 2; the whole folder must be deleted and one toast shown.
        new CategoryDownloader(activity).onDownloadComplete(false, category(2), dialog);
        assertFalse(audio.exists());
        assertEquals(1, ShadowToast.shownToastCount());

        list.getChildAt(1).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // A new file, 9.mp3, shows that category 2's tap downloaded again instead of reusing the
        // removed folder.
        assertTrue(new File(audio, "9.mp3").isFile());
    }

    private static int tick(RecyclerView list, int row) {
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.icFinish)).getDrawable()).getCreatedFromResId();
    }
}
