/*
 * Binds each News item's title and description to a row and passes taps, with the tapped item, to
 * the NewsSelectListener. The list and the listener are fixed at construction, and the adapter
 * keeps no other state.
 */
package com.norrinia.conversation.ui.other.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.model.News;
import com.norrinia.conversationjapanese.R;

import java.util.List;

/**
 * The maker's products; a tap hands the item to the listener.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private List<News> newsList;
    private NewsSelectListener listener;

    public NewsAdapter(List<News> newsList, NewsSelectListener listener) {
        this.newsList = newsList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating from the parent's context gives each row the parent's theme.
        return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        News news = newsList.get(position);
        holder.titleView.setText(news.getTitle());
        holder.descriptionView.setText(news.getDescription());
        // Replaced on each bind and holding the News at this position, so a recycled row reports
        // the item it now shows.
        holder.itemView.setOnClickListener(v -> listener.onNewsSelected(news));
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Implemented by the host screen, which decides what a tap on an item does.
     */
    public interface NewsSelectListener {
        void onNewsSelected(News news);
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descriptionView;

        NewsViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txtTitle);
            descriptionView = view.findViewById(R.id.txtDescription);
        }
    }
}
