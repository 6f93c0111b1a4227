/*
 * Connects ChooseLanguageActivity's view fields to views found by id under the given root, and
 * routes taps on the OK view to onClickBtnOK through a debouncing listener. unbind undoes this
 * once by clearing the fields and the listener and then calling the base unbind; a second call
 * throws.
 */
package com.norrinia.conversation.ui.language;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationjapanese.R;

public class ChooseLanguageActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ChooseLanguageActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view it was attached to.
     */
    private View btnOkView;

    /**
     * Each required lookup throws if the id is missing or the view has the wrong type, and the
     * quoted text names the field in that error.
     */
    public ChooseLanguageActivity_ViewBinding(final ChooseLanguageActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.rvLanguage, "field 'rvLanguage'", RecyclerView.class);
        target.unitLoading = Utils.findRequiredViewAsType(source, R.id.unitLoading, "field 'unitLoading'", FrameLayout.class);
        target.txtTitleLanguage = Utils.findRequiredViewAsType(source, R.id.txtTitleLanguage, "field 'txtTitleLanguage'", TextView.class);
        // One lookup serves both the btnOk field and the click handler, so the description names
        // both.
        View view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClickBtnOK'");
        target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
        btnOkView = view;
        // The debouncing listener drops rapid repeat taps, so one burst of clicks triggers
        // onClickBtnOK only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnOK();
            }
        });
        target.viewTop = Utils.findRequiredViewAsType(source, uk.co.chrisjenx.calligraphy.R.id.top, "field 'viewTop'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ChooseLanguageActivity target = this.target;
        // A null target means unbind already ran; the exception stops a second clearing pass.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvLanguage = null;
        target.unitLoading = null;
        target.txtTitleLanguage = null;
        target.btnOk = null;
        target.viewTop = null;

        // Detaching the listener drops the anonymous class's reference to the activity.
        btnOkView.setOnClickListener(null);
        btnOkView = null;

        super.unbind();
    }
}
