/*
 * Reads and writes the app's settings as typed values in the default SharedPreferences, and each
 * getter supplies its own default when a key is absent. Every method fetches the preferences anew
 * from the given Context. Setters commit with apply(), which updates the in-memory values at once
 * and writes to disk in the background, so a getter called right after a setter already sees the
 * new value.
 */
package pribefen.coreradio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Every stored setting, one value per purpose, in the default preferences that the settings
 * screen writes.
 */
public class AppSettings {

    /**
     * Held as a String, not an int, which is why getStartTabIndex has to parse it.
     */
    private static final String KEY_STARTUP_SCREEN = "preference_startup_screen";
    private static final String KEY_WIFI_ONLY = "preference_wifi_only";
    private static final String KEY_AUTO_PLAY = "preference_auto_play";
    private static final String KEY_PAUSE_ON_NOISY = "preference_pause_on_noisy";
    private static final String KEY_SHOW_ARTWORK = "preference_show_artwork";
    private static final String KEY_THEME_MODE = "theme_mode";
    private static final String KEY_SORT_ORDER = "sort_order";
    private static final String KEY_ALARM_CLOCK = "alarm_clock";
    private static final String KEY_SLEEP_TIMER_STOP_TIME = "sleep_timer_stop_time";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 0 for the radios tab, 1 for favorites.
     */
    public static int getStartTabIndex(Context context) {
        // An absent key parses the default "0"; a stored string that is not an integer makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(prefs(context).getString(KEY_STARTUP_SCREEN, "0"));
    }

    public static boolean isDarkTheme(Context context) {
        // True only for a stored 1; an absent key reads 0, and any other number also counts as
        // light.
        return prefs(context).getInt(KEY_THEME_MODE, 0) == 1;
    }

    /**
     * 0 is light and 1 is dark.
     */
    public static void setThemeMode(Context context, int mode) {
        // The mode is stored as given, with no range check.
        prefs(context).edit().putInt(KEY_THEME_MODE, mode).apply();
    }

    public static int getSortOrder(Context context) {
        return prefs(context).getInt(KEY_SORT_ORDER, 0);
    }

    public static void setSortOrder(Context context, int sortOrder) {
        prefs(context).edit().putInt(KEY_SORT_ORDER, sortOrder).apply();
    }

    public static boolean isWifiOnlyMode(Context context) {
        return prefs(context).getBoolean(KEY_WIFI_ONLY, false);
    }

    public static boolean shouldAutoPlay(Context context) {
        return prefs(context).getBoolean(KEY_AUTO_PLAY, false);
    }

    public static boolean isPauseOnNoisyEnabled(Context context) {
        // Unlike wifi-only and auto-play, this and show-artwork default to on when never set.
        return prefs(context).getBoolean(KEY_PAUSE_ON_NOISY, true);
    }

    public static boolean isShowArtwork(Context context) {
        return prefs(context).getBoolean(KEY_SHOW_ARTWORK, true);
    }

    /**
     * The stored alarm as JSON, or null when none is stored.
     */
    public static String getAlarmJson(Context context) {
        return prefs(context).getString(KEY_ALARM_CLOCK, null);
    }

    public static void saveAlarmClock(Context context, String json) {
        prefs(context).edit().putString(KEY_ALARM_CLOCK, json).apply();
    }

    /**
     * Answers whether an alarm was stored.
     */
    public static boolean removeAlarmClock(Context context) {
        // Read before removing, because after remove().apply() the in-memory preferences no longer
        // hold the key.
        boolean stored = prefs(context).contains(KEY_ALARM_CLOCK);
        prefs(context).edit().remove(KEY_ALARM_CLOCK).apply();
        return stored;
    }

    /**
     * Epoch millis at which the sleep timer stops playback, 0 when none is set.
     */
    public static Long getSleepTimerStopTime(Context context) {
        // Boxed on return; an absent key gives 0L, the same as an explicitly stored 0.
        return prefs(context).getLong(KEY_SLEEP_TIMER_STOP_TIME, 0L);
    }

    public static void setSleepTimerStopTime(Context context, long stopTime) {
        prefs(context).edit().putLong(KEY_SLEEP_TIMER_STOP_TIME, stopTime).apply();
    }

    public static void clearSleepTimer(Context context) {
        // Once the key is removed, getSleepTimerStopTime reads 0 again.
        prefs(context).edit().remove(KEY_SLEEP_TIMER_STOP_TIME).apply();
    }
}
