/*
 * Searches phrasebook phrases for the typed text and lists the results with PhraseAdapter. All
 * results adapters share one Audio for speech. The search button calls onClickSearch; each
 * successful search replaces the adapter and shows the empty view only when no phrase came back.
 */
package com.norrinia.conversation.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.Audio;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.phrasebook.adapter.PhraseAdapter;
import com.norrinia.conversationjapanese.R;

import app.translation.ResultCallback;

import java.util.List;

/**
 * Searches the phrasebook's phrases, meanings and pronunciations; "1111" lists every phrase. An
 * empty search leaves the list as it is.
 */
public class SearchActivity extends BaseActivity {
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.rvSearch)
    RecyclerView rvSearch;
    @BindView(R.id.view_empty)
    View viewEmpty;

    /**
     * Created and set up for speech in onCreate, shut down in onDestroy; every results adapter
     * uses this one instance.
     */
    private Audio audio;

    public static Intent createIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUnbinder(ButterKnife.bind(this));
        setBackEnabled(true);
        audio = new Audio(this);
        audio.initTts(this);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
    }

    @OnClick(R.id.btnSearch)
    protected void onClickSearch() {
        // Trimmed, so input of only spaces counts as empty: "  " becomes "" and the method returns
        // early.
        String text = edtSearch.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // The keyboard is hidden before the request, so it does not cover the results.
        hideKeyboard();
        getDataManager().searchPhrasebookPhrases(text, new ResultCallback<List<PhrasebookPhrase>>() {
            @Override
            public void onSuccess(List<PhrasebookPhrase> phrases) {
                // An error leaves both the empty view and the list as they were.
                viewEmpty.setVisibility(phrases.isEmpty() ? View.VISIBLE : View.GONE);
                rvSearch.setAdapter(new PhraseAdapter(SearchActivity.this, phrases, audio));
            }

            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audio.shutdownTts();
    }
}
