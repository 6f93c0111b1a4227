/*
 * Connects TimeLineActivity to its layout: the constructor runs the base binding, stores the
 * title, meaning and three icon views into the activity's fields, and sends taps on the three step
 * views to onStepClicked. unbind clears those fields, detaches the three listeners and finally
 * clears the base binding. A second unbind throws.
 */
package com.norrinia.conversation.ui.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationjapanese.R;

public class TimeLineActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TimeLineActivity target;

    /**
     * Holds the three step views so that binding and unbinding can loop over them in the same
     * order.
     */
    private View[] steps;

    public TimeLineActivity_ViewBinding(final TimeLineActivity target, View source) {
        super(target, source);
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.txtMean = Utils.findRequiredViewAsType(source, R.id.txtMean, "field 'txtMean'", TextView.class);
        target.icConversation = Utils.findRequiredViewAsType(source, R.id.icConversation, "field 'icConversation'", ImageView.class);
        target.icLearn = Utils.findRequiredViewAsType(source, R.id.icLearn, "field 'icLearn'", ImageView.class);
        target.icTest = Utils.findRequiredViewAsType(source, R.id.icTest, "field 'icTest'", ImageView.class);
        // Each lookup throws when its id is missing, so the layout must contain all three steps.
        steps = new View[]{
                Utils.findRequiredView(source, R.id.stepConversation, "method 'onStepClicked'"),
                Utils.findRequiredView(source, R.id.stepLearn, "method 'onStepClicked'"),
                Utils.findRequiredView(source, R.id.stepTest, "method 'onStepClicked'")};
        for (View step : steps) {
            step.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The tapped view is passed on unchanged, because onStepClicked chooses the
                    // screen by its id.
                    target.onStepClicked(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        TimeLineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.txtMean = null;
        target.icConversation = null;
        target.icLearn = null;
        target.icTest = null;
        // Listeners are removed before the array is dropped, since each one captures target.
        for (View step : steps) {
            step.setOnClickListener(null);
        }
        steps = null;

        super.unbind();
    }
}
