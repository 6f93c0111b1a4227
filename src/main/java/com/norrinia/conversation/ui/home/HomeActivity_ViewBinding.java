/*
 * Connects HomeActivity's annotated fields and click handlers to the views inside the given source
 * view. The constructor looks up each required view, assigns the fields and attaches a debouncing
 * click listener for each handler, keeping every clickable view in its own field. unbind later
 * nulls the activity's fields, detaches each listener and then lets the base binding clear its own
 * part. After that, any further unbind call throws.
 */
package com.norrinia.conversation.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationjapanese.R;

public class HomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind, and its null value is how a second unbind is detected.
   */
  private HomeActivity target;

  private View viewBtnDone;

  private View viewBtnNext;

  private View viewBtnClose;

  private View viewBtnMenu;

  private View viewMenuAbout;

  private View viewMenuFavorite;

  private View viewMenuLanguage;

  private View viewMenuShareThisApp;

  private View viewMenuOurProduct;

  private View viewMenuRemoveAds;

  private View viewAllPhrasebook;

  private View viewSearchPhrasebook;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    // Lets the base binding bind BaseActivity's fields before this class binds the home screen's
    // own views.
    super(target, source);

    this.target = target;

    // Reused for each clickable view, which is then stored in its own field for unbind.
    View view;
    // findRequiredViewAsType throws with the quoted description if the view is missing or has the
    // wrong type, so a layout change shows up here at bind time.
    target.listFavorite = Utils.findRequiredViewAsType(source, R.id.listFavorite, "field 'listFavorite'", RecyclerView.class);
    target.listUnits = Utils.findRequiredViewAsType(source, R.id.listUnits, "field 'listUnits'", RecyclerView.class);
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    target.layoutMenu = Utils.findRequiredView(source, R.id.layoutMenu, "field 'layoutMenu'");
    target.txtTitlePhrase = Utils.findRequiredViewAsType(source, R.id.txt_title_phrase, "field 'txtTitlePhrase'", TextView.class);
    target.imgPhrase = Utils.findRequiredViewAsType(source, R.id.img_icon_phrase, "field 'imgPhrase'", ImageView.class);
    target.imgNews = Utils.findRequiredViewAsType(source, R.id.imgNews, "field 'imgNews'", ImageView.class);
    target.imgNewMenu = Utils.findRequiredViewAsType(source, R.id.imgNewMenu, "field 'imgNewMenu'", ImageView.class);
    target.layout_phrase = Utils.findRequiredView(source, R.id.layout_phrase, "field 'layout_phrase'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewTutorial = Utils.findRequiredView(source, R.id.view_tutorial, "field 'viewTutorial'");
    // btn_done is both a field and a click target, so it is looked up once, cast for the field and
    // kept for the listener.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClickDoneTutorial'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    viewBtnDone = view;
    // The debouncing listener lets a quick double tap run the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneTutorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClickNextTutorial'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextTutorial();
      }
    });
    // The close button and the menu entries all call the same onClick and pass the clicked view,
    // so that method tells them apart by id.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMenu, "method 'onClick'");
    viewBtnMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_about, "method 'onClick'");
    viewMenuAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_favorite, "method 'onClick'");
    viewMenuFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_language, "method 'onClick'");
    viewMenuLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_share_this_app, "method 'onClick'");
    viewMenuShareThisApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_our_product, "method 'onClick'");
    viewMenuOurProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_remove_ads, "method 'onClick'");
    viewMenuRemoveAds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two open other screens and take no view argument.
    view = Utils.findRequiredView(source, R.id.view_all_phrasebook, "method 'onClickViewAllPhrasebook'");
    viewAllPhrasebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewAllPhrasebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_search_phrasebook, "method 'onClickViewSearch'");
    viewSearchPhrasebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewSearch();
      }
    });
  }

  @Override
  public void unbind() {
    // Works on a local copy so the field can be cleared before the views are released.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listFavorite = null;
    target.listUnits = null;
    target.view_empty = null;
    target.layoutMenu = null;
    target.txtTitlePhrase = null;
    target.imgPhrase = null;
    target.imgNews = null;
    target.imgNewMenu = null;
    target.layout_phrase = null;
    target.viewPager = null;
    target.viewTutorial = null;
    target.btnDone = null;
    target.btnNext = null;

    // Each stored view drops its listener so it no longer holds a reference to the activity.
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnMenu.setOnClickListener(null);
    viewBtnMenu = null;
    viewMenuAbout.setOnClickListener(null);
    viewMenuAbout = null;
    viewMenuFavorite.setOnClickListener(null);
    viewMenuFavorite = null;
    viewMenuLanguage.setOnClickListener(null);
    viewMenuLanguage = null;
    viewMenuShareThisApp.setOnClickListener(null);
    viewMenuShareThisApp = null;
    viewMenuOurProduct.setOnClickListener(null);
    viewMenuOurProduct = null;
    viewMenuRemoveAds.setOnClickListener(null);
    viewMenuRemoveAds = null;
    viewAllPhrasebook.setOnClickListener(null);
    viewAllPhrasebook = null;
    viewSearchPhrasebook.setOnClickListener(null);
    viewSearchPhrasebook = null;

    // Called last, after this class's own bindings are cleared.
    super.unbind();
  }
}
