/*
 * Connects TCompleteSentenceFragment to its inflated layout. The constructor looks up each
 * required view by id, casts it, stores it in the fragment's field, and attaches click listeners
 * that forward to onRadioButtonClicked or onCheck. It keeps its own references to the five
 * clickable views so that unbind can remove their listeners after the fragment's fields are
 * cleared. unbind may run only once per instance.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationjapanese.R;

public class TCompleteSentenceFragment_ViewBinding implements Unbinder {
  private TCompleteSentenceFragment target;

  private View viewBtnCheck;

  private View viewRadio0;

  private View viewRadio1;

  private View viewRadio2;

  private View viewRadio3;

  public TCompleteSentenceFragment_ViewBinding(final TCompleteSentenceFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that names the description string when the id is
    // missing from the layout, so a layout change surfaces here at bind time.
    target.layoutCheck = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'layoutCheck'", FrameLayout.class);
    target.txtWord = Utils.findRequiredViewAsType(source, R.id.txtWord, "field 'txtWord'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup1, "field 'radioGroup'", RadioGroup.class);
    // One lookup serves both the field and the listener; the radio0 id is stored in field radio1,
    // and each later id likewise goes to the next name.
    view = Utils.findRequiredView(source, R.id.radio0, "field 'radio1' and method 'onRadioButtonClicked'");
    target.radio1 = Utils.castView(view, R.id.radio0, "field 'radio1'", RadioButton.class);
    viewRadio0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the RadioButton parameter; all four buttons share
        // one handler, which tells them apart by id.
        target.onRadioButtonClicked(Utils.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0,
            RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio1, "field 'radio2' and method 'onRadioButtonClicked'");
    target.radio2 = Utils.castView(view, R.id.radio1, "field 'radio2'", RadioButton.class);
    viewRadio1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClicked(Utils.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0,
            RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio2, "field 'radio3' and method 'onRadioButtonClicked'");
    target.radio3 = Utils.castView(view, R.id.radio2, "field 'radio3'", RadioButton.class);
    viewRadio2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClicked(Utils.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0,
            RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio3, "field 'radio4' and method 'onRadioButtonClicked'");
    target.radio4 = Utils.castView(view, R.id.radio3, "field 'radio4'", RadioButton.class);
    viewRadio3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClicked(Utils.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0,
            RadioButton.class));
      }
    });
    // btn_check has no field in the fragment; only its listener is bound, and it is tracked in
    // viewBtnCheck for unbind.
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'onCheck'");
    viewBtnCheck = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so one quick double tap does not call onCheck twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck();
      }
    });
  }

  @Override
  public void unbind() {
    TCompleteSentenceFragment target = this.target;
    // target is cleared before the fields are reset, so any second call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutCheck = null;
    target.txtWord = null;
    target.radioGroup = null;
    target.radio1 = null;
    target.radio2 = null;
    target.radio3 = null;
    target.radio4 = null;

    // The listeners are removed through the saved views because the fragment's fields are already
    // null; this drops the anonymous listeners' references to the fragment.
    viewRadio0.setOnClickListener(null);
    viewRadio0 = null;
    viewRadio1.setOnClickListener(null);
    viewRadio1 = null;
    viewRadio2.setOnClickListener(null);
    viewRadio2 = null;
    viewRadio3.setOnClickListener(null);
    viewRadio3 = null;
    viewBtnCheck.setOnClickListener(null);
    viewBtnCheck = null;
  }
}
