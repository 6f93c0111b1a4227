/*
 * Shows a growing chat transcript: conversations are appended one at a time through
 * selectConversation, and each row is drawn on the left or right depending on its speaker.
 * setConversations must run first, because it fills the speaker-to-side map that onBindViewHolder
 * reads for every row. Selecting a new line plays it through the optional audio player and marks
 * it as the highlighted row. Selecting a line already shown only clears the highlight and reports
 * through the deselect listener. Rows whose meaning is empty ask the mean-request listener for one
 * while being bound.
 */
package com.norrinia.conversation.ui.conversation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversationjapanese.R;

import app.data.source.listener.MeanRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {

    /**
     * Rows actually displayed. The list starts empty and grows only through selectConversation, so
     * it is separate from the list passed to setConversations.
     */
    private List<Conversation> items = new ArrayList<>();
    private List<Conversation> conversationSource;
    private Context context;
    private MeanRequestListener meanRequestListener;
    /**
     * Maps a speaker name to a side, where true means left. setConversations fills it and nothing
     * clears it, so a speaker keeps the same side across later calls.
     */
    private Map<String, Boolean> sideByPerson = new HashMap<>();
    private ConversationAudioPlayer audioPlayer;
    private ConversationAudioPlayer.PlaybackListener deselectListener;

    public ConversationAdapter(Context context) {
        this.context = context;
    }

    public ConversationAdapter setAudioPlayer(ConversationAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
        return this;
    }

    public ConversationAdapter setDeselectListener(ConversationAudioPlayer.PlaybackListener deselectListener) {
        this.deselectListener = deselectListener;
        return this;
    }

    public ConversationAdapter setCategory(Category category) {
        return this;
    }

    public void clearConversations() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<Conversation> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        Conversation conversation = items.get(position);
        // The Boolean is unboxed here, so every speaker shown must already have been registered by
        // setConversations.
        boolean isLeftSide = sideByPerson.get(conversation.getPerson());
        if (isLeftSide) {
            holder.leftPerson.setVisibility(View.VISIBLE);
            holder.leftContent.setVisibility(View.VISIBLE);
            holder.rightPerson.setVisibility(View.GONE);
            holder.rightContent.setVisibility(View.GONE);
        } else {
            holder.leftPerson.setVisibility(View.GONE);
            holder.leftContent.setVisibility(View.GONE);
            holder.rightPerson.setVisibility(View.VISIBLE);
            holder.rightContent.setVisibility(View.VISIBLE);
        }
        // selectConversation deactivates every shown row before flagging the new one, so at most
        // one row carries this highlight.
        holder.activeLayout.setVisibility(conversation.isActive() ? View.VISIBLE : View.GONE);
        // Both sides get their text whatever side is visible, so a recycled holder whose side
        // flips never shows stale text.
        holder.leftPerson.setText(conversation.getPerson());
        holder.rightPerson.setText(conversation.getPerson());
        holder.leftWord.setText(conversation.getContentWord());
        holder.leftMean.setText(conversation.getContentMean());
        holder.rightWord.setText(conversation.getContentWord());
        holder.rightMean.setText(conversation.getContentMean());
        // Each bind of a row whose meaning is still empty fires a request with that row's
        // position. The request therefore repeats on rebinds until the meaning is filled in.
        if (TextUtils.isEmpty(conversation.getContentMean()) && meanRequestListener != null) {
            meanRequestListener.onMeanRequested(conversation, position);
        }
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_conversations, parent, false));
    }

    // A conversation already in the list is not added again; the deselect listener is told instead.
    public void selectConversation(Conversation item) {
        boolean canSelectItem = true;
        // Every shown row is deactivated during the scan, whether or not its id matches.
        for (Conversation conversation : items) {
            if (conversation.getId() == item.getId()) {
                canSelectItem = false;
            }
            conversation.setActive(false);
        }
        // Rebinds all existing rows so their highlight disappears before any new row is added.
        notifyItemRangeChanged(0, items.size());
        if (canSelectItem) {
            if (audioPlayer != null) {
                audioPlayer.playConversation(item);
            }
            item.setActive(true);
            // Example: with rows 5 and 8 shown, selecting 9 plays it, appends it at index 2 and
            // notifies that insert. Selecting 8 again adds nothing and leaves no row highlighted.
            items.add(item);
            notifyItemInserted(items.size() - 1);
        } else {
            if (deselectListener != null) {
                deselectListener.onPlaybackFinished();
            }
        }
    }

    public ConversationAdapter setMeanRequestListener(MeanRequestListener meanRequestListener) {
        this.meanRequestListener = meanRequestListener;
        return this;
    }

    public ConversationAdapter setConversations(List<Conversation> conversations) {
        this.conversationSource = conversations;
        // Each new speaker gets the opposite side of the previous new speaker.
        boolean isLeftSide = false;
        // Example: speakers A, B, A, C give A left, B right and C left. The flag starts false on
        // each call, so the first unseen speaker in a later call goes to the left.
        for (Conversation conversation : conversations) {
            if (!sideByPerson.containsKey(conversation.getPerson())) {
                isLeftSide = !isLeftSide;
                sideByPerson.put(conversation.getPerson(), isLeftSide);
            }
        }
        return this;
    }

    @Override
    public int getItemCount() {
        // Counts only the rows selected so far, not the whole script.
        return items.size();
    }

    /**
     * Holds both a left and a right version of the speaker label, text and meaning.
     * onBindViewHolder shows one pair and hides the other.
     */
    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        View item, activeLayout, leftContent, rightContent;
        TextView leftPerson, rightPerson, leftWord, rightWord, leftMean, rightMean;

        private ConversationViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            activeLayout = itemView.findViewById(R.id.layoutActive);
            leftContent = itemView.findViewById(R.id.contentLeft);
            rightContent = itemView.findViewById(R.id.contentRight);
            leftPerson = itemView.findViewById(R.id.personLeft);
            rightPerson = itemView.findViewById(R.id.personRight);
            leftWord = itemView.findViewById(R.id.messageLeft);
            rightWord = itemView.findViewById(R.id.messageRight);
            leftMean = itemView.findViewById(R.id.meanLeft);
            rightMean = itemView.findViewById(R.id.meanRight);
        }
    }
}
