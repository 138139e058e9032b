/*
 * Single static setter that writes an AnalyticsTracker into SettingsActivity's own
 * analyticsTracker field.
 */
package pribefen.coreradio.ui.activity;

import pribefen.coreradio.storage.AnalyticsTracker;

public final class SettingsActivityInjector {
	public static void setAnalyticsTracker(SettingsActivity instance,
			AnalyticsTracker analyticsTracker) {
		instance.analyticsTracker = analyticsTracker;
	}
}
