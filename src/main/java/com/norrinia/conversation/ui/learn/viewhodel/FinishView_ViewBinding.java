/*
 * Connects a FinishView to its inflated layout. It stores the next-lesson container in the view's
 * field and makes the finish and next-lesson buttons both call the view's shared onClick; unbind
 * undoes this. A second unbind throws, because the first one clears target.
 */
package com.norrinia.conversation.ui.learn.viewhodel;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationjapanese.R;

public class FinishView_ViewBinding implements Unbinder {
  private FinishView target;

  private View viewBtnFinish;

  private View viewBtnNextLesson;

  public FinishView_ViewBinding(final FinishView target, View source) {
    this.target = target;

    View view;
    target.layout_next_lesson = Utils.findRequiredViewAsType(source, R.id.layout_next_lesson, "field 'layout_next_lesson'", FrameLayout.class);
    // Both buttons are held only in this binding, so unbind can remove their debounced click
    // listeners.
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    viewBtnFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_lesson, "method 'onClick'");
    viewBtnNextLesson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FinishView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_next_lesson = null;

    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;
    viewBtnNextLesson.setOnClickListener(null);
    viewBtnNextLesson = null;
  }
}
