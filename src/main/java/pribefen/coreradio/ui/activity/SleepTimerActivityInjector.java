/*
 * Single static setter that writes an AnalyticsTracker into SleepTimerActivity's own
 * analyticsTracker field.
 */
package pribefen.coreradio.ui.activity;

import pribefen.coreradio.storage.AnalyticsTracker;

public final class SleepTimerActivityInjector {
	public static void setAnalyticsTracker(SleepTimerActivity instance,
			AnalyticsTracker analyticsTracker) {
		instance.analyticsTracker = analyticsTracker;
	}
}
