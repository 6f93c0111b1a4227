/*
 * Shows one multiple-choice question: txtWord gets the target conversation's word, and four radio
 * buttons get meanings, one from the target and three from distractor conversations taken from the
 * fragment arguments. onViewCreated loads the four conversations and, only when the target is
 * present, calls initContent. initContent reads unitIndex, styles the check button, picks the slot
 * for the correct answer, requests translations for missing meanings and fills the options. Radio
 * clicks record selectedIndex, and the check button compares it with correctIndex and passes the
 * result and the target meaning to the answer listener. The views must be bound in onCreateView
 * before any of this runs.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseFragment;
import com.norrinia.conversation.utils.RandomUtils;
import com.norrinia.conversationjapanese.R;

import app.translation.ResultCallback;

import java.util.ArrayList;

public class TCompleteSentenceFragment extends BaseFragment {
    @BindView(R.id.txtWord)
    TextView txtWord;
    @BindView(R.id.radio0)
    RadioButton radio1;
    @BindView(R.id.radio1)
    RadioButton radio2;
    @BindView(R.id.radio2)
    RadioButton radio3;
    @BindView(R.id.radio3)
    RadioButton radio4;
    @BindView(R.id.radioGroup1)
    RadioGroup radioGroup;
    @BindView(R.id.layout_check)
    FrameLayout layoutCheck;
    /**
     * The answer to the question: its meaning goes in the slot at correctIndex, and it is the
     * meaning onCheck reports.
     */
    private Conversation targetConversation;
    /**
     * The distractors fill the other three slots in the fixed order 1, 2, 3, skipping the correct
     * slot; they are read without null checks whenever the target is set, so the arguments must
     * supply all three with it.
     */
    private Conversation distractorConversation1;
    private Conversation distractorConversation2;
    private Conversation distractorConversation3;
    /**
     * Uses the same 0-based slot numbers as correctIndex (radio0 is 0 through radio3 is 3) and
     * stays -1 until a radio button is checked.
     */
    private int selectedIndex = -1;
    /**
     * 0-based slot that holds the target's meaning; initContent replaces this default before the
     * options are first shown.
     */
    private int correctIndex = 0;
    /**
     * Selects the border style and is read from the arguments in initContent; 1, 2 and 3 each have
     * their own border, and any other value gets the fourth.
     */
    private int unitIndex =1;
    private ArrayList<String> optionMeans=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_t_complete_sentense,
                container,
                false);
        // Fills the @BindView fields and wires the click handlers, then hands the unbinder to
        // BaseFragment.
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }


    /**
     * Tải nghĩa cho các câu chưa có nghĩa
     */
    private void loadMissingMeanings() {
        // Translations complete asynchronously; each one updates the model and shows the options
        // again, in the same slots. onCheck reads the target's meaning later, so a translation
        // that arrives after display still reaches the answer listener.
        if (TextUtils.isEmpty(targetConversation.getContentMean())) {
            // Each request is made only when the meaning is null or empty, because
            // TextUtils.isEmpty covers both; the id is turned into a String with %s and sent along
            // with the word.
            getTranslator().translateQuick(
                    String.format("%s", targetConversation.getId()),
                    targetConversation.getContentWord(),
                    0,
                    new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String contentMean) {
                            try {
                                // The meaning is stored and shown only while isDetached() is false and
                                // the field is still set. Any exception is swallowed so a late
                                // callback cannot crash the screen.
                                if (!isDetached() && targetConversation != null) {
                                    targetConversation.setContentMean(contentMean);
                                    showOptions();
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        // On failure the slot keeps its empty or null text, and no retry is made.
                        @Override
                        public void onError() {
                        }
                    });
        }

        // The same pattern repeats for each distractor; every callback redraws all four slots, not
        // only its own, so translations can arrive in any order.
        if (TextUtils.isEmpty(distractorConversation1.getContentMean())) {
            getTranslator().translateQuick(
                    String.format("%s", distractorConversation1.getId()),
                    distractorConversation1.getContentWord(),
                    0,
                    new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String contentMean) {
                            try {
                                if (!isDetached() && distractorConversation1 != null) {
                                    distractorConversation1.setContentMean(contentMean);
                                    showOptions();
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }

        if (TextUtils.isEmpty(distractorConversation2.getContentMean())) {
            getTranslator().translateQuick(
                    String.format("%s", distractorConversation2.getId()),
                    distractorConversation2.getContentWord(),
                    0,
                    new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String contentMean) {
                            try {
                                if (!isDetached() && distractorConversation2 != null) {
                                    distractorConversation2.setContentMean(contentMean);
                                    showOptions();
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }

        if (TextUtils.isEmpty(distractorConversation3.getContentMean())) {
            getTranslator().translateQuick(
                    String.format("%s", distractorConversation3.getId()),
                    distractorConversation3.getContentWord(),
                    0,
                    new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String contentMean) {
                            try {
                                if (!isDetached() && distractorConversation3 != null) {
                                    distractorConversation3.setContentMean(contentMean);
                                    showOptions();
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
    }

    @SuppressLint("SetTextI18n")
    private void initContent() {
        // getInt returns 0 when the key is absent, and applyUnitBackground treats 0 as the default
        // branch.
        Bundle bundle=getArguments();
        if(bundle!=null){
            unitIndex=bundle.getInt("unitIndex");
        }
        applyUnitBackground();
        // Vị trí của đáp án đúng được chọn ngẫu nhiên
        correctIndex = RandomUtils.randomInt(0, 3);
        // Translations are requested before the options are filled. showOptions uses whatever
        // meanings exist at that moment, and each callback shows them again when it arrives.
        loadMissingMeanings();
        showOptions();
    }

    private void applyUnitBackground() {
        // Example: unitIndex 2 gives the unit-two border, while 0 from a missing key or 5 gives
        // the unit-four border.
        switch (unitIndex) {

            case 1:
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_two_border_button);
                break;
            case 3:
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_three_border_button);
                break;
            default:
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_four_border_button);
                break;
        }
    }
    /**
     * Rewrites txtWord and all four radio texts from the current model on each call, so
     * translation callbacks can run it again without side effects. Example: correctIndex 2 puts
     * distractor1, distractor2, target, distractor3 into radio1 to radio4.
     */
    private void showOptions() {
        txtWord.setText(targetConversation.getContentWord());
        switch (correctIndex) {
            case 0:
                radio1.setText(targetConversation.getContentMean());
                radio2.setText(distractorConversation1.getContentMean());
                radio3.setText(distractorConversation2.getContentMean());
                radio4.setText(distractorConversation3.getContentMean());
                break;
            case 1:
                radio1.setText(distractorConversation1.getContentMean());
                radio2.setText(targetConversation.getContentMean());
                radio3.setText(distractorConversation2.getContentMean());
                radio4.setText(distractorConversation3.getContentMean());
                break;
            case 2:
                radio1.setText(distractorConversation1.getContentMean());
                radio2.setText(distractorConversation2.getContentMean());
                radio3.setText(targetConversation.getContentMean());
                radio4.setText(distractorConversation3.getContentMean());
                break;
            case 3:
                radio1.setText(distractorConversation1.getContentMean());
                radio2.setText(distractorConversation2.getContentMean());
                radio3.setText(distractorConversation3.getContentMean());
                radio4.setText(targetConversation.getContentMean());
                break;
        }
    }

    @OnClick(R.id.btn_check)
    protected void onCheck() {
        // If nothing was checked, selectedIndex is still -1 and never equals a correctIndex in the
        // 0-to-3 range that showOptions handles.
        boolean right = selectedIndex == correctIndex;
        if (getAnswerListener() != null) {
            // The meaning sent here stays null or empty if its translation never succeeded.
            getAnswerListener().onAnswer(right, false, targetConversation.getContentMean());
        }
    }

    @OnClick({R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3})
    public void onRadioButtonClicked(RadioButton button) {
        boolean checked = button.isChecked();
        // Maps button ids to 0-based slots, radio0 to 0 through radio3 to 3, in the order
        // showOptions fills radio1 to radio4; a click that leaves the button unchecked keeps the
        // previous selection.
        switch (button.getId()) {
            case R.id.radio0:
                if (checked) {
                    selectedIndex = 0;
                }
                break;
            case R.id.radio1:
                if (checked) {
                    selectedIndex = 1;
                }
                break;
            case R.id.radio2:
                if (checked) {
                    selectedIndex = 2;
                }
                break;
            case R.id.radio3:
                if (checked) {
                    selectedIndex = 3;
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getParcelable returns null for a missing key; only the target is checked before
            // initContent, so the distractors must be supplied whenever it is.
            targetConversation = bundle.getParcelable("conversation");
            distractorConversation1 = bundle.getParcelable("conversation1");
            distractorConversation2 = bundle.getParcelable("conversation2");
            distractorConversation3 = bundle.getParcelable("conversation3");
        }
        if (targetConversation != null) {
            initContent();
        }
    }
}
