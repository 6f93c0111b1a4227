/*
 * Wires a LearnActivity to its inflated layout and later reverses that wiring. The constructor
 * looks up each required view by id and stores most of them in the activity's fields. It also
 * attaches listeners that forward checked-state changes and clicks to the activity's handler
 * methods. The base binding runs first, so its views are bound before these. Views that only carry
 * a listener are also held in private fields here, because unbind needs them to detach the
 * listeners. The constructor runs once per activity layout, and unbind may run at most once after
 * it.
 */
package com.norrinia.conversation.ui.learn;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationjapanese.R;

public class LearnActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private LearnActivity target;

  /**
   * Each of these holds a view with a listener attached, so unbind can detach it after the
   * activity's fields are cleared. The replay, learn, setting and close buttons are held only here
   * and have no field in the activity.
   */
  private View viewSwitchAutoPlay;

  private View viewSwitchHideScription;

  private View viewBtnClose;

  private View viewBtnDone;

  private View viewBtnReplay;

  private View viewBtnLearn;

  private View viewBtnSetting;

  public LearnActivity_ViewBinding(final LearnActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws with the quoted description when the id is absent from source. A layout
    // missing any of these ids therefore cannot be bound at all.
    target.listConversation = Utils.findRequiredViewAsType(source, R.id.listConversation, "field 'listConversation'", ViewPager.class);
    target.viewFinish = Utils.findRequiredView(source, R.id.viewFinish, "field 'viewFinish'");
    target.menu = Utils.findRequiredView(source, R.id.menu, "field 'menu'");
    target.progressOne = Utils.findRequiredViewAsType(source, R.id.progress_one, "field 'progressOne'", ProgressBar.class);
    target.progressTwo = Utils.findRequiredViewAsType(source, R.id.progress_two, "field 'progressTwo'", ProgressBar.class);
    target.progressThree = Utils.findRequiredViewAsType(source, R.id.progress_three, "field 'progressThree'", ProgressBar.class);
    target.progressFour = Utils.findRequiredViewAsType(source, R.id.progress_four, "field 'progressFour'", ProgressBar.class);
    // The switch is looked up once as a plain View and then cast into the field, so one object
    // serves both the field and the listener below.
    view = Utils.findRequiredView(source, R.id.switch_auto_play, "field 'switch_auto_play' and method 'onCheckChanged'");
    target.switch_auto_play = Utils.castView(view, R.id.switch_auto_play, "field 'switch_auto_play'", Switch.class);
    viewSwitchAutoPlay = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches call the same handler, so onCheckChanged must tell them apart by
        // buttonView. The listener also fires when setChecked is called from code, not only on
        // user taps.
        target.onCheckChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_hide_scription, "field 'switch_hide_scription' and method 'onCheckChanged'");
    target.switch_hide_scription = Utils.castView(view, R.id.switch_hide_scription, "field 'switch_hide_scription'", Switch.class);
    viewSwitchHideScription = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckChanged(buttonView, isChecked);
      }
    });
    target.viewTutorial = Utils.findRequiredView(source, R.id.view_tutorial, "field 'viewTutorial'");
    target.imgTutorial = Utils.findRequiredViewAsType(source, R.id.img_tutorial, "field 'imgTutorial'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnTutorialDone' and method 'onClickDoneTutorial'");
    target.btnTutorialDone = Utils.castView(view, R.id.btn_done, "field 'btnTutorialDone'", Button.class);
    viewBtnDone = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still
    // pending, so a fast double tap calls onClickDoneTutorial once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDoneTutorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReplay, "method 'onClicked'");
    viewBtnReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Replay, learn, setting and close all share onClicked, which receives the tapped view and
        // has to branch on its id.
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLearn, "method 'onClicked'");
    viewBtnLearn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSetting, "method 'onClicked'");
    viewBtnSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClicked'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LearnActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listConversation = null;
    target.viewFinish = null;
    target.menu = null;
    target.progressOne = null;
    target.progressTwo = null;
    target.progressThree = null;
    target.progressFour = null;
    target.switch_auto_play = null;
    target.switch_hide_scription = null;
    target.viewTutorial = null;
    target.imgTutorial = null;
    target.btnTutorialDone = null;

    ((CompoundButton) viewSwitchAutoPlay).setOnCheckedChangeListener(null);
    viewSwitchAutoPlay = null;
    ((CompoundButton) viewSwitchHideScription).setOnCheckedChangeListener(null);
    viewSwitchHideScription = null;
    // Each listener is detached before its reference is dropped, so later taps and toggles no
    // longer call into the released activity.
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtnReplay.setOnClickListener(null);
    viewBtnReplay = null;
    viewBtnLearn.setOnClickListener(null);
    viewBtnLearn = null;
    viewBtnSetting.setOnClickListener(null);
    viewBtnSetting = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;

    // The base class clears its own bindings last, after every field of this subclass has been
    // released.
    super.unbind();
  }
}
