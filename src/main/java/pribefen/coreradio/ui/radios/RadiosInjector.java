/*
 * Assigns RadiosFragment's radioService, adManager and analytics fields, one static method each;
 * every call only assigns its argument, so null passes through and a repeat call overwrites the
 * earlier value.
 */
package pribefen.coreradio.ui.radios;

import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.storage.AdManager;
import pribefen.coreradio.storage.AnalyticsTracker;

public final class RadiosInjector {
	public static void injectRadioService(RadiosFragment instance, RadioService radioService) {
		instance.radioService = radioService;
	}

	public static void injectAdManager(RadiosFragment instance, AdManager adManager) {
		instance.adManager = adManager;
	}

	public static void injectAnalytics(RadiosFragment instance, AnalyticsTracker analytics) {
		instance.analytics = analytics;
	}
}
