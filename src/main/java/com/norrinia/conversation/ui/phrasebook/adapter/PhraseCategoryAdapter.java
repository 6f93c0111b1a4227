/*
 * Binds each PhrasebookCategory's name to a row and passes the tapped category to the
 * CategorySelectListener given at construction. It keeps no selection state; what a tap leads to
 * is left to the listener.
 */
package com.norrinia.conversation.ui.phrasebook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.model.PhrasebookCategory;
import com.norrinia.conversationjapanese.R;

import java.util.List;

/**
 * Lists the phrasebook categories; a tap hands the category to the listener.
 */
public class PhraseCategoryAdapter extends RecyclerView.Adapter<PhraseCategoryAdapter.CategoryViewHolder> {

    private List<PhrasebookCategory> categories;
    private CategorySelectListener listener;

    public PhraseCategoryAdapter(List<PhrasebookCategory> categories, CategorySelectListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phrase_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        PhrasebookCategory category = categories.get(position);
        holder.titleView.setText(category.getCategoryName());
        // Replaced on each bind, so a recycled row reports the category it now shows.
        holder.itemView.setOnClickListener(v -> listener.onCategorySelected(category));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * PhraseCategoryActivity implements this to load the phrases of the chosen category.
     */
    public interface CategorySelectListener {
        void onCategorySelected(PhrasebookCategory category);
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        CategoryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txtTitle);
        }
    }
}
