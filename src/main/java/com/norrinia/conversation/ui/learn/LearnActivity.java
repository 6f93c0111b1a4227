/*
 * Shows a category's conversations as zoomed pages in a ViewPager, with an extra empty
 * Conversation appended as the finish page. readIntentExtras sets category and unitIndex, which
 * onInitData, loading, translation and the test screen all use. Changing page updates the progress
 * bar, may autoplay audio or show an ad, fetches a missing meaning, and publishes
 * MeaningUpdateEvent and PlaybackStateEvent on the EventBus for the page views. Favorites,
 * recording permission, translation and lock taps come back through LearnListener, while finishing
 * or moving on to the test marks the category as learned.
 */
package com.norrinia.conversation.ui.learn;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui._dialog.RemoveAdsDialog;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.learn.adapter.ConversationPagerAdapter;
import com.norrinia.conversation.ui.learn.viewhodel.FinishView;
import com.norrinia.conversation.ui.learn.viewhodel.LearnView;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversation.utils.PermissionHelper;
import com.norrinia.conversation.utils.PreferenceHelper;
import com.norrinia.conversation.utils.RandomUtils;
import com.norrinia.conversation.utils.ScalePageTransformer;
import com.norrinia.conversationjapanese.R;
import com.squareup.picasso.Picasso;

import app.translation.ResultCallback;
import app.event.learn.model.MeaningUpdateEvent;
import app.event.learn.model.PlaybackStateEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LearnActivity extends BaseActivity {
    /**
     * The extra key shared by createIntent and readIntentExtras.
     */
    public static String categoryExtraKey = "category";
    @BindView(R.id.listConversation)
    ViewPager listConversation;

    @BindView(R.id.view_tutorial)
    View viewTutorial;
    @BindView(R.id.img_tutorial)
    ImageView imgTutorial;
    @BindView(R.id.btn_done)
    Button btnTutorialDone;

    /**
     * There are four bars, one per unit, and readIntentExtras leaves only one visible.
     */
    @BindView(R.id.progress_one)
    ProgressBar progressOne;
    @BindView(R.id.progress_two)
    ProgressBar progressTwo;
    @BindView(R.id.progress_three)
    ProgressBar progressThree;
    @BindView(R.id.progress_four)
    ProgressBar progressFour;

    @BindView(R.id.menu)
    View menu;

    @BindView(R.id.viewFinish)
    View viewFinish;

    @BindView(R.id.switch_auto_play)
    Switch switch_auto_play;

    @BindView(R.id.switch_hide_scription)
    Switch switch_hide_scription;

    private Category category;
    /**
     * Chooses the visible progress bar and is passed on to the pager adapter, the translator and
     * TestActivity.
     */
    private int unitIndex = 1;//default for start with Unit 1

    private PermissionHelper permissionHelper;
    private ConversationAudioPlayer audioPlayer;
    /**
     * Stays null until conversations load, so translation callbacks check it before writing back.
     */
    private ConversationPagerAdapter conversationAdapter;

    /**
     * Adds the finish page to the list it is given, so every size used afterwards includes it.
     * Each progress bar's max is that size: 5 conversations give max 6 and start at 1.
     */
    private void setupConversations(List<Conversation> conversations) {
        audioPlayer = new ConversationAudioPlayer(LearnActivity.this);
        // add finish view
        conversations.add(new Conversation());
        ConversationPagerAdapter adapter = new ConversationPagerAdapter(this, conversations, unitIndex, category);
        adapter.setAudioPlayer(audioPlayer);
        adapter.setPermissionHelper(permissionHelper);
        adapter.setLearnListener(new LearnView.LearnListener() {
            @Override
            public void onFavoriteToggled(Conversation conversation) {
                if (!conversation.isFavorite()) {
                    removeFavorite(conversation);
                } else {
                    addFavorite(conversation);
                }
            }

            @Override
            public void onRecordPermissionRequired() {
                if (!permissionHelper.checkPermissions()) {
                    // Uses request code 2, the same as onInitData. onRequestPermissionsResult does
                    // not check the code.
                    permissionHelper.requestPermissions(2);
                }
            }

            @Override
            public boolean canRecord() {
                return permissionHelper.checkPermissions();
            }

            @Override
            public void onTranslateClicked(Conversation conversation) {
                // Translation needs a network. Any exception from opening the translator becomes
                // the generic error message.
                if (NetworkUtils.isNetworkAvailable(LearnActivity.this)) {
                    try {
                        RandomUtils.openTranslator(LearnActivity.this, conversation.getContentWord(), "ja", getDataManager().getPreferences().getLanguage(), unitIndex);
                    } catch (Exception e) {
                        showMessage(R.string.message_error);
                    }
                } else {
                    showMessage(R.string.message_internet_problem);
                }
            }

            @Override
            public void onLockClicked() {
                hideKeyboard();
                new RemoveAdsDialog(LearnActivity.this).show();
            }
        });
        adapter.setFinishListener(new FinishView.FinishListener() {
            @Override
            public void onFinishClicked() {
                if (!category.getIsLearn()) {
                    getDataManager().markCategoryLearned(category.getId());
                }

                finish();
            }

            @Override
            public void onNextLessonClicked() {
                openTest();
            }
        });
        this.conversationAdapter = adapter;
        progressOne.setMax(conversations.size());
        progressOne.setProgress(1);
        progressTwo.setMax(conversations.size());
        progressTwo.setProgress(1);
        progressThree.setMax(conversations.size());
        progressThree.setProgress(1);
        progressFour.setMax(conversations.size());
        progressFour.setProgress(1);

        //adjust some layout param to make pageView looks nicely.
        listConversation.addOnPageChangeListener(new LearnPageChangeListener());
        listConversation.setClipChildren(false);
        // negative margin lets neighbouring pages show at the sides
        int marginOffset = -1 * getResources().getDimensionPixelOffset(R.dimen._50sdp);
        listConversation.setPageMargin(marginOffset);
        // Keeps three pages on each side alive, so views next to the current one are already built
        // when a meaning event arrives.
        listConversation.setOffscreenPageLimit(3);
        // Set Pager Zoom ratio
        listConversation.setPageTransformer(false, new ScalePageTransformer(this));
        listConversation.setAdapter(adapter);

        // Page 0 appears without a page change, so its missing meaning is requested here.
        // onPageSelected does the same for later pages.
        if (TextUtils.isEmpty(adapter.getConversations().get(0).getContentMean())) {
            // The conversation id, turned into a string, is passed as the first argument, and
            // position 0 goes with it so the event can target that page.
            getDataManager().translateText(String.format("%s", adapter.getConversations().get(0).getId()), adapter.getConversations().get(0).getContentWord(), 0, new ResultCallback<String>() {
                @Override
                public void onSuccess(String meaning) {
                    if (conversationAdapter != null) { // in case active when reload or clear conversation.
                        conversationAdapter.getConversations().get(0).setContentMean(meaning);
                        EventBus.getDefault().post(new MeaningUpdateEvent(true,meaning,0));
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    private void loadConversations() {
        // A category id of -1 loads nothing, so the pager stays empty.
        if (category.getId() == -1) return;
        getDataManager().loadConversationsWithRomaji(category.getId(), new ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                setupConversations(conversations);
            }

            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }
        });
    }

    class LearnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * The last index is the finish page: with 5 conversations plus the finish page, position 5
         * may show an ad, and positions 0 to 4 autoplay when that is enabled.
         */
        @Override
        public void onPageSelected(int position) {
            if (position == conversationAdapter.getConversations().size() - 1) {
                if (shouldShowAd())
                    showInterstitialAd();
            } else if (PreferenceHelper.isAutoPlay(LearnActivity.this)) {
                if (audioPlayer != null)
                    audioPlayer.playConversation(conversationAdapter.getConversations().get(position));
            }

            // Requests a meaning only when the page has none; the result is stored on the
            // conversation and broadcast with its position so that page can show it.
            if (TextUtils.isEmpty(conversationAdapter.getConversations().get(position).getContentMean())) {
                getDataManager().translateText(String.format("%s", conversationAdapter.getConversations().get(position).getId()), conversationAdapter.getConversations().get(position).getContentWord(), position, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String meaning) {
                        if (conversationAdapter != null) { // in case active when reload or clear conversation.
                            conversationAdapter.getConversations().get(position).setContentMean(meaning);
                            EventBus.getDefault().post(new MeaningUpdateEvent(true,meaning,position));
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            // Tells the page views whether the purchase check passed; a failed check is sent as
            // false.
            checkPurchaseState(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean checked) {
                    EventBus.getDefault().post(new PlaybackStateEvent(checked));
                }

                @Override
                public void onError() {
                    EventBus.getDefault().post(new PlaybackStateEvent(false));
                }
            });
            // Bars are 1-based, so position 0 shows progress 1 of the max.
            progressOne.setProgress(position + 1);
            progressTwo.setProgress(position + 1);
            progressThree.setProgress(position + 1);
            progressFour.setProgress(position + 1);
        }
    }

    /**
     * Opens this app's system settings page so permission can be granted there, then closes this
     * screen.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        finish();
    }

    /**
     * Category must be Parcelable for putExtra; unitIndex travels under the key "unitIndex".
     */
    public static Intent createIntent(Context context, Category category, int unitIndex) {
        Intent intent = new Intent(context, LearnActivity.class);
        intent.putExtra(categoryExtraKey, category);
        intent.putExtra("unitIndex", unitIndex);
        return intent;
    }

    public void removeFavorite(Conversation conversation) {
        getDataManager().deleteConversation(conversation, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
            }

            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }
        });
    }

    /**
     * Marks the category learned if needed, then replaces this screen with TestActivity for the
     * same category and unit.
     */
    public void openTest() {
        //update status finished learn
        if (!category.getIsLearn()) {
            getDataManager().markCategoryLearned(category.getId());
        }
        startActivity(TestActivity.createIntent(this, this.category, unitIndex));
        finish();
    }

    public void addFavorite(Conversation conversation) {
        getDataManager().updateConversation(conversation, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {

            }

            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }
        });
    }

    /**
     * Requires readIntentExtras to have set category already, because loadConversations reads its
     * id straight away.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void onInitData() {
        super.onInitData();
        switch_auto_play.setChecked(PreferenceHelper.isAutoPlay(this));
        switch_hide_scription.setChecked(PreferenceHelper.isHideScription(this));
        permissionHelper = new PermissionHelper(this, android.Manifest.permission.RECORD_AUDIO);
        if (!permissionHelper.checkPermissions()) {
            permissionHelper.requestPermissions(2);
        }

        loadConversations();
        // The tutorial overlay appears until the done button records it. If loading its image
        // throws, the overlay is hidden instead.
        if (!PreferenceHelper.isTutorialDone(this)) {
            try {
                viewTutorial.setVisibility(View.VISIBLE);
                btnTutorialDone.setVisibility(View.VISIBLE);
                Picasso.get().load(R.drawable.home_6).into(imgTutorial);
            } catch (Exception e) {
                e.printStackTrace();
                viewTutorial.setVisibility(View.GONE);
            }
        } else {
            viewTutorial.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUnbinder(ButterKnife.bind(this));
        setBackEnabled(false);
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback once the screen goes away; the player exists only after conversations
        // loaded.
        if (audioPlayer != null) audioPlayer.stopPlayer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission, whatever the request code, offers a dialog leading to app
        // settings.
        if (!permissionHelper.allGranted(permissions, grantResults)) {
            new AlertDialog.Builder(this).setTitle(R.string.title_message_permission)
                    .setMessage(R.string.content_message_permission)
                    .setPositiveButton(R.string.action_settings, (dialog, which) -> openAppSettings(dialog, which))
                    .setNegativeButton(R.string.btn_dialog_cancel, null)
                    .show();
        }
    }

    /**
     * Reads the progress-bar fields, so the views must already be bound when this runs.
     */
    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        this.category = getIntent().getParcelableExtra(categoryExtraKey);
        // A missing extra gives unit 1. Units 1 to 3 show their own bar, and any other value, such
        // as 0 or 5, shows the fourth.
        unitIndex = getIntentInt("unitIndex", 1);
        switch (unitIndex) {
            case 1:
                progressOne.setVisibility(View.VISIBLE);
                progressTwo.setVisibility(View.GONE);
                progressThree.setVisibility(View.GONE);
                progressFour.setVisibility(View.GONE);
                break;
            case 2:
                progressOne.setVisibility(View.GONE);
                progressTwo.setVisibility(View.VISIBLE);
                progressThree.setVisibility(View.GONE);
                progressFour.setVisibility(View.GONE);
                break;
            case 3:
                progressOne.setVisibility(View.GONE);
                progressTwo.setVisibility(View.GONE);
                progressThree.setVisibility(View.VISIBLE);
                progressFour.setVisibility(View.GONE);
                break;
            default:
                progressOne.setVisibility(View.GONE);
                progressTwo.setVisibility(View.GONE);
                progressThree.setVisibility(View.GONE);
                progressFour.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learn;
    }

    @OnClick({R.id.btnSetting, R.id.btnClose, R.id.btnLearn, R.id.menu})
    public void onClicked(View view) {
        // The settings button shows the menu and close makes it invisible. A tap on the menu view
        // itself matches no case and does nothing.
        switch (view.getId()) {
            case R.id.btnSetting:
                menu.setVisibility(View.VISIBLE);
                break;
            case R.id.btnClose:
                menu.setVisibility(View.INVISIBLE);
                break;
            case R.id.btnLearn:
                openTest();
                break;
        }
    }

    @OnCheckedChanged({R.id.switch_auto_play, R.id.switch_hide_scription})
    public void onCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.switch_auto_play:
                PreferenceHelper.setAutoPlay(LearnActivity.this, isChecked);
                break;
            case R.id.switch_hide_scription:
                PreferenceHelper.setHideScription(LearnActivity.this, isChecked);
                // Posting the new hide state lets page views that are already built update without
                // a reload.
                EventBus.getDefault().post(new MeaningUpdateEvent(isChecked));
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_done)
    protected void onClickDoneTutorial() {
        PreferenceHelper.setTutorialDone(LearnActivity.this, true);
        viewTutorial.setVisibility(View.GONE);
    }
}
