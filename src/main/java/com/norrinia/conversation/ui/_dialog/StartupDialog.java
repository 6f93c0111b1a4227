/*
 * The startup offer dialog. It saves the current time through the repository as soon as it is
 * created. Remove ads closes it and opens RemoveAdsDialog; Later only closes it.
 */
package com.norrinia.conversation.ui._dialog;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversationjapanese.R;

import app.translation.TranslationRepository;

/**
 * The startup offer: remove the ads or later. Showing it stores the time, so it comes again only
 * after a day.
 */
public class StartupDialog extends AppCompatDialog {

    private BaseActivity activity;
    private TranslationRepository dataManager;

    public StartupDialog(BaseActivity activity, TranslationRepository dataManager) {
        super(activity);
        this.activity = activity;
        this.dataManager = dataManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_startup);
        // Stored on creation, before any button press, so the offer counts as shown even if it is
        // left open or closed without a choice.
        dataManager.setSyncTime(System.currentTimeMillis());
        findViewById(R.id.btnRemoveAds).setOnClickListener(v -> {
            // This dialog closes before the purchase dialog opens, so the two are never shown
            // together.
            dismiss();
            new RemoveAdsDialog(activity).show();
        });
        findViewById(R.id.btnLater).setOnClickListener(v -> dismiss());
    }
}
