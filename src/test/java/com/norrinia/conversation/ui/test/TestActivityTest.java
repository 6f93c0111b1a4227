/*
 * Answers four quiz questions in TestActivity and checks the final score. For each question,
 * answer waits for the question fragment, checks its kind, and finds the right or a wrong option
 * by comparing option texts with the target conversation. It then presses check, compares the
 * result text and continues. The kinds must alternate, complete-sentence first, and two right
 * answers out of four give "Score: 2 / 4" and mark category 1 tested.
 */
package com.norrinia.conversation.ui.test;

import static com.norrinia.conversation.ui.LessonTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.test.fragment.TCompleteSentenceFragment;
import com.norrinia.conversationjapanese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /**
     * The four radio buttons of a complete-sentence question; for the other kind, TEXTS[i] holds
     * the label of the clickable BOXES[i].
     */
    private static final int[] RADIOS = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};
    private static final int[] BOXES = {R.id.btn1, R.id.btn2, R.id.btn3};
    private static final int[] TEXTS = {R.id.text1, R.id.text2, R.id.text3};

    @Test
    public void checksRightAndWrongAnswersOfBothKindsThenMarksTheCategoryTested() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class,
                TestActivity.createIntent(context(), category(1), 1)).setup().get();
        // Arguments are kind then correctness: right, wrong, wrong, right, so 2 of the 4 are
        // correct.
        answer(activity, true, true);
        answer(activity, false, false);
        answer(activity, true, false);
        answer(activity, false, true);
        waitFor(() -> category(1).getIsTest());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutScore).getVisibility());
        assertEquals("Score: 2 / 4", text(activity, R.id.txtScore));
    }

    /** Picks the right or a wrong option of the shown question, of the kind expected, checks it and goes on. */
    private static void answer(TestActivity activity, boolean complete, boolean right) {
        waitFor(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.testContainer);
            // The previous result panel must be hidden again after Continue; without this check
            // the loop could act on the old question.
            return shown != null && shown.getView() != null && activity.findViewById(R.id.layoutResult).getVisibility() == View.GONE;
        });
        Fragment question = activity.getSupportFragmentManager().findFragmentById(R.id.testContainer);
        assertEquals(complete, question instanceof TCompleteSentenceFragment);
        Conversation target = question.getArguments().getParcelable("conversation");
        // Complete-sentence options are compared with the meaning, and the other kind with the
        // word.
        String wanted = complete ? target.getContentMean() : target.getContentWord();
        View view = question.getView();
        for (int i = 0; i < (complete ? 4 : 3); i++) {
            String option = ((TextView) view.findViewById(complete ? RADIOS[i] : TEXTS[i])).getText().toString();
            // When right is true this clicks the first option equal to the target; otherwise it
            // clicks the first one that differs. If no option qualifies, nothing is clicked.
            if (option.equals(wanted) == right) {
                view.findViewById(complete ? RADIOS[i] : BOXES[i]).performClick();
                break;
            }
        }
        waitFor(() -> true);
        view.findViewById(R.id.btn_check).performClick();
        waitFor(() -> activity.findViewById(R.id.layoutResult).getVisibility() == View.VISIBLE);
        // The result text must match the intended correctness, and the shown answer must not be
        // empty in either case.
        assertEquals(right ? "Right!" : "Wrong", text(activity, R.id.txtResult));
        assertFalse(text(activity, R.id.txtAnswer).isEmpty());
        activity.findViewById(R.id.btnContinue).performClick();
    }

    private static String text(TestActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
