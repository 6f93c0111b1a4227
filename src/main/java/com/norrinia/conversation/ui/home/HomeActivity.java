/*
 * Drives the app's home screen. onCreate binds the views, creates the text-to-speech Audio object
 * and shows a four-page tutorial pager until it has been finished once. It may also show a startup
 * dialog, and it loads a native ad when the network is up and the purchase check does not report a
 * purchase. Each onResume refreshes the horizontal unit list, the favorite conversations and a
 * randomly chosen phrasebook category card, then checks the purchase state to decide whether to
 * offer ad removal. The adapters are created lazily and then reused, and the Audio instance is
 * shared with the favorites adapter until onDestroy shuts it down.
 */
package com.norrinia.conversation.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.Audio;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.data.model.PhrasebookCategory;
import com.norrinia.conversation.data.model.Unit;
import com.norrinia.conversation.ui._dialog.RemoveAdsDialog;
import com.norrinia.conversation.ui._dialog.ShareAppFragment;
import com.norrinia.conversation.ui._dialog.StartupDialog;
import com.norrinia.conversation.ui.about.AboutActivity;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversation.ui.home.adapter.BannerAdapter;
import com.norrinia.conversation.ui.home.adapter.UnitAdapter;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversation.ui.other.OurProductActivity;
import com.norrinia.conversation.ui.phrasebook.PhraseCategoryActivity;
import com.norrinia.conversation.ui.search.SearchActivity;
import com.norrinia.conversation.ui.unit.adapter.FavoriteAdapter;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversation.utils.PreferenceHelper;
import com.norrinia.conversation.utils.RandomUtils;
import com.norrinia.conversationjapanese.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.translation.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields below are filled by HomeActivity_ViewBinding when ButterKnife.bind runs in
 * onCreate, and are set back to null when the bindings are cleared.
 */
public class HomeActivity extends BaseActivity {

    @BindView(R.id.listFavorite)
    RecyclerView listFavorite;
    @BindView(R.id.listUnits)
    RecyclerView listUnits;
    @BindView(R.id.view_empty)
    View view_empty;
    @BindView(R.id.layoutMenu)
    View layoutMenu;

    @BindView(R.id.txt_title_phrase)
    TextView txtTitlePhrase;
    @BindView(R.id.img_icon_phrase)
    ImageView imgPhrase;
    @BindView(R.id.imgNews)
    ImageView imgNews;
    @BindView(R.id.imgNewMenu)
    ImageView imgNewMenu;
    @BindView(R.id.layout_phrase)
    View layout_phrase;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.view_tutorial)
    View viewTutorial;
    @BindView(R.id.btn_done)
    Button btnDone;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Stays null until the first resume, when ensureDefaultUnits fills it with three units.
     */
    private List<Unit> units;

    private UnitAdapter unitAdapter;
    /**
     * Built on the first non-empty favorites result and reused on later results, so the
     * RecyclerView keeps one adapter.
     */
    private FavoriteAdapter conversationAdapter;

    /**
     * Only filled when the tutorial is shown, so PageChangeListener must allow it to be null.
     */
    private List<Integer> bannerImages;
    private BannerAdapter bannerAdapter;

    /**
     * Created in onCreate before the first onResume, so it is already set when updateFavorites
     * hands it to the adapter, and it is shut down in onDestroy.
     */
    private Audio audio;

    /**
     * Null and empty lists are treated alike: the empty view is shown and the list hidden. An
     * existing adapter keeps its old data while hidden until a non-empty list arrives.
     */
    private void updateFavorites(List<Conversation> conversationList) {
        if (conversationList == null || conversationList.size() == 0) {
            view_empty.setVisibility(View.VISIBLE);
            listFavorite.setVisibility(View.GONE);
        } else {
            view_empty.setVisibility(View.GONE);
            listFavorite.setVisibility(View.VISIBLE);
            if (conversationAdapter == null) {
                conversationAdapter = new FavoriteAdapter(this);
                conversationAdapter.setConversations(conversationList);
                conversationAdapter.setAudio(audio);
                listFavorite.setHasFixedSize(false);
                listFavorite.setLayoutManager(new LinearLayoutManager(this));
                listFavorite.setAdapter(conversationAdapter);
            } else {
                // Replaces the adapter's data and then forces a full redraw, because the whole
                // list may have changed.
                conversationAdapter.updateConversations(conversationList);
                conversationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lays the units out in one horizontally scrolling row.
     */
    private void setupUnitList(List<Unit> unitList) {
        unitAdapter = new UnitAdapter(this, unitList);
        listUnits.setHasFixedSize(false);
        listUnits.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        listUnits.setAdapter(unitAdapter);
    }

    private void loadPhrasebookCategory() {
        // The chosen number is sent as a string id, so 3 becomes "3", which is the form the switch
        // below compares against.
        int randomPhraseCategory = RandomUtils.randomInt(1, 7);
        getDataManager().loadPhrasebookCategory(String.format("%s", randomPhraseCategory), new ResultCallback<PhrasebookCategory>() {
            @Override
            public void onError() {
                showMessage(R.string.message_error);
                // layout_phrase is null once the views are unbound, so a callback that arrives
                // after that must not touch it.
                if (layout_phrase != null)
                    layout_phrase.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(PhrasebookCategory phrase) {
                if (phrase == null || layout_phrase == null)
                    return;

                layout_phrase.setVisibility(View.VISIBLE);

                // The name is set before the id is checked, so a section hidden by an unknown id
                // still holds this text.
                txtTitlePhrase.setText(phrase.getCategoryName());

                // Icon per category order id; unknown ids hide the section
                if (phrase.getOrderId() != null) {
                    switch (phrase.getOrderId()) {
                        case "1":
                            imgPhrase.setBackgroundResource(R.drawable.ic_essentials);
                            break;
                        case "2":
                            imgPhrase.setBackgroundResource(R.drawable.ic_travel);
                            break;
                        case "3":
                            imgPhrase.setBackgroundResource(R.drawable.ic_lodging);
                            break;
                        case "4":
                            imgPhrase.setBackgroundResource(R.drawable.ic_dining);
                            break;
                        case "5":
                            imgPhrase.setBackgroundResource(R.drawable.ic_date_time);
                            break;
                        case "6":
                            imgPhrase.setBackgroundResource(R.drawable.ic_technology);
                            break;
                        case "7":
                            imgPhrase.setBackgroundResource(R.drawable.ic_health);
                            break;
                        default:
                            layout_phrase.setVisibility(View.GONE);
                    }
                } else
                    layout_phrase.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on every resume but builds the adapter only once. It does not refresh the units if the
     * adapter already exists.
     */
    private void ensureDefaultUnits() {
        if (unitAdapter == null) {
            if (units == null) {
                units = new ArrayList<>();
                units.add(new Unit(1, 1));
                units.add(new Unit(2, 2));
                units.add(new Unit(3, 3));
            }
            setupUnitList(units);
        }
    }

    /**
     * Shows Done only on the last page. With four banner images, positions 0 to 2 show Next and
     * position 3 shows Done.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            if (bannerImages != null && bannerImages.size() > 0) {
                if (position == bannerImages.size() - 1) {
                    btnDone.setVisibility(View.VISIBLE);
                    btnNext.setVisibility(View.GONE);
                } else {
                    btnDone.setVisibility(View.GONE);
                    btnNext.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }

    /**
     * Called only on the first run, while the tutorial is visible. An offscreen limit of 4 keeps
     * all four pages in memory, so swiping does not rebuild them.
     */
    private void setupBanner() {
        bannerImages = new ArrayList<>();
        bannerImages.add(R.drawable.home_1);
        bannerImages.add(R.drawable.home_2);
        bannerImages.add(R.drawable.home_3);
        bannerImages.add(R.drawable.home_4);
        bannerAdapter = new BannerAdapter(this, bannerImages);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(bannerAdapter);

        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }

    /**
     * Every menu entry hides the menu overlay before acting. btnMenu shows the overlay and
     * btnClose hides it.
     */
    @OnClick({R.id.btnMenu, R.id.menu_about, R.id.menu_favorite, R.id.menu_language, R.id.menu_our_product, R.id.menu_remove_ads, R.id.menu_share_this_app, R.id.btnClose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnMenu:
                layoutMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btnClose:
                layoutMenu.setVisibility(View.GONE);
                break;
            case R.id.menu_about:
                layoutMenu.setVisibility(View.GONE);
                startActivity(AboutActivity.createIntent(this));
                break;
            case R.id.menu_favorite:
                layoutMenu.setVisibility(View.GONE);
                startActivity(FavoriteActivity.newIntent(this));
                break;
            case R.id.menu_language:
                layoutMenu.setVisibility(View.GONE);
                startActivity(ChooseLanguageActivity.createIntent(this));
                break;
            case R.id.menu_our_product:
                layoutMenu.setVisibility(View.GONE);
                startActivity(OurProductActivity.createIntent(this));
                break;
            case R.id.menu_remove_ads:
                layoutMenu.setVisibility(View.GONE);
                // An error and a confirmed purchase both end in the already-purchased message. The
                // remove-ads dialog opens only when the check succeeds with false.
                checkPurchaseState(new ResultCallback<Boolean>() {
                    @Override
                    public void onError() {
                        showMessage(R.string.string_app_purchased);
                    }

                    @Override
                    public void onSuccess(Boolean isPurchase) {
                        if (!isPurchase) {
                            new RemoveAdsDialog(HomeActivity.this).show();
                        } else
                            showMessage(R.string.string_app_purchased);
                    }
                });
                break;
            case R.id.menu_share_this_app:
                layoutMenu.setVisibility(View.GONE);
                new ShareAppFragment(this).show();
                break;

        }
    }

    @OnClick(R.id.btn_next)
    protected void onClickNextTutorial() {
        // Next is hidden on the last page, so this normally moves from page n to n+1 within range.
        if (viewPager != null)
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @OnClick(R.id.btn_done)
    protected void onClickDoneTutorial() {
        // Saving the flag makes onCreate skip the tutorial and its banner setup on later launches.
        PreferenceHelper.setTutorialShown(this, true);
        viewTutorial.setVisibility(View.GONE);
    }

    @OnClick(R.id.view_all_phrasebook)
    protected void onClickViewAllPhrasebook() {
        startActivity(PhraseCategoryActivity.createIntent(this));
    }

    @OnClick(R.id.view_search_phrasebook)
    protected void onClickViewSearch() {
        startActivity(SearchActivity.createIntent(this));
    }

    private void showNativeAd(UnifiedNativeAd nativeAd) {
        // Inflated without a parent and then swapped in, so a newly loaded ad replaces any earlier
        // one in the container.
        FrameLayout ads = findViewById(R.id.fragmentAds);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.view_ads_native_home, null);
        populateAdView(nativeAd, adView);
        ads.removeAllViews();
        ads.addView(adView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any use of the bound view fields, such as viewTutorial a few lines
        // below.
        setUnbinder(ButterKnife.bind(this));
        setBackEnabled(false);

        setCurrentScreen(HomeActivity.class);
        // Asks for storage write permission with request code 1.
        ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        audio = new Audio(this);
        audio.initTts(this);

        if (!PreferenceHelper.isTutorialShown(this)) {
            viewTutorial.setVisibility(View.VISIBLE);
            setupBanner();
        } else
            viewTutorial.setVisibility(View.GONE);

        RandomUtils.initOnStart(HomeActivity.this, 1);
        RandomUtils.refreshOnStart(this);
        showRemoveAdsDialogIfNeeded();

        // The network is checked again inside the callback because the purchase check may finish
        // later. If that check fails, ads are loaded anyway.
        if (NetworkUtils.isNetworkAvailable(this))
            checkPurchaseState(new ResultCallback<Boolean>() {
                @Override
                public void onError() {
                    loadAds();
                }

                @Override
                public void onSuccess(Boolean isPurchase) {
                    if (NetworkUtils.isNetworkAvailable(HomeActivity.this) && !isPurchase)
                        loadAds();
                }
            });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the text-to-speech engine that the favorites adapter may still be using.
        audio.shutdownTts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ensureDefaultUnits();
        loadFavorites();
        loadPhrasebookCategory();

        // When the check fails, the ad container is hidden instead of offering removal.
        checkPurchaseState(new ResultCallback<Boolean>() {
            @Override
            public void onError() {
                FrameLayout ads = findViewById(R.id.fragmentAds);
                ads.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Boolean isPurchased) {
                if (isPurchased)
                    return;

                // Offer ad removal once the counter passes 4, then reset it
                int countListen = getDataManager().getPreferences().getListenCount();
                // Example: a stored count of 5 shows the dialog and writes 1, while a count of 4
                // does nothing.
                if (countListen > 4) {
                    new RemoveAdsDialog(HomeActivity.this).show();
                    getDataManager().getPreferences().setListenCount(1);
                }
            }
        });
    }

    private void loadAds() {
        // Native ads only. Each ad that loads goes to showNativeAd, and video plays with sound
        // from the start.
        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");

        builder.forUnifiedNativeAd(nativeAd -> showNativeAd(nativeAd));

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void loadFavorites() {
        getDataManager().loadFavoriteConversations(new ResultCallback<List<Conversation>>() {
            @Override
            public void onError() {
                showMessage(R.string.message_error);
            }

            @Override
            public void onSuccess(List<Conversation> conversations) {
                updateFavorites(conversations);
            }
        });
    }

    /**
     * Video ads use the MediaView and hide the image view. Other ads use the first supplied image,
     * if there is one. Each asset view is registered before its content is filled, and setNativeAd
     * comes last so the ad is bound to views that are already populated.
     */
    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        try {
            VideoController videoController = nativeAd.getVideoController();

            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            MediaView mediaView = adView.findViewById(R.id.ad_media);
            ImageView mainImageView = adView.findViewById(R.id.ad_image);

            if (videoController.hasVideoContent()) {
                adView.setMediaView(mediaView);
                mainImageView.setVisibility(View.GONE);
            } else {
                adView.setImageView(mainImageView);
                mediaView.setVisibility(View.GONE);

                List<NativeAd.Image> images = nativeAd.getImages();

                if (images != null && images.size() > 0) {

                    mainImageView.setImageDrawable(images.get(0).getDrawable());
                }
            }

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // A missing icon removes its space with GONE. Missing price, store, rating and
            // advertiser use INVISIBLE, which keeps their space in the layout.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }


            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(nativeAd);
        } catch (Exception e) {
        }
    }

    /**
     * Shows StartupDialog, not RemoveAdsDialog, whenever the data manager says the startup dialog
     * is due.
     */
    public void showRemoveAdsDialogIfNeeded() {
        if (getDataManager().shouldShowStartupDialog()) {
            new StartupDialog(this, getDataManager()).show();
        }
    }
}
