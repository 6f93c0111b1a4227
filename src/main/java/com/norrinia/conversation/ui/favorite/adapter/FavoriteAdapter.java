/*
 * Shows saved conversations, each with its word, its meaning and four tap targets: recorded audio,
 * spoken audio, delete and open category. Taps arrive through RxView click streams and are
 * delivered on the main thread to handlers that call into the shared Audio or the
 * FavoriteListener. If the Audio or the listener is unset, the matching tap does nothing. The list
 * must be set before the adapter is attached, because getItemCount reads it directly.
 */
package com.norrinia.conversation.ui.favorite.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.common.Audio;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversationjapanese.R;

import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {
    private Context context;

    public FavoriteAdapter(Context context) {
        this.context = context;
    }

    /**
     * This list is shared with the activity through getConversations, and the activity removes
     * deleted items from it directly.
     */
    private List<Conversation> conversations;
    private Audio audio;
    private FavoriteListener listener;



    public interface FavoriteListener{
        void onCategoryClick(Conversation conversation);
        void onDeleteClick(Conversation conversation, int pos);
    }
    public List<Conversation> getConversations() {
        return conversations;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        Conversation conversation = conversations.get(position);
        if (conversation != null) {
            holder.title.setText(conversations.get(position).getContentWord());
            holder.mean.setText(conversations.get(position).getContentMean());
            // Each handler captures this row's conversation and position as of this bind, so the
            // position changes only after a rebind. throttleFirst passes the first tap and drops
            // any others within the next 300 ms.
            RxView.clicks(holder.soundButton).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> playCachedAudio(conversation, event));
            RxView.clicks(holder.slowSoundButton).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> playWordAudio(conversation, event));
            RxView.clicks(holder.deleteButton).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> deleteConversation( conversation , position, event));
            RxView.clicks(holder.contentView).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> openCategory( conversation, event));
        }
    }

    private void playCachedAudio(Conversation conversation, Object event) throws  Exception{
        if (audio != null) {
            // Example: id 12 in category 3 asks for file 12.mp3 under the folder cate_3/, and it
            // also passes the word text.
            audio.playAudio(String.format("%s.mp3", conversation.getId()), conversation.getContentWord(),
                    String.format("%s%s", "cate_", conversation.getCatId()) + File.separator);
        }
    }

    private void playWordAudio(Conversation conversation, Object event) throws Exception {
        if (audio != null) {
            // This button reads the word aloud through text-to-speech instead of playing a
            // recorded file.
            audio.speak(conversation.getContentWord());
        }
    }
    private void deleteConversation(Conversation conversation, int position ,Object event )throws Exception{
        if (listener != null){
            // Deletion is left to the listener, which removes the item from the shared list once
            // the data manager succeeds.
            listener.onDeleteClick(conversation, position);
        }
    }
    private void openCategory(Conversation conversation , Object event )throws Exception{
        if (listener != null){
            listener.onCategoryClick(conversation);
        }
    }
    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoriteViewHolder(LayoutInflater.from(context).inflate(R.layout.item_favorite, parent, false));
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so it must have been set before the adapter is attached.
        return conversations.size();
    }

    public FavoriteAdapter setAudio(Audio audio) {
        this.audio = audio;
        return this;
    }

    public FavoriteAdapter setListener(FavoriteListener listener) {
        this.listener = listener;
        return this;
    }

    public FavoriteAdapter setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        return this;
    }
    /**
     * Unlike setConversations, this also redraws every row.
     */
    public void updateConversations(List<Conversation> conversations){
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        View item, contentView;
        TextView title, mean;
        ImageView soundButton, slowSoundButton;
        View deleteButton;

        private FavoriteViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            title = itemView.findViewById(R.id.tv_title);
            mean = itemView.findViewById(R.id.tv_mean);
            soundButton = itemView.findViewById(R.id.img_sound);
            slowSoundButton = itemView.findViewById(R.id.img_sound_slow);
            deleteButton = itemView.findViewById(R.id.btnDelete);
            contentView = itemView.findViewById(R.id.smContentView);
        }
    }
}
