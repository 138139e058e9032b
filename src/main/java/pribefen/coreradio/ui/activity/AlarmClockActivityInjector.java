package pribefen.coreradio.ui.activity;

import com.google.gson.Gson;

import pribefen.coreradio.storage.AnalyticsTracker;

/**
 * setGson fills gson2 and setAnalyticsTracker fills analytics on AlarmClockActivity.
 */
public final class AlarmClockActivityInjector {
	public static void setGson(AlarmClockActivity instance, Gson gson) {
		instance.gson2 = gson;
	}

	public static void setAnalyticsTracker(AlarmClockActivity instance,
			AnalyticsTracker analyticsTracker) {
		instance.analytics = analyticsTracker;
	}
}
