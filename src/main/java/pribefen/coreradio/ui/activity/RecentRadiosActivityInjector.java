/*
 * Static setters that write an AnalyticsTracker and a RadioService into the fields
 * RecentRadiosActivity declares itself, which hide BaseActivity's.
 */
package pribefen.coreradio.ui.activity;

import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.storage.AnalyticsTracker;

public final class RecentRadiosActivityInjector {
	public static void setAnalyticsTracker(RecentRadiosActivity instance,
			AnalyticsTracker analyticsTracker) {
		instance.analyticsTracker = analyticsTracker;
	}

	public static void setRadioService(RecentRadiosActivity instance, RadioService radioService) {
		instance.radioService = radioService;
	}
}
