/*
 * Shows a list of languages loaded through the data manager and stores the user's pick before
 * opening the home screen. onInitData starts the load, and the result builds or refreshes a
 * LanguageAdapter whose taps come back through the LanguageSelectListener methods. If an entry's
 * id matches the device language, it is pre-selected: its name goes into the title, the top view
 * appears, and the OK button commits that id. The "other" entry leads to
 * ChooseOtherLanguageActivity instead of saving anything.
 */
package com.norrinia.conversation.ui.language;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.Language;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.language.adapter.LanguageAdapter;
import com.norrinia.conversation.utils.RandomUtils;
import com.norrinia.conversationjapanese.R;

import app.translation.ResultCallback;

import java.util.List;

/**
 * Registers itself as the adapter's listener, so list taps end in onOtherSelected or
 * onLanguageSelected.
 */
public class ChooseLanguageActivity extends BaseActivity implements LanguageAdapter.LanguageSelectListener {
    @BindView(R.id.rvLanguage)
    RecyclerView rvLanguage;
    @BindView(R.id.unitLoading)
    FrameLayout unitLoading;
    @BindView(R.id.txtTitleLanguage)
    TextView txtTitleLanguage;
    @BindView(R.id.btnOk)
    TextView btnOk;

    LanguageAdapter languageAdapter;

    /**
     * This id comes from the calligraphy library's R class, not the app's own.
     */
    @BindView(uk.co.chrisjenx.calligraphy.R.id.top)
    RelativeLayout viewTop;
    /**
     * Static, so the id outlives this activity instance; an empty value means no device-language
     * match has been found, and it keeps OK inert.
     */
    private static String selectedLanguageId = "";

    /**
     * The first call builds the adapter and wires the RecyclerView, and later calls only swap in
     * the new list.
     */
    private void showLanguages(List<Language> languages) {
        if (languageAdapter == null) {
            languageAdapter = new LanguageAdapter(this);
            languageAdapter.setLanguages(languages);
            languageAdapter.setListener(this);
            rvLanguage.setHasFixedSize(false);
            rvLanguage.setLayoutManager(new LinearLayoutManager(this));
            rvLanguage.setAdapter(languageAdapter);

            // Pre-selection runs only when the adapter is first built and the list is non-empty.
            // The loop stops at the first id that equals the device language, ignoring case, so
            // with ids "en" and "EN" only the first is taken.
            if (languages != null && languages.size() > 0) {
                String deviceLanguage = RandomUtils.getDeviceLanguage();
                for (Language language : languages) {
                    if (deviceLanguage.equalsIgnoreCase(language.getLanguageId())) {
                        selectedLanguageId = language.getLanguageId();
                        txtTitleLanguage.setText(language.getLanguageName());
                        viewTop.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        } else {
            languageAdapter.updateLanguages(languages);
            languageAdapter.notifyDataSetChanged();
        }
    }

    private void loadLanguages() {
        // The loading overlay stays up until either callback hides it, so a failed load still
        // clears it before the error message.
        unitLoading.setVisibility(View.VISIBLE);
        getDataManager().loadLanguages(new ResultCallback<List<Language>>() {
            @Override
            public void onSuccess(List<Language> languages) {
                unitLoading.setVisibility(View.GONE);
                showLanguages(languages);
            }

            @Override
            public void onError() {
                unitLoading.setVisibility(View.GONE);
                showMessage(R.string.message_error);
            }
        });
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ChooseLanguageActivity.class);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        loadLanguages();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_language;
    }


    /**
     * Reached when the tapped entry's id is "other"; clearing the top and finishing keeps this
     * screen off the back stack.
     */
    @Override
    public void onOtherSelected() {
        Intent intent = ChooseOtherLanguageActivity.createIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Used both by list taps and by the OK button. The id is persisted before HomeActivity starts,
     * and this screen is finished so back does not return to it.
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


    /**
     * Does nothing until showLanguages has matched the device language and set selectedLanguageId.
     */
    @OnClick(R.id.btnOk)
    protected void onClickBtnOK() {
        if (!selectedLanguageId.isEmpty()) {
            // save into prefs file.
            onLanguageSelected(selectedLanguageId);
        }
    }
}
