/*
 * Runs a listening question with three written choices. The target conversation's word and two
 * distractor words fill text1 to text3 in an order set by a random correctIndex, and the speaker
 * icons ask the hosting TestActivity to play the target at normal or slow speed. Tapping btn1 to
 * btn3 highlights that choice and stores its 1-based number in selectedIndex. The check button
 * compares that number with correctIndex and sends the result and the normalized target word to
 * the answer listener. onViewCreated reads all arguments, unitIndex included, and then fills the
 * choices only when a target exists.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.TextNormalizer;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseFragment;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversation.utils.RandomUtils;
import com.norrinia.conversationjapanese.R;

public class TListenSentenceFragment extends BaseFragment {
    @BindView(R.id.text1)
    TextView text1;
    @BindView(butterknife.R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.img_volume_slow)
    ImageView imgVolumeSlow;
    @BindView(R.id.img_volume)
    ImageView imgVolume;
    @BindView(R.id.layout_check)
    FrameLayout layoutCheck;
    @BindView(R.id.btn1)
    View btn1;
    @BindView(R.id.btn2)
    View btn2;
    @BindView(R.id.btn3)
    View btn3;
    /**
     * The target supplies the correct word and the audio; both distractors are read without a null
     * check whenever the target is set.
     */
    private Conversation targetConversation;
    private Conversation distractorConversation1;
    private Conversation distractorConversation2;
    private int unitIndex = 1;
    /**
     * Both indexes use 1-based slots, 1 to 3, to match btn1 to btn3, and -1 means unset.
     */
    private int correctIndex = -1;
    private int selectedIndex = -1;
    /**
     * Null or empty input gives an empty string; otherwise the word is trimmed, passed through
     * TextNormalizer.normalize and lower-cased, so the listener gets the same form whatever the
     * spacing and case.
     */
    private String normalizeWord(String word) {
        if (TextUtils.isEmpty(word))
            return "";
        word = word.trim();
        return TextNormalizer.normalize(word).toLowerCase();
    }
    private void showWords() {
        // The unit images are applied on every call, before the words are placed.
        applyUnitImages();
        // Vị trí của đáp án đúng được chọn ngẫu nhiên
        correctIndex = RandomUtils.randomInt(1, 3);
        // Example: correctIndex 3 puts distractor1, distractor2, target into text1 to text3.
        switch (correctIndex) {
            case 1:
                text1.setText(targetConversation.getContentWord());
                text2.setText(distractorConversation1.getContentWord());
                text3.setText(distractorConversation2.getContentWord());
                break;
            case 2:
                text1.setText(distractorConversation1.getContentWord());
                text2.setText(targetConversation.getContentWord());
                text3.setText(distractorConversation2.getContentWord());
                break;
            case 3:
                text1.setText(distractorConversation1.getContentWord());
                text2.setText(distractorConversation2.getContentWord());
                text3.setText(targetConversation.getContentWord());
                break;
        }
    }

    private void applyUnitImages() {
        // Each unit sets both speaker icons and the check border together; any unitIndex other
        // than 1 to 3, including the 0 that getInt returns for a missing key, uses the unit-four
        // set.
        switch (unitIndex) {

            case 1:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_one);
                imgVolumeSlow.setImageResource(R.drawable.selector_btn_audio_slow_one);
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_two);
                imgVolumeSlow.setImageResource(R.drawable.selector_btn_audio_slow_two);
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_two_border_button);
                break;
            case 3:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_three);
                imgVolumeSlow.setImageResource(R.drawable.selector_btn_audio_slow_three);
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_three_border_button);
                break;
            default:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_four);
                imgVolumeSlow.setImageResource(R.drawable.selector_btn_audio_slow_four);
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_four_border_button);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_t_listen_sentense,
                container,
                false);
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @OnClick(R.id.btn_check)
    protected void onCheck() {
        // With nothing tapped, selectedIndex is -1 and never equals a slot from 1 to 3.
        boolean right = selectedIndex == correctIndex;
        if (getAnswerListener() != null) {
            // Reports the normalized word, not a meaning, as the correct answer.
            getAnswerListener().onAnswer(right, false, normalizeWord(targetConversation.getContentWord()));
        }
    }

    @OnClick(R.id.img_volume)
    protected void onClickAudio() {
        // getActivity returns null once the fragment is detached; otherwise the host must be a
        // TestActivity, or the cast throws ClassCastException.
        if (getActivity() != null)
            ((TestActivity) getActivity()).playAudio(targetConversation);
    }

    @OnClick(R.id.img_volume_slow)
    protected void onClickAudioSlow() {
        if (getActivity() != null)
            ((TestActivity) getActivity()).playAudioSlow(targetConversation);
    }

    @OnClick(R.id.btn1)
    protected void onClickBtn1() {
        // Only one choice is highlighted at a time: the tapped view gets the unit-four border and
        // the other two get the plain border, and the stored number matches the text1 to text3
        // order.
        btn1.setBackgroundResource(R.drawable.shape_unit_four_border_button);
        btn2.setBackgroundResource(R.drawable.shape_border);
        btn3.setBackgroundResource(R.drawable.shape_border);
        selectedIndex = 1;
    }

    @OnClick(R.id.btn2)
    protected void onClickBtn2() {
        btn2.setBackgroundResource(R.drawable.shape_unit_four_border_button);
        btn1.setBackgroundResource(R.drawable.shape_border);
        btn3.setBackgroundResource(R.drawable.shape_border);
        selectedIndex = 2;
    }

    @OnClick(R.id.btn3)
    protected void onClickBtn3() {
        btn3.setBackgroundResource(R.drawable.shape_unit_four_border_button);
        btn1.setBackgroundResource(R.drawable.shape_border);
        btn2.setBackgroundResource(R.drawable.shape_border);
        selectedIndex = 3;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetConversation = bundle.getParcelable("conversation");
            distractorConversation1 = bundle.getParcelable("conversation1");
            distractorConversation2 = bundle.getParcelable("conversation2");
            // unitIndex is read before showWords, so applyUnitImages already sees the argument
            // value.
            unitIndex = bundle.getInt("unitIndex");
        }
        if (targetConversation != null)
            showWords();
    }
}
