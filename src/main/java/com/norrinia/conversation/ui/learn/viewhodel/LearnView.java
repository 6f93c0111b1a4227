/*
 * Renders one conversation as a pager page: meaning, title, romaji and a furigana title in a
 * WebView, plus favorite, record, play, translate and lock controls. Content is inflated, bound
 * and filled in the constructor. Taps go to a LearnListener, except playback, which goes straight
 * to the shared audio player. While attached, the page listens on the default EventBus. A
 * PlaybackStateEvent switches between the furigana title and the locked plain title on pages after
 * the first. A MeaningUpdateEvent either replaces this page's meaning text or hides or shows it.
 */
package com.norrinia.conversation.ui.learn.viewhodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui._dialog.DialogRecordFragment;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversation.utils.PermissionHelper;
import com.norrinia.conversation.utils.PreferenceHelper;
import com.norrinia.conversationjapanese.R;

import app.event.learn.model.MeaningUpdateEvent;
import app.event.learn.model.PlaybackStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LearnView extends FrameLayout {

  private Conversation conversation;
  /**
   * Same object as the activity passed in; kept for toasts, preferences, animation loading and the
   * record dialog.
   */
  private Context context;

  @BindView(R.id.txtMean) TextView txtMean;
  @BindView(R.id.webTitle) WebView webTitle;
  @BindView(R.id.txtTitle) TextView txtTitle;
  @BindView(R.id.txtRomaji) TextView txtRomaji;
  @BindView(R.id.img_micro_record) ImageView record;
  @BindView(R.id.img_volume) ImageView volume;
  @BindView(R.id.btnLock) ImageView btnLock;
  @BindView(R.id.scrollview) NestedScrollView scrollView;
  @BindView(R.id.cbLove) AppCompatCheckBox cbLove;

  /**
   * Index of this page in the pager. It is compared with the index carried by MeaningUpdateEvent
   * and tells the first page from the rest.
   */
  private int position;
  private LearnListener listener;
  private ConversationAudioPlayer audioPlayer;
  private Category category;
  private Animation alphaScaleAnimation;
  private int unitLevel;

  public LearnView(BaseActivity context, Conversation conversation,
      ConversationAudioPlayer audioPlayer, Category category, int unitLevel) {
    super(context);
    this.conversation = conversation;
    this.context = context;
    this.audioPlayer = audioPlayer;
    this.category = category;
    this.unitLevel = unitLevel;
    bindContent();
  }

  private void bindContent() {
    ButterKnife.bind(this,
        LayoutInflater.from(getContext()).inflate(R.layout.item_view_learn, this, true));
    if (alphaScaleAnimation == null) {
      alphaScaleAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_scale_animation);
    }
    // With a null conversation, the texts, favorite state and titles stay as inflated, but the
    // meaning visibility below is still applied.
    if (conversation != null) {
      txtMean.setText(conversation.getContentMean());
      txtTitle.setText(conversation.getContentWord());
      cbLove.setChecked(conversation.isFavorite());
      txtRomaji.setText(conversation.getRomaji());
      scrollView.setVerticalFadingEdgeEnabled(true);
      webTitle.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      // The furigana markup is wrapped in a small centered HTML page and loaded with no base URL,
      // so the WebView renders it exactly as given.
      webTitle.loadDataWithBaseURL(null,
          "<html><head><style type=\"text/css\">body{margin:0 auto;text-align:center;font-size: " +
              "120%;}</style></head><body>" + conversation.getFurigana() + "</body></html>",
          "text/html", "utf-8", null);
      if (position < 1) {
        webTitle.setVisibility(VISIBLE);
        txtTitle.setVisibility(GONE);
        btnLock.setVisibility(GONE);
      } else {
        btnLock.setVisibility(VISIBLE);
        txtTitle.setVisibility(VISIBLE);
        webTitle.setVisibility(GONE);
      }
    }

    // The stored hide preference uses INVISIBLE, which keeps the meaning's space; the event
    // handler below uses GONE, which collapses it.
    txtMean.setVisibility(PreferenceHelper.isHideScription(context) ? INVISIBLE : VISIBLE);
  }

  public LearnView setListener(LearnListener listener) {
    this.listener = listener;
    return this;
  }

  public LearnView setPermissionHelper(PermissionHelper permissionHelper) {
    return this;
  }

  public LearnView setPosition(int position) {
    this.position = position;
    return this;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registering on attach and unregistering on detach means only the pages the pager currently
    // holds receive events.
    EventBus.getDefault().register(this);
  }

  @OnClick(R.id.btnLock) protected void onClickLock() {
    if (listener != null) {
      listener.onLockClicked();
    }
  }

  @OnClick(R.id.cbLove) protected void onClickLove() {
    if (listener != null) {
      listener.onFavoriteToggled(conversation);
    }
  }

  @OnClick(R.id.img_micro_record) protected void onClickRecord() {
    // Network is checked first, so without a connection neither canRecord nor the permission request
    // runs.
    if (!NetworkUtils.isNetworkAvailable(context)) {
      Toast.makeText(context, R.string.message_no_internet, Toast.LENGTH_SHORT).show();
      return;
    }
    if (listener == null) {
      return;
    }
    if (listener.canRecord()) {
      try {
        // Opens the record dialog for this conversation with the shared player. Any failure while
        // creating or showing it is printed, and the tap does nothing else.
        DialogRecordFragment dialogRecord = new DialogRecordFragment(context, conversation, category, unitLevel);
        dialogRecord.setAudioPlayer(audioPlayer);
        dialogRecord.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      listener.onRecordPermissionRequired();
    }
  }

  @OnClick(R.id.img_volume) protected void onClickVolume() {
    // The player and the conversation must both be present; otherwise the tap does nothing.
    if (audioPlayer != null && conversation != null) {
      audioPlayer.playConversation(conversation);
    }
  }

  @OnClick(R.id.btn_translate) protected void onClickTranslate() {
    if (listener != null) {
      listener.onTranslateClicked(conversation);
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Any exception from unregistering is printed and ignored, so detaching still completes.
    try {
      EventBus.getDefault().unregister(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs on the main thread. The first page, position 0, is never changed. Later pages show the
   * furigana title when unlocked and the plain title with a lock button otherwise. For example,
   * with pages 0 to 3 an unlocked event changes only pages 1, 2 and 3.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onUpdatePurchare(PlaybackStateEvent event) {
    try {
      if (position >= 1) {
        if (event.isUnlocked()) {
          webTitle.setVisibility(VISIBLE);
          txtTitle.setVisibility(GONE);
          btnLock.setVisibility(GONE);
        } else {
          webTitle.setVisibility(GONE);
          txtTitle.setVisibility(VISIBLE);
          btnLock.setVisibility(VISIBLE);
        }
      }
    } catch (Exception ignored) {

    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onUpdateView(MeaningUpdateEvent event) {
    // Runs on the main thread. A meaning update targets one page by position: an event for
    // position 2 changes only the page whose position was set to 2.
    try {
      if (event.hasMeaning()) {
        if (event.getPosition() == position) {
          txtMean.setText(event.getMeaning());
        }
      } else {
        // When the event carries no meaning, it carries the switch: every attached page hides or shows its meaning.
        txtMean.setVisibility(event.isHidden() ? GONE : VISIBLE);
      }
    } catch (Exception ignored) {

    }
  }

  /**
   * Callbacks from a page. canRecord decides between opening the record dialog and calling
   * onRecordPermissionRequired.
   */
  public interface LearnListener {
    /**
     * Receives the page's own conversation; the adapter's wrapper toggles its list entry before
     * forwarding.
     */
    void onFavoriteToggled(Conversation conversation);

    boolean canRecord();

    void onRecordPermissionRequired();

    void onTranslateClicked(Conversation conversation);

    void onLockClicked();
  }
}
