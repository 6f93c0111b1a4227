/*
 * About screen. AboutScreen sets its theme before the layout is set, and builds the page content
 * once BaseActivity calls onInitData. The up arrow is turned on after the layout and action bar
 * exist.
 */
package com.norrinia.conversation.ui.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrinia.conversation.common.AboutScreen;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversationjapanese.R;

/**
 * The about page that AboutScreen builds into the about frame.
 */
public class AboutActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, because BaseActivity sets the content view there and a theme
        // must be in place before views are inflated.
        AboutScreen.create(this).applyTheme();
        super.onCreate(savedInstanceState);
        setBackEnabled(true);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // onInitData is called from onPostCreate, so the about frame from the layout already
        // exists here.
        AboutScreen.create(this).show();
    }
}
