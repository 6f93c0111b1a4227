/*
 * Assigns OurProductActivity's product list from the root view, failing if R.id.rvProduct is
 * missing or is not a RecyclerView. unbind clears the field and may run only once.
 */
package com.norrinia.conversation.ui.other;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationjapanese.R;

public class OurProductActivity_ViewBinding extends BaseActivity_ViewBinding {
    private OurProductActivity target;

    public OurProductActivity_ViewBinding(OurProductActivity target, View source) {
        super(target, source);
        this.target = target;
        target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rvProduct, "field 'rvProduct'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OurProductActivity target = this.target;
        // A repeated unbind throws IllegalStateException, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvProduct = null;
        super.unbind();
    }
}
