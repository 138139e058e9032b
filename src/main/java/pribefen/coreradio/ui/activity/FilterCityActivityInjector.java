/*
 * Static setters that write an AnalyticsTracker into a FilterCityActivity's analytics field and a
 * FilterRepository into its filterRepository field.
 */
package pribefen.coreradio.ui.activity;

import pribefen.coreradio.domain.repository.FilterRepository;
import pribefen.coreradio.storage.AnalyticsTracker;

public final class FilterCityActivityInjector {
	public static void setAnalyticsTracker(FilterCityActivity instance,
			AnalyticsTracker analyticsTracker) {
		instance.analytics = analyticsTracker;
	}

	public static void setFilterRepository(FilterCityActivity instance,
			FilterRepository filterRepository) {
		instance.filterRepository = filterRepository;
	}
}
