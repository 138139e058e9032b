package pribefen.coreradio.ui.activity;

import com.google.gson.Gson;

import pribefen.coreradio.storage.AnalyticsTracker;

/**
 * setGson fills AlarmClockActivity's own gson, which hides BaseActivity's field, and
 * setAnalyticsTracker fills analytics.
 */
public final class AlarmClockActivityInjector {
	public static void setGson(AlarmClockActivity instance, Gson gson) {
		instance.gson = gson;
	}

	public static void setAnalyticsTracker(AlarmClockActivity instance,
			AnalyticsTracker analyticsTracker) {
		instance.analytics = analyticsTracker;
	}
}
