/*
 * Dialog for speaking practice with three buttons: record or stop, play your own recording, and
 * play the original line. The record button either stops the running recorder or builds a new
 * VoiceRecorder subclass. That recorder's callbacks keep the recording flag and the button label
 * up to date. When a recording stops, the play button is enabled and the category is marked
 * practised through the host activity's repository. Closing the dialog while recording stops the
 * recorder first.
 */
package com.norrinia.conversation.ui._dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.common.VoiceRecorder;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.utils.CategoryDownloader;
import com.norrinia.conversationjapanese.R;

/**
 * Records the learner saying a line, plays the recording back and plays the original. A finished
 * recording marks the category practised. The context must be the host BaseActivity.
 */
public class DialogRecordFragment extends AppCompatDialog {

    private Context context;
    private Conversation conversation;
    private Category category;
    private ConversationAudioPlayer audioPlayer;
    private VoiceRecorder recorder;
    private Button btnRecord;
    private Button btnPlayRecord;
    private boolean recording;

    public DialogRecordFragment(Context context, Conversation conversation, Category category, int unitLevel) {
        super(context);
        this.context = context;
        this.conversation = conversation;
        this.category = category;
    }

    /**
     * Optional: without a player, the play-original button does nothing.
     */
    public void setAudioPlayer(ConversationAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record);
        ((TextView) findViewById(R.id.txtSentence)).setText(conversation.getContentWord());
        btnRecord = findViewById(R.id.btnRecord);
        btnPlayRecord = findViewById(R.id.btnPlayRecord);
        // Stays disabled until a recording has stopped, so the play click never reaches a recorder
        // that is still null.
        btnPlayRecord.setEnabled(false);
        btnRecord.setOnClickListener(v -> toggleRecording());
        btnPlayRecord.setOnClickListener(v -> recorder.playRecording());
        findViewById(R.id.btnPlayOriginal).setOnClickListener(v -> {
            if (audioPlayer != null) {
                audioPlayer.playConversation(conversation);
            }
        });
        // Stops a running recording before the dialog goes away. The flag comes from the
        // recorder's own callback, so this is skipped when nothing is recording.
        setOnDismissListener(d -> {
            if (recording) {
                recorder.stopRecording();
            }
        });
    }

    private void toggleRecording() {
        // A press during recording only stops it. The flag and label change when the recorder
        // reports the new state, not at the press.
        if (recording) {
            recorder.stopRecording();
            return;
        }
        // Each recording gets a new recorder; all write the same file.
        recorder = new VoiceRecorder(context, CategoryDownloader.getRecordKey(conversation)) {
            @Override
            public void onRecordingStateChanged(boolean isRecording) {
                // The flag follows the recorder's report rather than the click, so toggleRecording
                // and the dismiss listener both see the recorder's real state.
                recording = isRecording;
                btnRecord.setText(isRecording ? R.string.record_stop : R.string.record_start);
            }

            @Override
            public void onStopStateChanged(boolean isStop) {
                // Runs on every stop, so each finished recording marks the category again. The
                // cast needs the dialog's context to be a BaseActivity, or it throws
                // ClassCastException.
                btnPlayRecord.setEnabled(true);
                ((BaseActivity) context).getDataManager().markCategoryPracticed(category.getId());
            }
        };
        recorder.startRecording();
    }
}
