/*
 * Stores the id of the last chosen radio in the app's default preferences and reads 0 when none is
 * saved.
 */
package pribefen.coreradio.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PlayerStatePrefs {

    private static final String KEY_RADIO = "player.state.KEY_RADIO";

    /**
     * getRadioId returns this value when no id has been stored.
     */
    public static final Long DEFAULT_RADIO_ID = 0L;

    private static final String TAG = PlayerStatePrefs.class.getSimpleName();

    private SharedPreferences prefs;

    public PlayerStatePrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Long getRadioId() {
        return prefs.getLong(KEY_RADIO, DEFAULT_RADIO_ID);
    }

    /**
     * A null radioId throws on unboxing for putLong; apply writes to disk asynchronously.
     */
    public void setRadioId(Long radioId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_RADIO, radioId);
        editor.apply();
    }
}
