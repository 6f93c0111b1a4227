/*
 * Plays a category's conversation lines one after another. onInitData loads the lines into
 * conversations and then calls replay, which resets next and calls onPlaybackFinished directly.
 * Each call hands the line at next to the adapter to select and keeps the list scrolled to its
 * end. The audio player, whose listener is this activity, calls onPlaybackFinished again when a
 * line ends. Once next passes the last line, the replay button shows and the end-of-conversation
 * bookkeeping runs. Meanings are fetched per row through requestMean and stored back on the
 * Conversation.
 */
package com.norrinia.conversation.ui.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.conversation.adapter.ConversationAdapter;
import com.norrinia.conversationjapanese.R;

import app.translation.ResultCallback;
import app.translation.preference.PreferenceStore;

import java.util.List;

/**
 * Plays a category's conversation line by line: each finished line selects the next. At the end
 * the category is marked read and the listen count goes up by one.
 */
public class ConversationActivity extends BaseActivity implements ConversationAudioPlayer.PlaybackListener {

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.listConversation)
    RecyclerView listConversation;
    @BindView(R.id.btnReplay)
    View btnReplay;

    private Category category;
    private ConversationAdapter adapter;
    private ConversationAudioPlayer audioPlayer;
    private List<Conversation> conversations;
    /**
     * Index of the next line to select: replay sets it to 0 and onPlaybackFinished advances it.
     */
    private int next;

    /**
     * The category travels as a Parcelable under "category", which readIntentExtras reads back.
     */
    public static Intent newIntent(Context context, Category category, int level) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("level", level);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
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
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        txtTitle.setText(category.getWord());
        // The activity and the adapter share this one player instance, so stopPlayer in replay and
        // onDestroy acts on the same player the adapter was given.
        audioPlayer = new ConversationAudioPlayer(this);
        audioPlayer.setListener(this);
        adapter = new ConversationAdapter(this).setAudioPlayer(audioPlayer).setDeselectListener(this).setCategory(category);
        adapter.setMeanRequestListener(this::requestMean);
        listConversation.setLayoutManager(new LinearLayoutManager(this));
        listConversation.setAdapter(adapter);
        // replay runs only once the lines have arrived, because onPlaybackFinished reads
        // conversations; on error a message shows and nothing plays.
        getDataManager().loadConversationsInGroup(category.getId(), new ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                conversations = result;
                adapter.setConversations(result);
                replay();
            }

            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }
        });
    }

    private void requestMean(Conversation conversation, int position) {
        // Sends the conversation id as a string, the text and the row position. On success the
        // meaning is stored on the Conversation and only that row is redrawn; errors leave the row
        // as it was.
        getDataManager().translateText(String.format("%s", conversation.getId()), conversation.getContentWord(), position, new ResultCallback<String>() {
            @Override
            public void onSuccess(String meaning) {
                conversation.setContentMean(meaning);
                // Posted to the RecyclerView's queue, so the row update runs on the main thread
                // after any layout pass that is in progress.
                listConversation.post(() -> adapter.notifyItemChanged(position));
            }

            @Override
            public void onError() {
            }
        });
    }

    @OnClick(R.id.btnReplay)
    public void replay() {
        // Stops the current line and clears the shown lines, so a replay always starts again from
        // the first line.
        audioPlayer.stopPlayer();
        adapter.clearConversations();
        btnReplay.setVisibility(View.GONE);
        next = 0;
        onPlaybackFinished();
    }

    /**
     * The last line finished: marks the category read and counts one more listen.
     */
    @Override
    public void onPlaybackFinished() {
        if (next < conversations.size()) {
            adapter.selectConversation(conversations.get(next++));
            // Keeps the last row of the list in view as lines are selected.
            listConversation.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            btnReplay.setVisibility(View.VISIBLE);
            // Runs each time a pass reaches the end, so every full replay marks the category read
            // again and adds one more listen.
            getDataManager().markCategoryRead(category.getId());
            PreferenceStore preferences = getDataManager().getPreferences();
            preferences.setListenCount(preferences.getListenCount() + 1);
        }
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the player is only created in onInitData.
        if (audioPlayer != null) audioPlayer.stopPlayer();
    }
}
