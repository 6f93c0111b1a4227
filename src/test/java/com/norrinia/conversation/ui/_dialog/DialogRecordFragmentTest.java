/*
 * Exercises the lesson screen's voice-recording dialog under Robolectric. The first test grants
 * the microphone and opens category 6 through LearnActivityTest. It then toggles recording, checks
 * that the button label flips, waits for the category to be flagged practised, and plays back a
 * file written at the recording path. The second test covers a refused permission request followed
 * by a later grant. The third drives VoiceRecorder directly to check its state callbacks and that
 * playing an absent recording still reports its end.
 */
package com.norrinia.conversation.ui._dialog;

import static com.norrinia.conversation.ui.LessonTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.norrinia.conversation.common.VoiceRecorder;
import com.norrinia.conversation.ui.home.Screens;
import com.norrinia.conversation.ui.learn.LearnActivity;
import com.norrinia.conversation.ui.learn.LearnActivityTest;
import com.norrinia.conversationjapanese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogRecordFragmentTest {

    @Test
    public void aRecordingIsMadePlayedBackAndMarksTheCategoryPractised() throws Exception {
        // The grant comes before the activity opens, so the microphone tap goes straight to the
        // record dialog rather than down the permission path the second test covers.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LearnActivity activity = LearnActivityTest.open(6);
        LearnActivityTest.page(activity, 0).findViewById(R.id.img_micro_record).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogRecordFragment);
        Button record = dialog.findViewById(R.id.btnRecord);
        // Play is disabled before anything has been recorded in this dialog.
        assertFalse(dialog.findViewById(R.id.btnPlayRecord).isEnabled());

        // The first click starts recording and relabels the button with the stop text; the second
        // click stops it and restores the start text.
        record.performClick();
        assertEquals(context().getString(R.string.record_stop), record.getText().toString());
        record.performClick();
        assertEquals(context().getString(R.string.record_start), record.getText().toString());
        // The practised flag is set by work that posts back to the main looper, so waitFor keeps
        // the looper running and re-reads category 6 from the store until the flag is set.
        waitFor(() -> category(6).getIsPractive());

        // The recorder of the host writes no sound, so a placeholder clip stands for what the microphone captured.
        File clip = new File(context().getExternalFilesDir(null), ".appvendor.conversationjapan/recording/record_ja_category_6_conversation_22");
        // The recording directory must already exist, which shows that the record and stop cycle
        // above created it.
        assertTrue(clip.getParentFile().isDirectory());
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source reports a 1000 ms duration and no preparation delay, so the shadow
        // player can reach STARTED instead of failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Collects each shadow as players are created, so the assertion can inspect the one the
        // play button made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        dialog.findViewById(R.id.btnPlayRecord).performClick();
        // Takes the newest player, which is the one created by the play click.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }

    @Test
    public void aRefusedMicrophoneOnceGrantedOpensTheRecordDialog() {
        // Without a grant, opening the lesson makes the activity request RECORD_AUDIO, as the next
        // assertion checks.
        LearnActivity activity = LearnActivityTest.open(6);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers request code 2 with a denial by hand to stand for the user refusing; a dialog
        // must then be showing.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Screens.tap also idles the main looper, so the click has taken effect before the latest
        // dialog is read.
        Screens.tap(LearnActivityTest.page(activity, 0).findViewById(R.id.img_micro_record));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogRecordFragment);
    }

    @Test
    public void aRecorderRecordsAgainAfterAStopAndAMissingRecordingEndsItsPlayback() {
        List<Boolean> states = new ArrayList<>();
        // The anonymous subclass records each state change in the order it is reported.
        VoiceRecorder recorder = new VoiceRecorder(context(), "record_again") {
            @Override
            public void onRecordingStateChanged(boolean recording) {
                states.add(recording);
            }
        };
        recorder.startRecording();
        recorder.stopRecording();
        recorder.startRecording();
        // True, false, true shows that a stopped recorder can start again and that each start and
        // stop is reported exactly once.
        assertEquals(Arrays.asList(true, false, true), states);

        boolean[] ended = {false};
        // No recording has this name, yet the end callback must still run, or a caller waiting for
        // playback to finish would never be told.
        recorder.playRecordingWithCallback("no_such_recording", () -> ended[0] = true);
        assertTrue(ended[0]);
    }
}
