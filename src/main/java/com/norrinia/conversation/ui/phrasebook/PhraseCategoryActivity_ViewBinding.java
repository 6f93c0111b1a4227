/*
 * Assigns the phrasebook screen's title and list views from the root view. Each lookup fails with
 * the field name in its message if the id is missing or has another type. unbind clears both
 * fields and may run only once; a second call throws IllegalStateException.
 */
package com.norrinia.conversation.ui.phrasebook;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationjapanese.R;

public class PhraseCategoryActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PhraseCategoryActivity target;

    public PhraseCategoryActivity_ViewBinding(PhraseCategoryActivity target, View source) {
        super(target, source);
        this.target = target;
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.rvPhrasebook = Utils.findRequiredViewAsType(source, R.id.rvPhrasebook, "field 'rvPhrasebook'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PhraseCategoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txtTitle = null;
        target.rvPhrasebook = null;
        // The base binding is released after this class's own fields.
        super.unbind();
    }
}
