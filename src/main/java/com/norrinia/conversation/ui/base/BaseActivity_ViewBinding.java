package com.norrinia.conversation.ui.base;

import android.view.View;

import butterknife.Unbinder;

/**
 * Base of the screens' view bindings; BaseActivity binds no views of its own.
 */
public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
