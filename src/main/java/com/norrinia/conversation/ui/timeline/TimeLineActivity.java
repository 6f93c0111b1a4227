/*
 * Reads a category id and level from its intent extras, defaulting to 0 and 1, then asks the data
 * manager for that category on each onResume. A successful load stores the category, fills in the
 * title and meaning, and sets each step's icon from its read, learn or test flag. A tap on a step
 * passes the stored category and the level to the matching screen. Taps are ignored until the
 * first load succeeds, and a failed load only shows a message.
 */
package com.norrinia.conversation.ui.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.conversation.ConversationActivity;
import com.norrinia.conversation.ui.learn.LearnActivity;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversationjapanese.R;

import app.translation.ResultCallback;

/**
 * A category and its three steps, Conversation, Learn and Test, each ticked once done. The
 * category is reloaded on every resume, so a finished step shows its tick on return.
 */
public class TimeLineActivity extends BaseActivity {

    /**
     * These fields are filled by TimeLineActivity_ViewBinding when onCreate calls
     * ButterKnife.bind.
     */
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtMean)
    TextView txtMean;
    @BindView(R.id.icConversation)
    ImageView icConversation;
    @BindView(R.id.icLearn)
    ImageView icLearn;
    @BindView(R.id.icTest)
    ImageView icTest;

    private int categoryId;
    /**
     * Also the fallback that readIntentExtras uses when the extra is absent.
     */
    private int level = 1;
    private Category category;

    /**
     * The extra keys must match the ones read in readIntentExtras, or the screen falls back to
     * category 0 and level 1.
     */
    public static Intent newIntent(Context context, int categoryId, int level) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("level", level);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timeline;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields and attaches the step click listeners; the returned
        // Unbinder is passed to the base class.
        setUnbinder(ButterKnife.bind(this));
        setShowAds(false);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        categoryId = getIntentInt("categoryId", 0);
        level = getIntentInt("level", 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load repeats on every resume, so a step finished on another screen gets its tick on
        // return. On an error the previously shown category stays in place.
        getDataManager().loadCategory(categoryId, new ResultCallback<Category>() {
            @Override
            public void onSuccess(Category result) {
                showCategory(result);
            }

            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }
        });
    }

    private void showCategory(Category result) {
        // The category is stored before the views are filled, so step taps use the latest load.
        category = result;
        txtTitle.setText(result.getWord());
        txtMean.setText(result.getMean());
        // A true flag selects the check drawable and false the grey one; for example, a category
        // with only the learn flag set ticks only icLearn.
        icConversation.setImageResource(result.getIsRead() ? R.drawable.ic_check_one : R.drawable.ic_check_grey);
        icLearn.setImageResource(result.getIsLearn() ? R.drawable.ic_check_one : R.drawable.ic_check_grey);
        icTest.setImageResource(result.getIsTest() ? R.drawable.ic_check_one : R.drawable.ic_check_grey);
    }

    @OnClick({R.id.stepConversation, R.id.stepLearn, R.id.stepTest})
    public void onStepClicked(View view) {
        // Before the first successful load there is nothing to pass to the next screen, so the tap
        // is dropped.
        if (category == null) {
            return;
        }
        // All three step views share this handler, and the view id decides which screen opens; any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.stepConversation:
                startActivity(ConversationActivity.newIntent(this, category, level));
                break;
            case R.id.stepLearn:
                startActivity(LearnActivity.createIntent(this, category, level));
                break;
            case R.id.stepTest:
                startActivity(TestActivity.createIntent(this, category, level));
                break;
        }
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }
}
