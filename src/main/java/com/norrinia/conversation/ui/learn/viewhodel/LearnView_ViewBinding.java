/*
 * Connects a LearnView to its inflated layout. The constructor fills the view's text, web, image,
 * scroll and checkbox fields. It also attaches a debounced click listener to each of the five
 * tappable views, and each listener calls the matching no-argument handler on the view. unbind
 * clears the fields and removes the listeners. It may run only once, since a second call finds
 * target null and throws.
 */
package com.norrinia.conversation.ui.learn.viewhodel;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationjapanese.R;

public class LearnView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; that null state is what makes a repeated unbind fail.
   */
  private LearnView target;

  /**
   * These five views carry click listeners and are held so unbind can detach them; the translate
   * button has no field in LearnView and is reachable only here.
   */
  private View viewRecord;

  private View viewVolume;

  private View viewLock;

  private View viewLove;

  private View viewTranslate;

  public LearnView_ViewBinding(final LearnView target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw with the quoted description, so the item layout must
    // contain every one of these ids.
    target.txtMean = Utils.findRequiredViewAsType(source, R.id.txtMean, "field 'txtMean'", TextView.class);
    target.webTitle = Utils.findRequiredViewAsType(source, R.id.webTitle, "field 'webTitle'", WebView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtRomaji = Utils.findRequiredViewAsType(source, R.id.txtRomaji, "field 'txtRomaji'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_micro_record, "field 'record' and method 'onClickRecord'");
    target.record = Utils.castView(view, R.id.img_micro_record, "field 'record'", ImageView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_volume, "field 'volume' and method 'onClickVolume'");
    target.volume = Utils.castView(view, R.id.img_volume, "field 'volume'", ImageView.class);
    viewVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVolume();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLock, "field 'btnLock' and method 'onClickLock'");
    target.btnLock = Utils.castView(view, R.id.btnLock, "field 'btnLock'", ImageView.class);
    viewLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLock();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.cbLove, "field 'cbLove' and method 'onClickLove'");
    target.cbLove = Utils.castView(view, R.id.cbLove, "field 'cbLove'", AppCompatCheckBox.class);
    viewLove = view;
    // The favorite checkbox gets a click listener rather than a checked-change listener. So
    // setChecked in bindContent does not call onClickLove; only a tap does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLove();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_translate, "method 'onClickTranslate'");
    viewTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTranslate();
      }
    });
  }

  @Override
  public void unbind() {
    LearnView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMean = null;
    target.webTitle = null;
    target.txtTitle = null;
    target.txtRomaji = null;
    target.record = null;
    target.volume = null;
    target.btnLock = null;
    target.scrollView = null;
    target.cbLove = null;

    // Removing the listeners stops later taps from reaching the handlers of the unbound view.
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewVolume.setOnClickListener(null);
    viewVolume = null;
    viewLock.setOnClickListener(null);
    viewLock = null;
    viewLove.setOnClickListener(null);
    viewLove = null;
    viewTranslate.setOnClickListener(null);
    viewTranslate = null;
  }
}
