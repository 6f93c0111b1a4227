/*
 * Shows the categories of one unit in a list, styled by the level passed in the launching Intent.
 * createIntent stores the level and unit id as extras. readIntentExtras reads them back into level
 * and unitId and applies that level's title, subtitle and background. Each onResume asks the data
 * manager for the unit's categories while the loading overlay is shown. showCategories builds the
 * CategoryAdapter on the first result and swaps the list on later ones.
 */
package com.norrinia.conversation.ui.unit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.unit.adapter.CategoryAdapter;
import com.norrinia.conversationjapanese.R;

import app.translation.ResultCallback;

import java.util.List;

public class UnitActivity extends BaseActivity {

    @BindView(R.id.listCategories)
    RecyclerView listCategories;
    @BindView(R.id.unitLoading)
    FrameLayout unitLoading;

    /**
     * Null until the first successful load; showCategories uses this to choose between creating
     * the adapter and updating it.
     */
    CategoryAdapter adapter;

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.sub)
    TextView sub;

    int unitId;

    /**
     * Overwritten from the "index" extra in readIntentExtras, which also falls back to 1 when the
     * extra is absent.
     */
    int level = 1;

    private void showCategories(List<Category> categories) {
        // The level is handed to the adapter only here, when it is created; later loads reuse the
        // adapter and keep that level.
        if (adapter == null) {
            adapter = new CategoryAdapter(this);
            adapter.setCategories(categories);
            adapter.setLevel(level);

            listCategories.setHasFixedSize(false);
            listCategories.setLayoutManager(new LinearLayoutManager(this));
            listCategories.setAdapter(adapter);
        } else {
            adapter.updateCategories(categories);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadCategories() {
        // The overlay is hidden again on both success and error, so every load ends with it gone.
        unitLoading.setVisibility(View.VISIBLE);

        getDataManager().loadCategories(unitId, new ResultCallback<List<Category>>() {
            @Override
            public void onSuccess(List<Category> categories) {
                unitLoading.setVisibility(View.GONE);
                showCategories(categories);
            }

            @Override
            public void onError() {
                unitLoading.setVisibility(View.GONE);
                showMessage(R.string.message_error);
            }
        });
    }

    /**
     * These extra keys must match the ones readIntentExtras reads.
     */
    public static Intent createIntent(Context context, int level, int unitId) {
        Intent intent = new Intent(context, UnitActivity.class);
        intent.putExtra("index", level);
        intent.putExtra("unitId", unitId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unit;
    }

    private void applyLevelStyle() {
        // A level outside 1 to 4 matches no case, leaving the title, subtitle and background as
        // the layout sets them.
        switch (level) {
            case 1:
                title.setText(getString(R.string.label_level_1, String.valueOf(level)));
                sub.setText(R.string.sub_unit_one);
                mainLayout.setBackgroundResource(R.drawable.shape_unit_one);
                break;
            case 2:
                title.setText(getString(R.string.label_level_1, String.valueOf(level)));
                sub.setText(R.string.sub_unit_two);
                mainLayout.setBackgroundResource(R.drawable.shape_unit_two);
                break;
            case 3:
                title.setText(getString(R.string.label_level_1, String.valueOf(level)));
                sub.setText(R.string.sub_unit_three);
                mainLayout.setBackgroundResource(R.drawable.shape_unit_three);
                break;
            case 4:
                title.setText(getString(R.string.label_level_1, String.valueOf(level)));
                sub.setText(R.string.sub_unit_four);
                mainLayout.setBackgroundResource(R.drawable.shape_unit_four);
                break;
        }
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Missing extras fall back to level 1 and unit id 1.
        level = getIntentInt("index", 1);
        unitId = getIntentInt("unitId", 1);
        // applyLevelStyle writes to the bound views, so this method has to run after
        // ButterKnife.bind has filled them.
        applyLevelStyle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Unbinder returned by bind is handed to the base class through setUnbinder.
        setUnbinder(ButterKnife.bind(this));
        setShowAds(false);
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list again every time the activity
        // returns to the foreground.
        loadCategories();
    }
}
