/*
 * Lists the additional languages returned by loadOtherLanguages and, when one is tapped, saves its
 * id and opens the home screen. onInitData starts the load, showLanguages builds or refreshes the
 * LanguageAdapter, and the adapter reports taps back through LanguageSelectListener. Unlike
 * ChooseLanguageActivity, it shows no loading overlay and does no pre-selection.
 */
package com.norrinia.conversation.ui.language;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinia.conversation.data.model.Language;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.language.adapter.LanguageAdapter;
import com.norrinia.conversationjapanese.R;

import app.translation.ResultCallback;

import java.util.List;

/**
 * Acts as the adapter's listener, so a tapped row ends in onLanguageSelected.
 */
public class ChooseOtherLanguageActivity extends BaseActivity implements LanguageAdapter.LanguageSelectListener {
    @BindView(R.id.rvLanguage)
    RecyclerView rvLanguage;
    LanguageAdapter languageAdapter;


    /**
     * Builds the adapter and attaches it on the first result only; later results just replace the
     * list.
     */
    private void showLanguages(List<Language> languages) {
        if (languageAdapter == null) {
            languageAdapter = new LanguageAdapter(this);
            languageAdapter.setLanguages(languages);
            languageAdapter.setListener(this);
            rvLanguage.setHasFixedSize(false);
            rvLanguage.setLayoutManager(new LinearLayoutManager(this));
            rvLanguage.setAdapter(languageAdapter);

        } else {
            languageAdapter.updateLanguages(languages);
            languageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * There is no loading indicator here; a failed load only shows the generic error message.
     */
    private void loadLanguages() {
        getDataManager().loadOtherLanguages(new ResultCallback<List<Language>>() {
            @Override
            public void onSuccess(List<Language> languages) {
                showLanguages(languages);
            }

            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }
        });
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ChooseOtherLanguageActivity.class);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        loadLanguages();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_other_language;
    }


    /**
     * Left empty, so a row whose id is "other" does nothing on this screen.
     */
    @Override
    public void onOtherSelected() {
    }

    /**
     * Stores the chosen id, then clears back to a fresh HomeActivity task and finishes so back
     * does not return here.
     */
    @Override
    public void onLanguageSelected(String id) {
        //save language id to pref.
        getDataManager().getPreferences().setLanguageId(id);

        Intent intent = HomeActivity.createIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUnbinder(ButterKnife.bind(this));
        // The base class is told back navigation is off for this screen.
        setBackEnabled(false);
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }
}
