package pribefen.coreradio.storage;

import android.content.Context;
import android.util.Log;

/**
 * No analytics service can be had: every screen and event is written to the log and nothing is
 * sent.
 */
public class AnalyticsTracker {

    private static final String TAG = AnalyticsTracker.class.getSimpleName();

    public AnalyticsTracker(Context context) {
    }

    public void trackScreen(String name) {
        Log.i(TAG, "Screen: " + name);
    }

    public void trackEvent(String category, String action) {
        Log.i(TAG, "Event: " + category + " / " + action);
    }

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, "Event: " + category + " / " + action + " / " + label);
    }
}
