/*
 * Connects TListenSentenceFragment to its inflated layout. The constructor looks up each required
 * view, stores it in the fragment's field, and attaches click listeners for the two audio icons,
 * the three choice views and the check button. It keeps private references to the six clickable
 * views so that unbind can remove their listeners after it nulls the fragment's fields. unbind may
 * run only once per instance.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationjapanese.R;

public class TListenSentenceFragment_ViewBinding implements Unbinder {
  private TListenSentenceFragment target;

  private View viewImgVolumeSlow;

  private View viewImgVolume;

  private View viewBtn1;

  private View viewBtn2;

  private View viewBtn3;

  private View viewBtnCheck;

  public TListenSentenceFragment_ViewBinding(final TListenSentenceFragment target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are two steps so that the raw view can also be saved for unbind and
    // given its listener.
    view = Utils.findRequiredView(source, R.id.img_volume_slow, "field 'imgVolumeSlow' and method 'onClickAudioSlow'");
    target.imgVolumeSlow = Utils.castView(view, R.id.img_volume_slow, "field 'imgVolumeSlow'", ImageView.class);
    viewImgVolumeSlow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAudioSlow();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_volume, "field 'imgVolume' and method 'onClickAudio'");
    target.imgVolume = Utils.castView(view, R.id.img_volume, "field 'imgVolume'", ImageView.class);
    viewImgVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAudio();
      }
    });
    target.layoutCheck = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'layoutCheck'", FrameLayout.class);
    // btn1 to btn3 are declared as plain Views, so the found view is assigned without a cast.
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onClickBtn1'");
    target.btn1 = view;
    viewBtn1 = view;
    // Each choice view calls its own handler, and each handler fixes the selected slot number.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn1();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onClickBtn2'");
    target.btn2 = view;
    viewBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'onClickBtn3'");
    target.btn3 = view;
    viewBtn3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn3();
      }
    });
    // The text views are found and cast in one call because they get no listener and need no saved
    // reference.
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, butterknife.R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    // btn_check is bound only through its listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'onCheck'");
    viewBtnCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck();
      }
    });
  }

  @Override
  public void unbind() {
    TListenSentenceFragment target = this.target;
    // target is cleared before the fields are reset, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVolumeSlow = null;
    target.imgVolume = null;
    target.layoutCheck = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;

    // Listeners are removed through the saved views, since the fragment's fields have just been
    // nulled, and each saved reference is then cleared.
    viewImgVolumeSlow.setOnClickListener(null);
    viewImgVolumeSlow = null;
    viewImgVolume.setOnClickListener(null);
    viewImgVolume = null;
    viewBtn1.setOnClickListener(null);
    viewBtn1 = null;
    viewBtn2.setOnClickListener(null);
    viewBtn2 = null;
    viewBtn3.setOnClickListener(null);
    viewBtn3 = null;
    viewBtnCheck.setOnClickListener(null);
    viewBtnCheck = null;
  }
}
