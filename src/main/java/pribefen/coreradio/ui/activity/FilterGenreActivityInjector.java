/*
 * Static setters that write an AnalyticsTracker into a FilterGenreActivity's analytics field and a
 * FilterRepository into its filterRepository field, one assignment each.
 */
package pribefen.coreradio.ui.activity;

import pribefen.coreradio.domain.repository.FilterRepository;
import pribefen.coreradio.storage.AnalyticsTracker;

public final class FilterGenreActivityInjector {
	public static void setAnalyticsTracker(FilterGenreActivity instance,
			AnalyticsTracker analyticsTracker) {
		instance.analytics = analyticsTracker;
	}

	public static void setFilterRepository(FilterGenreActivity instance,
			FilterRepository filterRepository) {
		instance.filterRepository = filterRepository;
	}
}
