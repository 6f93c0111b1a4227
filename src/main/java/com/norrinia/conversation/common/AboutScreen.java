/*
 * Builds an About page inside the activity's view with id about, using the material-about
 * AboutBuilder: app icon, name, cover, a website link, a Facebook link, an email link, a rate
 * action and a feedback action. The email and feedback entries get their subject from
 * getVersionText and their body from getDeviceInfo, which reads the screen metrics and the OS
 * release. The object keeps the activity it was created for. applyTheme returns this, so it can be
 * chained before show().
 */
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
import com.vansuita.materialabout.builder.AboutBuilder;

import java.text.DecimalFormat;

public class AboutScreen {

    private BaseActivity activity;
    /**
     * Theme that applyTheme applies; it is set once, when the class loads.
     */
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
     * The diagonal comes from Pythagoras on the pixel sizes divided by each axis's dpi. For
     * example, 1080x1920 at 480 dpi on both axes gives 2.25 and 4 inches, so sqrt(21.0625) ≈
     * 4.589, shown as 4.59 because the pattern keeps at most two decimals.
     */
    public String getDeviceInfo() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        double widthInches = width / dm.xdpi;
        double heightInches = height / dm.ydpi;
        double widthSquared = Math.pow(widthInches, 2);
        double heightSquared = Math.pow(heightInches, 2);
        double screenInches = Math.sqrt(widthSquared + heightSquared);

        DecimalFormat inchFormat = new DecimalFormat("###.##");
        return "Device Name: " + RandomUtils.getDeviceName() + "\n" +
                "Screen: " + width + "x" + height + " " + "(" + inchFormat.format(screenInches) + ")" + "\n" +
                "OS version: " + Build.VERSION.RELEASE + "\n" +
                "----------" + "\n\n";
    }

    /**
     * Returns an empty string when the package manager does not know this app's package, and the
     * email subject is then empty.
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


    public AboutScreen applyTheme() {
        activity.setTheme(appTheme);
        return this;
    }

    public void show() {

        // The activity's content must already hold a view with id about, so its layout has to be
        // set before show() runs.
        FrameLayout frameLayout = this.activity.findViewById(R.id.about);
        AboutBuilder builder = AboutBuilder.with(this.activity);
        builder.setAppIcon(R.mipmap.ic_launcher);
        builder.setAppName(R.string.app_name);
        builder.setPhoto(R.drawable.ic_photo_logo);
        builder.setCover(R.drawable.profile_cover);
        builder.setLinksAnimated(true);
        builder.c0(13);
        builder.setSubTitle("Group Development");
        builder.setLinksColumnsCount(4);
        builder.addWebsiteLink("http://www.appvendor.example/");
        builder.f("");

        builder.addLink(R.mipmap.facebook, R.string.facebook, this::onFacebookClick);
        // Version and device text are computed again for the feedback action below.
        builder.addEmailLink("team@appvendor.example", getVersionText(), getDeviceInfo());
        builder.addAction(R.mipmap.star, R.string.nav_rate_app, this::onRateClick);

        builder.setVersionNameAsAppSubTitle();
        builder.o();

        builder.setActionsColumnsCount(2);
        builder.addFeedbackAction("team@appvendor.example", getVersionText(), getDeviceInfo());
        builder.l(R.string.app_name);
        builder.setWrapScrollView(true);
        builder.setShowAsCard(true);
        frameLayout.addView(builder.build());
    }
}
