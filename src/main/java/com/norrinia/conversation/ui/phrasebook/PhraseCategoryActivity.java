/*
 * Shows the phrasebook in one RecyclerView with two modes, tracked by showingPhrases. The category
 * list loads on start and on back from phrases; a selected category's phrases load in the saved
 * language. Each load swaps in a new adapter when its result arrives. One Audio instance, set up
 * for text-to-speech in onCreate and shut down in onDestroy, is shared by every phrase adapter for
 * playback.
 */
package com.norrinia.conversation.ui.phrasebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinia.conversation.common.Audio;
import com.norrinia.conversation.data.model.PhrasebookCategory;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.phrasebook.adapter.PhraseAdapter;
import com.norrinia.conversation.ui.phrasebook.adapter.PhraseCategoryAdapter;
import com.norrinia.conversationjapanese.R;

import app.translation.ResultCallback;

import java.util.List;

/**
 * The phrasebook: its categories, then a tapped category's phrases. Back from the phrases returns
 * to the categories.
 */
public class PhraseCategoryActivity extends BaseActivity implements PhraseCategoryAdapter.CategorySelectListener {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.rvPhrasebook)
    RecyclerView rvPhrasebook;

    private Audio audio;
    /**
     * True while phrases are shown; onBackPressed reads it to return to the categories instead of
     * leaving the screen.
     */
    private boolean showingPhrases;

    public static Intent createIntent(Context context) {
        return new Intent(context, PhraseCategoryActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phrasebook;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUnbinder(ButterKnife.bind(this));
        setBackEnabled(true);
        audio = new Audio(this);
        // Set up before any phrase adapter can receive it.
        audio.initTts(this);
        rvPhrasebook.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        loadCategories();
    }

    /**
     * The flag and title change at once, but the list keeps the phrases until the categories
     * arrive, and keeps showing them if the load fails.
     */
    private void loadCategories() {
        showingPhrases = false;
        txtTitle.setText(R.string.phrasebook);
        getDataManager().loadPhrasebookCategories(new ResultCallback<List<PhrasebookCategory>>() {
            @Override
            public void onSuccess(List<PhrasebookCategory> categories) {
                rvPhrasebook.setAdapter(new PhraseCategoryAdapter(categories, PhraseCategoryActivity.this));
            }

            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }
        });
    }

    @Override
    public void onCategorySelected(PhrasebookCategory category) {
        showingPhrases = true;
        txtTitle.setText(category.getCategoryName());
        // The phrases are fetched in the language saved in the preferences.
        getDataManager().loadPhrasebookPhrasesForCategory(category.getCategoryId(), getDataManager().getPreferences().getLanguage(), new ResultCallback<List<PhrasebookPhrase>>() {
            @Override
            public void onSuccess(List<PhrasebookPhrase> phrases) {
                rvPhrasebook.setAdapter(new PhraseAdapter(PhraseCategoryActivity.this, phrases, audio));
            }

            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }
        });
    }

    /**
     * Back from the phrases reloads the categories from the repository rather than restoring the
     * earlier adapter.
     */
    @Override
    public void onBackPressed() {
        if (showingPhrases) {
            loadCategories();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // audio is set in onCreate, so it is present here.
        audio.shutdownTts();
    }
}
