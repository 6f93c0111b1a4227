/*
 * Lists favorite conversations with their word and meaning in a RecyclerView. Each bound row
 * subscribes to clicks through RxBinding. A tap on the sound icon hands the conversation's audio
 * file name, its word and its category folder to the Audio set through setAudio. A tap on the
 * content view opens FavoriteActivity. Both streams deliver their clicks on the main thread.
 */
package com.norrinia.conversation.ui.unit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.common.Audio;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversationjapanese.R;

import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {

    private List<Conversation> conversations;

    private Audio audio;

    private Context context;

    public FavoriteAdapter(Context context) {
        this.context = context;
    }

    private void playAudio(Conversation conversation, Object event) throws Exception{
        // Without a set Audio a tap does nothing. For id 12 and category 3 the call gets "12.mp3",
        // the word, and "cate_3/" with Android's separator.
        if (audio != null) {
            audio.playAudio(String.format("%s.mp3", conversation.getId()), conversation.getContentWord(), String.format("%s%s", "cate_", conversation.getCatId()) + File.separator);
        }
    }

    /**
     * The event is ignored; the throws clause lets this method reference, like playAudio's lambda,
     * serve as an RxJava Consumer.
     */
    private void openFavorites(Object event) throws Exception{
        context.startActivity(FavoriteActivity.newIntent(context));
    }

    /**
     * CheckResult is suppressed because the Disposables returned by subscribe are not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull FavoriteViewHolder holder, int position) {
        Conversation conversation = conversations.get(position);
        // A null entry sets neither texts nor clicks, so the row keeps whatever a recycled holder
        // last showed.
        if (conversation != null) {
            holder.titleText.setText(conversations.get(position).getContentWord());
            holder.meanText.setText(conversations.get(position).getContentMean());

            // throttleFirst lets the first click through and drops the rest until 300 ms have
            // passed, so a quick double tap plays the audio once.
            RxView.clicks(holder.soundIcon).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> playAudio(conversation, event));

            RxView.clicks(holder.contentView).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::openFavorites);
        }
    }

    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FavoriteViewHolder(LayoutInflater.from(context).inflate(R.layout.item_favorite_home, parent, false));
    }

    public FavoriteAdapter setAudio(Audio audio) {
        this.audio = audio;
        return this;
    }

    public FavoriteAdapter setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        return this;
    }

    public void updateConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        View container;

        TextView titleText;

        TextView meanText;

        ImageView soundIcon;

        View contentView;

        private FavoriteViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item);
            titleText = itemView.findViewById(R.id.tv_title);
            meanText = itemView.findViewById(R.id.tv_mean);
            soundIcon = itemView.findViewById(R.id.img_sound);
            contentView = itemView.findViewById(R.id.smContentView);
        }
    }

    @Override
    public int getItemCount() {
        // setConversations or updateConversations must run before the list asks for its size,
        // because a null list throws here.
        return conversations.size();
    }
}
