/*
 * Shows phrasebook phrases with their text, English meaning and pronunciation. The favourite box
 * is updated ahead of the save: the click has already toggled it, and setFavorite sends the new
 * flag through the activity's repository. The phrase model is updated only on success; a failure
 * or a false result resets the box from the model and shows an error. The play button speaks the
 * phrase text through the shared Audio.
 */
package com.norrinia.conversation.ui.phrasebook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.common.Audio;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversationjapanese.R;

import app.translation.ResultCallback;

import java.util.List;

/**
 * Phrases with meaning and pronunciation; the box saves a phrase as favourite ("1") or not ("0"),
 * the play button speaks it.
 */
public class PhraseAdapter extends RecyclerView.Adapter<PhraseAdapter.PhraseViewHolder> {

    /**
     * Typed as BaseActivity to reach getDataManager and showMessage; also serves as the inflation
     * context.
     */
    private BaseActivity activity;
    private List<PhrasebookPhrase> phrases;
    private Audio audio;

    public PhraseAdapter(BaseActivity activity, List<PhrasebookPhrase> phrases, Audio audio) {
        this.activity = activity;
        this.phrases = phrases;
        this.audio = audio;
    }

    private void setFavorite(PhrasebookPhrase phrase, CheckBox box) {
        // Read after the click has toggled the box, so it is the new state; checking an unchecked
        // box sends "1".
        String flag = box.isChecked() ? "1" : "0";
        activity.getDataManager().setPhraseFavorite(phrase.getPhraseId(), flag, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean saved) {
                // A false result takes the same path as a failed request.
                if (saved) {
                    phrase.setIsFavorite(flag);
                } else {
                    onError();
                }
            }

            @Override
            public void onError() {
                // The model still holds the old flag, so the box goes back to the last saved
                // state.
                box.setChecked("1".equals(phrase.getIsFavorite()));
                activity.showMessage(R.string.message_error);
            }
        });
    }

    @NonNull
    @Override
    public PhraseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhraseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_phrase, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhraseViewHolder holder, int position) {
        PhrasebookPhrase phrase = phrases.get(position);
        holder.textView.setText(phrase.getText());
        holder.meanView.setText(phrase.getTextEn());
        holder.pronunciationView.setText(phrase.getPronunciation());
        // setChecked does not fire the OnClickListener, so restoring the box on bind never
        // triggers a save.
        holder.favoriteBox.setChecked("1".equals(phrase.getIsFavorite()));
        // Replaced on each bind, so a recycled row saves the phrase it now shows.
        holder.favoriteBox.setOnClickListener(v -> setFavorite(phrase, holder.favoriteBox));
        holder.playView.setOnClickListener(v -> audio.speak(phrase.getText()));
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    static class PhraseViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView meanView;
        TextView pronunciationView;
        CheckBox favoriteBox;
        View playView;

        PhraseViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_phrase);
            meanView = view.findViewById(R.id.tv_phrase_mean);
            pronunciationView = view.findViewById(R.id.tv_pronunciation);
            favoriteBox = view.findViewById(R.id.cb_favorite);
            playView = view.findViewById(R.id.btn_play);
        }
    }
}
