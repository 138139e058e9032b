/*
 * Static setters that fill FavoriteRadiosFragment's three service fields, one per dependency. They
 * can reach those package-private fields only because this class shares the fragment's package,
 * and the fields must be set before the fragment loads or handles a tap.
 */
package pribefen.coreradio.ui.radios;

import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.storage.AdManager;
import pribefen.coreradio.storage.AnalyticsTracker;

public final class FavoriteRadiosInjector {
	public static void injectRadioService(FavoriteRadiosFragment instance, RadioService radioService) {
		instance.radioService = radioService;
	}

	public static void injectAdManager(FavoriteRadiosFragment instance, AdManager adManager) {
		instance.adManager = adManager;
	}

	public static void injectAnalytics(FavoriteRadiosFragment instance, AnalyticsTracker analytics) {
		instance.analytics = analytics;
	}
}
