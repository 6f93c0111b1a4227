/*
 * Shows Language entries as rows in a RecyclerView and reports a tap to the
 * LanguageSelectListener. An id equal to "other", ignoring case, calls onOtherSelected, and any
 * other id is passed to onLanguageSelected. The list is shared by reference: setLanguages or
 * updateLanguages swaps it, and only updateLanguages refreshes the rows.
 */
package com.norrinia.conversation.ui.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.model.Language;
import com.norrinia.conversationjapanese.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private List<Language> languages;
    private Context context;
    private LanguageSelectListener listener;

    public LanguageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Looks up the row's Language by position; with no listener set the tap is ignored.
     */
    private void onItemClick(int position, View view) {
        if (languages.get(position).getLanguageId().equalsIgnoreCase("other")) {
            if (listener != null) listener.onOtherSelected();
        } else {
            if (listener != null) listener.onLanguageSelected(languages.get(position).getLanguageId());
        }
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.titleView.setText(languages.get(position).getLanguageName());
        // The listener is reset on every bind, so a recycled row always reports the position it
        // was last bound to.
        holder.itemLayout.setOnClickListener(view -> LanguageAdapter.this.onItemClick(position, view));
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    /**
     * Returns this so the setters can be chained.
     */
    public LanguageAdapter setListener(LanguageSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Does not notify the RecyclerView, so it is meant for use before the adapter is attached.
     */
    public LanguageAdapter setLanguages(List<Language> languages) {
        this.languages = languages;
        return this;
    }

    public void updateLanguages(List<Language> languages) {
        this.languages = languages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // setLanguages or updateLanguages must have been given a list before the RecyclerView asks
        // for a count.
        return languages.size();
    }

    public interface LanguageSelectListener {
        void onOtherSelected();

        void onLanguageSelected(String id);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View itemLayout;

        /**
         * The row layout must contain views with ids item and txtTitle; the whole item view is the
         * click target.
         */
        private LanguageViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item);
            titleView = view.findViewById(R.id.txtTitle);
        }
    }
}
