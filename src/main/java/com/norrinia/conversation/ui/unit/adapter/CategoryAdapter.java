/*
 * Fills a RecyclerView with one row per Category, showing a level label based on the row's
 * position, the word or meaning, and a check icon whose color depends on the unit level. Tapping a
 * row opens a DownloadFragment for that category with the adapter as its DownloadListener. When
 * onDownloaded is called, the adapter starts TimeLineActivity with that category's id and the same
 * level. setCategories and setLevel configure a new adapter, and updateCategories replaces the
 * list and redraws it.
 */
package com.norrinia.conversation.ui.unit.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui._dialog.DownloadFragment;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.timeline.TimeLineActivity;
import com.norrinia.conversation.utils.CategoryDownloader;
import com.norrinia.conversationjapanese.R;

import d.app.common.listener.MeanRequestListener;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements CategoryDownloader.DownloadListener {

    private int level;

    private List<Category> categories;

    private BaseActivity activity;

    private MeanRequestListener listener;

    public CategoryAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    private void openDownloadDialog(int position, View view) {
        DownloadFragment fragment = new DownloadFragment(activity);
        fragment.setCategory(categories.get(position));
        fragment.setDownloadListener(this);
        fragment.show();
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        // The label counts from 1, so the row at position 0 shows level 1 whatever the category's
        // own id is.
        holder.levelText.setText(activity.getString(R.string.label_level, String.valueOf(position + 1)));
        // When the word is null or empty, the meaning is used as the title, so such a row shows
        // the meaning in both texts.
        holder.titleText.setText(TextUtils.isEmpty(categories.get(position).getWord()) ? categories.get(position).getMean() : categories.get(position).getWord());
        holder.hintText.setText(categories.get(position).getMean());

        // The lambda keeps the position of this bind and looks the category up only when the row
        // is tapped.
        holder.container.setOnClickListener(v -> openDownloadDialog(position, v));

        // A category counts as finished once either its test flag or its practice flag is set.
        // Levels 1, 2 and 3 pick their own icon, and any other level, including 0 when setLevel
        // was never called, uses the fourth.
        if (categories.get(position).getIsTest() || categories.get(position).getIsPractive()) {
            switch (level) {
                case 1:
                    holder.finishIcon.setImageResource(R.drawable.ic_check_one);
                    break;
                case 2:
                    holder.finishIcon.setImageResource(R.drawable.ic_check_two);
                    break;
                case 3:
                    holder.finishIcon.setImageResource(R.drawable.ic_check_three);
                    break;
                default:
                    holder.finishIcon.setImageResource(R.drawable.ic_check_four);
                    break;
            }

        } else {
            holder.finishIcon.setImageResource(R.drawable.ic_check_grey);
        }

        // A request goes out only for a category with no meaning and only when a listener has been
        // set; the row's position is passed along with it.
        if (TextUtils.isEmpty(categories.get(position).getMean()) && listener != null) {
            listener.requestMean(categories.get(position), position);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_category, parent, false));
    }

    public CategoryAdapter setCategories(List<Category> categories) {
        this.categories = categories;
        return this;
    }

    public CategoryAdapter setLevel(int level) {
        this.level = level;
        return this;
    }

    public void updateCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public void onDownloaded(Category category) {
        // Passes the category id and the level this adapter was configured with.
        activity.startActivity(TimeLineActivity.newIntent(activity, category.getId(), level));
    }

    @Override
    public void onProgress(int progress, long max) {

    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        View container;

        TextView levelText;

        TextView titleText;

        TextView hintText;

        ImageView finishIcon;

        private CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item);
            levelText = itemView.findViewById(R.id.txtLevel);
            titleText = itemView.findViewById(R.id.txtTitle);
            hintText = itemView.findViewById(R.id.txtHint);
            finishIcon = itemView.findViewById(R.id.icFinish);
        }
    }

    @Override
    public int getItemCount() {
        // categories must be set before the RecyclerView asks for the count, since a null list
        // throws here.
        return categories.size();
    }
}
