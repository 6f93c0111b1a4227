/*
 * Holds unrelated static helpers: a bounded random number, device language and name, the databases
 * folder path, links opened through ACTION_VIEW, and a one-time rating prompt. The prompt keeps
 * its state in the private "rate_app" file. initOnStart records the first start and a number of
 * days, and refreshOnStart shows the dialog once that time has passed. If refreshOnStart runs
 * without initOnStart, the due time works out to the current moment, so the dialog appears on that
 * first call.
 */
package com.norrinia.conversation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.norrinia.conversationjapanese.R;

import java.util.Locale;
import java.util.Random;

public class RandomUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static final Random random = new Random();

    /**
     * A number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // max must be at least min: nextInt throws when its bound is zero or less. For example,
        // randomInt(3, 5) calls nextInt(3), which gives 0 to 2, and adding 3 gives 3 to 5.
        return min + random.nextInt(max - min + 1);
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The app's databases folder; ends with a separator.
     */
    public static String getDataPath(Context context) {
        return context.getApplicationInfo().dataDir + "/databases/";
    }

    public static void openTranslator(Activity activity, String text, String from, String to, int unitIndex) {
        // Only the text is URI-encoded; from and to go into the query as given, so they must
        // already be safe language codes.
        openLink(activity, "https://translate.google.com/?sl=" + from + "&tl=" + to + "&text=" + Uri.encode(text));
    }

    public static void openRateApp(Activity activity) {
        // The store link resource is followed directly by the package name to form the app's store
        // page.
        openLink(activity, activity.getString(R.string.store_link) + activity.getPackageName());
    }

    public static void openFacebookPage(Activity activity) {
        openLink(activity, activity.getString(R.string.facebook_link));
    }

    private static void openLink(Activity activity, String link) {
        // startActivity throws ActivityNotFoundException when no installed app can handle the
        // link.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private static SharedPreferences ratePreferences(Context context) {
        return context.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
    }

    /**
     * Keeps the first start and the days of use after which refreshOnStart asks for a rating.
     */
    public static void initOnStart(Context context, int days) {
        SharedPreferences preferences = ratePreferences(context);
        // The first start is written only once, so later starts do not push the due date back;
        // days, however, is overwritten on every call.
        if (!preferences.contains("first_start")) {
            preferences.edit().putLong("first_start", System.currentTimeMillis()).apply();
        }
        preferences.edit().putInt("days", days).apply();
    }

    /**
     * Asks once for a rating when the days of use have passed.
     */
    public static void refreshOnStart(Activity activity) {
        SharedPreferences preferences = ratePreferences(activity);
        // The int days is promoted to long when multiplied by DAY_MILLIS. For example, with days =
        // 3 the prompt is due 259,200,000 ms after the first start.
        long due = preferences.getLong("first_start", System.currentTimeMillis()) + preferences.getInt("days", 0) * DAY_MILLIS;
        if (preferences.getBoolean("asked", false) || System.currentTimeMillis() < due) {
            return;
        }
        // The asked flag is saved before the dialog shows, so the prompt is never shown again,
        // whichever button is chosen or if the dialog is dismissed.
        preferences.edit().putBoolean("asked", true).apply();
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> openRateApp(activity))
                .setNegativeButton(R.string.later, null)
                .show();
    }
}
