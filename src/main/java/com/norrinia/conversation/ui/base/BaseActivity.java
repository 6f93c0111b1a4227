/*
 * Base of every screen, with a fixed call order. onCreate sets getLayoutId(), and a subclass binds
 * its views after calling super. onPostCreate then runs readIntentExtras and onInitData, and loads
 * an interstitial only when showAds is still true. The repository is created lazily once per
 * screen. The purchase check asks it whether the remove-ads entry exists, on the io thread, and
 * answers on the main thread. Interstitials are shown only when that check says the item was not
 * bought.
 */
package com.norrinia.conversation.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.translation.ResultCallback;
import app.translation.TranslationRepository;
import butterknife.Unbinder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the screens: sets getLayoutId(), then, after the screen has bound its views in onCreate,
 * reads the intent extras and loads the data. Each screen has one repository attached to it.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * The product id of the remove-ads purchase; its BillingEntity marks the app as paid.
     */
    public static final String REMOVE_ADS_ID = "remove_ads";

    private Unbinder unbinder;
    private TranslationRepository dataManager;
    /**
     * Must be switched off with setShowAds before onPostCreate. Later changes no longer affect
     * whether the ad is created.
     */
    private boolean showAds = true;
    private InterstitialAd interstitialAd;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        readIntentExtras();
        onInitData();
        // Checked only once, here. A screen that turned ads off in onCreate never creates
        // interstitialAd, so it stays null.
        if (showAds) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    protected void readIntentExtras() {
    }

    protected void onInitData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null for screens that never called setUnbinder.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    public TranslationRepository getDataManager() {
        // Created on the first call and kept, so every caller on this screen, dialogs included,
        // shares one repository. attachActivity returns that repository so the call can be
        // chained.
        if (dataManager == null) {
            dataManager = new TranslationRepository(this).attachActivity(this);
        }
        return dataManager;
    }

    public void showMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing happens.
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected int getIntentInt(String key, int defaultValue) {
        return getIntent().getIntExtra(key, defaultValue);
    }

    protected void setBackEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    protected void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    protected void setCurrentScreen(Class<?> screen) {
        // Only logs the screen's simple class name under the tag Screen.
        Log.d("Screen", screen.getSimpleName());
    }

    /**
     * Answers true when the remove-ads item was bought.
     */
    protected void checkPurchaseState(ResultCallback<Boolean> callback) {
        // bindToLifecycle disposes the subscription when the screen's lifecycle ends, so the
        // callback is not called on a closed screen. The lookup runs on io, and the answer arrives
        // on the main thread.
        getDataManager().checkSavedTranslation(REMOVE_ADS_ID)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onError());
    }

    protected boolean shouldShowAd() {
        // True only when ads are on, the ad object exists and it has finished loading. For
        // example, it is false for a screen whose ads were turned off before onPostCreate.
        return showAds && interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Shows the interstitial unless the remove-ads item was bought.
     */
    protected void showInterstitialAd() {
        // The ad is shown only when the check answers false. An error answer shows nothing.
        checkPurchaseState(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean purchased) {
                if (!purchased) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
