/*
 * Keeps four settings in one private SharedPreferences file named app_preferences, each behind a
 * typed getter and setter. Getters fall back to defaults when a key was never written: null
 * language, 0 listens, no pending sync and sync time 0. Every setter opens its own editor and uses
 * apply(), which updates the in-memory values at once and writes to disk in the background.
 * clearPendingSync is only setPendingSync(false).
 */
package app.translation.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The learner's saved settings: language id, listen count, pending-sync flag and sync time.
 */
public class PreferenceStore {
    private static final String KEY_LANGUAGE = "language_id";
    private static final String KEY_LISTEN_COUNT = "listen_count";
    private static final String KEY_PENDING_SYNC = "pending_sync";
    private static final String KEY_SYNC_TIME = "sync_time";

    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // Android returns the same SharedPreferences object for the same file name within a
        // process, so several PreferenceStore instances see each other's writes at once.
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Null until a language is saved.
     */
    public String getLanguage() {
        return preferences.getString(KEY_LANGUAGE, null);
    }

    public void setLanguageId(String languageId) {
        preferences.edit().putString(KEY_LANGUAGE, languageId).apply();
    }

    public int getListenCount() {
        // 0 until setListenCount is first called.
        return preferences.getInt(KEY_LISTEN_COUNT, 0);
    }

    public void setListenCount(int count) {
        preferences.edit().putInt(KEY_LISTEN_COUNT, count).apply();
    }

    public boolean hasPendingSync() {
        return preferences.getBoolean(KEY_PENDING_SYNC, false);
    }

    public void setPendingSync(boolean pending) {
        preferences.edit().putBoolean(KEY_PENDING_SYNC, pending).apply();
    }

    public void clearPendingSync() {
        setPendingSync(false);
    }

    public long getSyncTime() {
        // 0 stands for never stored, so a comparison with the current time treats the last sync as
        // long past.
        return preferences.getLong(KEY_SYNC_TIME, 0);
    }

    public void setSyncTime(long timeMillis) {
        preferences.edit().putLong(KEY_SYNC_TIME, timeMillis).apply();
    }
}
