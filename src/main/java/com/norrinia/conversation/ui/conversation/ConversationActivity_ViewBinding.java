/*
 * Assigns ConversationActivity's title, list and replay views from the given root view and sends
 * replay-button clicks to the activity's replay method. Each lookup fails with an exception naming
 * the field when the id is missing or has the wrong type. unbind undoes the work once and then
 * hands over to the base binding.
 */
package com.norrinia.conversation.ui.conversation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationjapanese.R;

public class ConversationActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which also marks the binding as already released.
     */
    private ConversationActivity target;

    public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
        super(target, source);
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.listConversation = Utils.findRequiredViewAsType(source, R.id.listConversation, "field 'listConversation'", RecyclerView.class);
        // Looked up as a plain View, since only its visibility and clicks are used.
        target.btnReplay = Utils.findRequiredView(source, R.id.btnReplay, "field 'btnReplay' and method 'replay'");
        // A debouncing listener drops a second click that arrives before the first has been
        // handled, so one double tap calls replay once.
        target.btnReplay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.replay();
            }
        });
    }

    @Override
    public void unbind() {
        ConversationActivity target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The listener is removed while btnReplay still refers to the view, before the field is
        // cleared.
        target.btnReplay.setOnClickListener(null);
        target.txtTitle = null;
        target.listConversation = null;
        target.btnReplay = null;

        super.unbind();
    }
}
