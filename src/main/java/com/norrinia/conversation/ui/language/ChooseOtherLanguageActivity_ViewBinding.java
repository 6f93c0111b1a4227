/*
 * Sets the rvLanguage field of ChooseOtherLanguageActivity to the view found by id under the given
 * root, then clears it again on unbind. The base binding handles the rest of the work, and a
 * second unbind throws.
 */
package com.norrinia.conversation.ui.language;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationjapanese.R;

public class ChooseOtherLanguageActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ChooseOtherLanguageActivity target;

    public ChooseOtherLanguageActivity_ViewBinding(ChooseOtherLanguageActivity target, View source) {
        super(target, source);

        this.target = target;

        // The lookup throws if no view with this id exists or if it is not a RecyclerView.
        target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.rvLanguage, "field 'rvLanguage'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChooseOtherLanguageActivity target = this.target;
        // A null target means the bindings were already cleared, so a repeat call fails instead of
        // running twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvLanguage = null;

        super.unbind();
    }
}
