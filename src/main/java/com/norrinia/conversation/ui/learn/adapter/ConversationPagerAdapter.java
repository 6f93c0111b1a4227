/*
 * Pages a list of conversations in a ViewPager: every position but the last becomes a LearnView
 * built from the conversation at that index, and the last becomes a FinishView. The activity,
 * list, unit level and category come in through the constructor. The listeners, permission helper
 * and audio player arrive later through chained setters and are read only when a page is
 * instantiated, so they must be set before the pager first asks for pages. Each LearnView's
 * callbacks pass through a wrapper that looks up the conversation by the page's position and
 * forwards to the shared learnListener if one is set.
 */
package com.norrinia.conversation.ui.learn.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.learn.viewhodel.FinishView;
import com.norrinia.conversation.ui.learn.viewhodel.LearnView;
import com.norrinia.conversation.utils.PermissionHelper;

import java.util.List;

public class ConversationPagerAdapter extends PagerAdapter {

  private BaseActivity activity;
  private ConversationAudioPlayer audioPlayer;
  private FinishView.FinishListener finishListener;
  private LearnView.LearnListener learnListener;
  private PermissionHelper permissionHelper;
  private Category category;
  private List<Conversation> conversations;
  /**
   * The constructor overwrites this initial 1 with its argument; the value is handed to every page
   * to pick its styling.
   */
  private int unitLevel = 1;

  public ConversationPagerAdapter(BaseActivity activity, List<Conversation> conversations,
      int unitLevel, Category category) {
    this.activity = activity;
    this.conversations = conversations;
    this.unitLevel = unitLevel;
    this.category = category;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the page view itself, so the page and its key are the same object.
    return view == object;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override public int getCount() {
    // A null list yields zero pages, so instantiateItem is never called for it.
    return conversations == null ? 0 : conversations.size();
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    // The last page is the finish screen
    if (position == getCount() - 1) {
      FinishView finishView = new FinishView(activity, unitLevel);
      finishView.setListener(finishListener);

      finishView.setLayoutParams(
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
      container.addView(finishView);

      return finishView;
    } else {
      LearnView learnView = new LearnView(activity, conversations.get(position), audioPlayer,
          category, unitLevel);
      // The position is set right after construction; the page's event handlers compare incoming
      // events against it once the page is attached.
      learnView.setPosition(position);
      learnView.setPermissionHelper(permissionHelper);
      learnView.setListener(new LearnView.LearnListener() {
        @Override public void onFavoriteToggled(Conversation conversation) {
          // The list entry is toggled before the listener is called, so the listener sees the new
          // favorite state. The conversation argument from the page is not used; the item is
          // looked up by the captured position.
          conversations.get(position).toggleFavorite();
          if (learnListener != null) {
            learnListener.onFavoriteToggled(conversations.get(position));
          }
        }

        @Override public void onRecordPermissionRequired() {
          if (learnListener != null) {
            learnListener.onRecordPermissionRequired();
          }
        }

        @Override public boolean canRecord() {
          if (learnListener != null) {
            return learnListener.canRecord();
          }
          // Without a listener, recording is refused, so the page calls
          // onRecordPermissionRequired, and that call is then dropped too.
          return false;
        }

        @Override public void onTranslateClicked(Conversation conversation) {
          if (learnListener != null) {
            learnListener.onTranslateClicked(conversations.get(position));
          }
        }

        @Override public void onLockClicked() {
          if (learnListener != null) {
            learnListener.onLockClicked();
          }
        }
      });
      learnView.setLayoutParams(
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
      container.addView(learnView);

      return learnView;
    }
  }

  public List<Conversation> getConversations() {
    return conversations;
  }

  /**
   * Each setter returns the adapter so calls can be chained after the constructor.
   */
  public ConversationPagerAdapter setFinishListener(FinishView.FinishListener finishListener) {
    this.finishListener = finishListener;
    return this;
  }

  public ConversationPagerAdapter setLearnListener(LearnView.LearnListener learnListener) {
    this.learnListener = learnListener;
    return this;
  }

  public ConversationPagerAdapter setPermissionHelper(PermissionHelper permissionHelper) {
    this.permissionHelper = permissionHelper;
    return this;
  }

  public ConversationPagerAdapter setAudioPlayer(ConversationAudioPlayer audioPlayer) {
    this.audioPlayer = audioPlayer;
    return this;
  }

}
