/*
 * Keeps each screen setting as a boolean under its own key in the private "screen_preferences"
 * file. Every public pair reads or writes one key through the shared get and set helpers, and a
 * key that was never written reads as false.
 */
package com.norrinia.conversation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Screen settings: tutorial flags, auto-play and the hide-meaning switch.
 */
public class PreferenceHelper {

    /**
     * The file is looked up again on every call; the platform returns the same instance for the
     * same name within a process.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("screen_preferences", Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key) {
        // The default false means a fresh install starts with every tutorial pending, auto-play
        // off and meanings shown.
        return preferences(context).getBoolean(key, false);
    }

    private static void set(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get that follows right away already sees the new value.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isTutorialShown(Context context) {
        return get(context, "tutorial_shown");
    }

    public static void setTutorialShown(Context context, boolean value) {
        set(context, "tutorial_shown", value);
    }

    public static boolean isTutorialDone(Context context) {
        return get(context, "tutorial_done");
    }

    public static void setTutorialDone(Context context, boolean value) {
        set(context, "tutorial_done", value);
    }

    public static boolean isFavoriteTutorialDone(Context context) {
        return get(context, "favorite_tutorial_done");
    }

    public static void setFavoriteTutorialDone(Context context, boolean value) {
        set(context, "favorite_tutorial_done", value);
    }

    public static boolean isAutoPlay(Context context) {
        return get(context, "auto_play");
    }

    public static void setAutoPlay(Context context, boolean value) {
        set(context, "auto_play", value);
    }

    /**
     * The stored key must keep exactly this spelling, or values saved earlier would no longer be
     * found.
     */
    public static boolean isHideScription(Context context) {
        return get(context, "hide_scription");
    }

    public static void setHideScription(Context context, boolean value) {
        set(context, "hide_scription", value);
    }
}
