/*
 * Shows the end-of-lesson page, styles its next-lesson area by unit level, and reports taps on its
 * two buttons through FinishListener. The layout is inflated and bound inside the constructor, so
 * the background is set before the view is ever attached.
 */
package com.norrinia.conversation.ui.learn.viewhodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversationjapanese.R;

public class FinishView extends FrameLayout {

  private FinishListener listener;
  private int unitLevel = 1;

  public FinishView(Context context, int unitLevel) {
    super(context);
    this.unitLevel = unitLevel;
    updateBackground();
  }

  @BindView(R.id.layout_next_lesson) FrameLayout layout_next_lesson;

  private void updateBackground() {
    ButterKnife.bind(this,
        LayoutInflater.from(getContext()).inflate(R.layout.item_finish_learn, this, true));
    // Levels 1, 2 and 3 each pick their own border drawable. Any other value, such as 0 or 5,
    // falls back to the unit-four drawable.
    switch (unitLevel) {
      case 1:
        layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_one_border_button);
        break;
      case 2:
        layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_two_border_button);
        break;
      case 3:
        layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_three_border_button);
        break;
      default:
        layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_four_border_button);
        break;
    }
  }

  public FinishView setListener(FinishListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Both buttons route here and are told apart by id; with no listener set, taps are ignored.
   */
  @OnClick({ R.id.btn_next_lesson, R.id.btn_finish }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_next_lesson:
        if (listener != null) {
          listener.onNextLessonClicked();
        }
        break;
      case R.id.btn_finish:
        if (listener != null) {
          listener.onFinishClicked();
        }
        break;
      default:
        break;
    }
  }

  public interface FinishListener {
    void onNextLessonClicked();

    void onFinishClicked();
  }
}
