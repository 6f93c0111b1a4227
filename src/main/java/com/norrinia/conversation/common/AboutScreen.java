package com.norrinia.conversation.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.utils.RandomUtils;
import com.norrinia.conversationjapanese.R;

import d.e.b.g.a;

import java.text.DecimalFormat;

public class AboutScreen {

    private BaseActivity activity;
    private static int appTheme;

    static {
        appTheme = R.style.AppTheme;
    }

    private void onFacebookClick(View v) {
        RandomUtils.openFacebookPage(activity);
    }

    private void onRateClick(View v) {
        RandomUtils.openRateApp(this.activity);
    }

    public static AboutScreen create(BaseActivity activity) {
        return new AboutScreen(activity);
    }

    private AboutScreen(BaseActivity activity) {
        this.activity = activity;
    }


    /**
     * Diagonal in inches from pixel size and physical dpi. For example, 1080x1920 at 480 dpi gives
     * 2.25 and 4.0 inches, and sqrt(21.0625) is about 4.59. The "###.##" pattern keeps at most two
     * decimals and drops trailing zeros.
     */
    public String getDeviceInfo() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        double wi = width / dm.xdpi;
        double hi = height / dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);

        DecimalFormat f = new DecimalFormat("###.##");
        String deviceInfo = "Device Name: " + RandomUtils.getDeviceName() + "\n" +
                "Screen: " + width + "x" + height + " " + "(" + f.format(screenInches) + ")" + "\n" +
                "OS version: " + Build.VERSION.RELEASE + "\n" +
                "----------" + "\n\n";

        return deviceInfo;
    }

    /**
     * Returns "" if the package lookup fails, so the caller gets no version line in that case.
     */
    public String getVersionText() {
        PackageInfo info;
        try {
            info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return activity.getResources().getString(R.string.app_name) + " - Android " + info.versionName;
    }


    /**
     * The theme only affects views inflated after this call, so call it before the layout is set.
     */
    public AboutScreen applyTheme() {
        activity.setTheme(appTheme);
        return this;
    }

    /**
     * The activity's layout must contain a FrameLayout with id about. Otherwise addView fails on
     * null.
     */
    public void show() {

        FrameLayout frameLayout = (FrameLayout) this.activity.findViewById(R.id.about);
        a builder = a.l0(this.activity);
        builder.U(R.mipmap.ic_launcher);
        builder.W(R.string.app_name);
        builder.f0(R.drawable.ic_photo_logo);
        builder.a0(R.drawable.profile_cover);
        builder.d0(true);
        builder.c0(13);
        builder.i0("Group Development");
        builder.e0(4);
        builder.q("http://www.appvendor.example/");
        builder.f("");

        builder.i(R.mipmap.facebook, R.string.facebook, this::onFacebookClick);
        // The version and device text are built again for the later call, so each call reads the
        // display anew.
        builder.d("team@appvendor.example", getVersionText(), getDeviceInfo());
        builder.b(R.mipmap.star, R.string.nav_rate_app, this::onRateClick);

        builder.j0();
        builder.o();

        builder.T(2);
        builder.e("team@appvendor.example", getVersionText(), getDeviceInfo());
        builder.l(R.string.app_name);
        builder.k0(true);
        builder.h0(true);
        frameLayout.addView(builder.r());
    }
}
