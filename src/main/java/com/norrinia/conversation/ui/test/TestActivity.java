/*
 * Runs a quiz over the category's unique conversation lines, one question fragment per line placed
 * in testContainer. Each fragment gets the line and the lines after it as arguments. A fragment
 * reports through onAnswer, which scores the answer and shows the result panel. The continue
 * button then advances index and shows the next question or, after the last one, the final score,
 * and marks the category tested. playAudio and playAudioSlow play a line through a
 * ConversationAudioPlayer and a text-to-speech Audio, both created in onInitData.
 */
package com.norrinia.conversation.ui.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.Audio;
import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.base.BaseFragment;
import com.norrinia.conversation.ui.test.fragment.TCompleteSentenceFragment;
import com.norrinia.conversation.ui.test.fragment.TListenSentenceFragment;
import com.norrinia.conversationjapanese.R;

import app.translation.ResultCallback;

import java.util.List;

/**
 * One question per unique line of the category, alternating "pick the meaning" (target and three
 * other lines) and "pick the heard sentence" (target and two others). After the last answer the
 * score shows and the category is marked tested.
 */
public class TestActivity extends BaseActivity implements BaseFragment.AnswerListener {

    @BindView(R.id.txtProgress)
    TextView txtProgress;
    @BindView(R.id.layoutResult)
    View layoutResult;
    @BindView(R.id.txtResult)
    TextView txtResult;
    @BindView(R.id.txtAnswer)
    TextView txtAnswer;
    @BindView(R.id.layoutScore)
    View layoutScore;
    @BindView(R.id.txtScore)
    TextView txtScore;

    private Category category;
    /**
     * Defaults to 1, which is also the fallback when the intent has no unitIndex; passed on to
     * every question.
     */
    private int unitIndex = 1;
    private List<Conversation> conversations;
    /**
     * Zero-based position of the current question in conversations; its parity also picks the
     * question type.
     */
    private int index;
    /**
     * Count of right answers, shown against the line count at the end.
     */
    private int score;
    private ConversationAudioPlayer audioPlayer;
    private Audio audio;

    public static Intent createIntent(Context context, Category category, int unitIndex) {
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("unitIndex", unitIndex);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUnbinder(ButterKnife.bind(this));
        setShowAds(false);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        category = getIntent().getParcelableExtra("category");
        unitIndex = getIntentInt("unitIndex", 1);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        audioPlayer = new ConversationAudioPlayer(this);
        audio = new Audio(this);
        audio.initTts(this);
        // Questions start only after the lines arrive; on error no question is shown.
        getDataManager().loadUniqueConversations(category.getId(), new ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                conversations = result;
                showQuestion();
            }

            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }
        });
    }

    private void showQuestion() {
        layoutResult.setVisibility(View.GONE);
        // Progress counts from 1: index 0 with 8 lines puts 1 and 8 into test_progress.
        txtProgress.setText(getString(R.string.test_progress, index + 1, conversations.size()));
        // Even indexes get TCompleteSentenceFragment with three other lines and odd ones get
        // TListenSentenceFragment with two; so indexes 0, 2 and 4 are of the first kind.
        boolean complete = index % 2 == 0;
        Bundle bundle = new Bundle();
        bundle.putInt("unitIndex", unitIndex);
        bundle.putParcelable("conversation", conversations.get(index));
        // The other lines follow the target in turn.
        for (int i = 1; i <= (complete ? 3 : 2); i++) {
            bundle.putParcelable("conversation" + i, conversations.get((index + i) % conversations.size()));
        }
        Fragment fragment = complete ? new TCompleteSentenceFragment() : new TListenSentenceFragment();
        fragment.setArguments(bundle);
        // replace removes the previous question's fragment from the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.testContainer, fragment).commit();
    }

    @Override
    public void onAnswer(boolean right, boolean skipped, String answer) {
        if (right) {
            score++;
        }
        // The result panel shows the answer text the fragment reported, coloured with lesson_right
        // or lesson_wrong.
        txtResult.setText(right ? R.string.test_right : R.string.test_wrong);
        txtResult.setTextColor(getResources().getColor(right ? R.color.lesson_right : R.color.lesson_wrong));
        txtAnswer.setText(answer);
        layoutResult.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnContinue)
    public void onContinue() {
        // index moves here rather than in onAnswer, so the result stays on screen until Continue
        // is pressed.
        index++;
        if (index < conversations.size()) {
            showQuestion();
        } else {
            layoutResult.setVisibility(View.GONE);
            // For example, 6 right answers out of 8 lines put 6 and 8 into test_score.
            txtScore.setText(getString(R.string.test_score, score, conversations.size()));
            layoutScore.setVisibility(View.VISIBLE);
            // Recorded after the last question whatever the score.
            getDataManager().markCategoryTested(category.getId());
        }
    }

    @OnClick(R.id.btnFinishTest)
    public void onFinishTest() {
        finish();
    }

    public void playAudio(Conversation conversation) {
        audioPlayer.playConversation(conversation);
    }

    public void playAudioSlow(Conversation conversation) {
        // Speaks contentWord through the Audio text-to-speech engine rather than the
        // ConversationAudioPlayer used by playAudio.
        audio.speak(conversation.getContentWord());
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Both are guarded because they are created only in onInitData; cleanup runs before
        // super.onDestroy.
        if (audio != null) {
            audio.shutdownTts();
            audio.releasePlayer();
        }
        if (audioPlayer != null) audioPlayer.stopPlayer();
        super.onDestroy();
    }
}
