/*
 * Builds a plain-text ACTION_SEND intent carrying the app name as subject and the store link as
 * text. It then opens it through the system chooser, titled with the share-menu string.
 */
package com.norrinia.conversation.ui._dialog;

import android.app.Activity;
import android.content.Intent;

import com.norrinia.conversationjapanese.R;

/**
 * Shares the app's store link through the system's share sheet.
 */
public class ShareAppFragment {

    private Activity activity;

    public ShareAppFragment(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The package name is appended directly to the store_link string with no separator added,
        // so the string must end where the id belongs.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.store_link) + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_share_this_app)));
    }
}
