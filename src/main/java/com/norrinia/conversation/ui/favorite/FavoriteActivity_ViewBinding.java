/*
 * Connects FavoriteActivity's annotated fields to views in its layout, after the base class binds
 * its own views. It also wires the tutorial done button to onClickDoneTutorial through a debounced
 * click listener. Each lookup is required, so a missing id or a wrong view type fails at bind time
 * with a message naming the field. unbind reverses this: it clears the activity's fields and the
 * click listener, then lets the base class unbind.
 */
package com.norrinia.conversation.ui.favorite;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationjapanese.R;
import com.tubb.smrv.SwipeMenuRecyclerView;

public class FavoriteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FavoriteActivity target;

  /**
   * Kept so that unbind can still detach the click listener after the activity's own field has
   * been cleared.
   */
  private View btnDoneView;

  public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvFavorite = Utils.findRequiredViewAsType(source, R.id.rvFavorite, "field 'rvFavorite'", SwipeMenuRecyclerView.class);
    target.unitLoading = Utils.findRequiredViewAsType(source, R.id.unitLoading, "field 'unitLoading'", FrameLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
    target.viewTutorial = Utils.findRequiredView(source, R.id.view_tutorial, "field 'viewTutorial'");
    target.imgTutorial = Utils.findRequiredViewAsType(source, R.id.img_tutorial, "field 'imgTutorial'", ImageView.class);
    View view;
    // One lookup serves both the field and the click handler, and the description string names
    // both for error messages.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnTutorialDone' and method 'onClickDoneTutorial'");
    target.btnTutorialDone = Utils.castView(view, R.id.btn_done, "field 'btnTutorialDone'", Button.class);
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDoneTutorial();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFavorite = null;
    target.unitLoading = null;
    target.viewEmpty = null;
    target.viewTutorial = null;
    target.imgTutorial = null;
    target.btnTutorialDone = null;

    btnDoneView.setOnClickListener(null);
    btnDoneView = null;

    super.unbind();
  }
}
