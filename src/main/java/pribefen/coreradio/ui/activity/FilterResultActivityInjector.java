/*
 * Static setters that write an AnalyticsTracker into a FilterResultActivity's analytics field and
 * a RadioRepository into its radioRepository field.
 */
package pribefen.coreradio.ui.activity;

import pribefen.coreradio.domain.repository.RadioRepository;
import pribefen.coreradio.storage.AnalyticsTracker;

public final class FilterResultActivityInjector {
	public static void setAnalyticsTracker(FilterResultActivity instance, AnalyticsTracker analyticsTracker) {
		instance.analytics = analyticsTracker;
	}

	public static void setRadioRepository(FilterResultActivity instance, RadioRepository radioRepository) {
		instance.radioRepository = radioRepository;
	}
}
