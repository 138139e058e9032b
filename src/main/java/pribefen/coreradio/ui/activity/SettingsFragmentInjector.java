/*
 * Single static setter that writes an AnalyticsTracker into the nested SettingsFragment's
 * analyticsTracker field.
 */
package pribefen.coreradio.ui.activity;

import pribefen.coreradio.storage.AnalyticsTracker;

public final class SettingsFragmentInjector {
	public static void setAnalyticsTracker(SettingsActivity.SettingsFragment instance,
			AnalyticsTracker analyticsTracker) {
		instance.analyticsTracker = analyticsTracker;
	}
}
