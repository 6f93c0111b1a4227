/*
 * Connects TestActivity to its layout: the constructor first runs the base binding, then stores
 * six views into the activity's fields and routes the two buttons to onContinue and onFinishTest.
 * unbind reverses this in the opposite order, clearing the fields and detaching the listeners
 * before the base binding is cleared. A second unbind throws instead of clearing twice.
 */
package com.norrinia.conversation.ui.test;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationjapanese.R;

public class TestActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null only while bound; unbind sets it to null and uses that to detect a repeated call.
     */
    private TestActivity target;

    /**
     * Kept so that unbind can detach the listener that was set on this button.
     */
    private View viewBtnContinue;

    private View viewBtnFinishTest;

    public TestActivity_ViewBinding(final TestActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws when the id is missing from the source view; the quoted text names
        // the field or method in that error.
        target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'txtProgress'", TextView.class);
        target.layoutResult = Utils.findRequiredView(source, R.id.layoutResult, "field 'layoutResult'");
        target.txtResult = Utils.findRequiredViewAsType(source, R.id.txtResult, "field 'txtResult'", TextView.class);
        target.txtAnswer = Utils.findRequiredViewAsType(source, R.id.txtAnswer, "field 'txtAnswer'", TextView.class);
        target.layoutScore = Utils.findRequiredView(source, R.id.layoutScore, "field 'layoutScore'");
        target.txtScore = Utils.findRequiredViewAsType(source, R.id.txtScore, "field 'txtScore'", TextView.class);
        viewBtnContinue = Utils.findRequiredView(source, R.id.btnContinue, "method 'onContinue'");
        // The debouncing listener ignores repeat taps that arrive in quick succession, so a double
        // tap calls onContinue once.
        viewBtnContinue.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinue();
            }
        });
        viewBtnFinishTest = Utils.findRequiredView(source, R.id.btnFinishTest, "method 'onFinishTest'");
        viewBtnFinishTest.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinishTest();
            }
        });
    }

    @Override
    public void unbind() {
        TestActivity target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtProgress = null;
        target.layoutResult = null;
        target.txtResult = null;
        target.txtAnswer = null;
        target.layoutScore = null;
        target.txtScore = null;
        // The listener is detached before the reference is dropped, because the anonymous listener
        // captures target and would otherwise keep the activity reachable from the view.
        viewBtnContinue.setOnClickListener(null);
        viewBtnContinue = null;
        viewBtnFinishTest.setOnClickListener(null);
        viewBtnFinishTest = null;

        // The base bindings are cleared last, which mirrors the constructor, where they were made
        // first.
        super.unbind();
    }
}
