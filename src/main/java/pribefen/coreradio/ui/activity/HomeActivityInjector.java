package pribefen.coreradio.ui.activity;

import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.storage.AdManager;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.storage.PlayerStatePrefs;

/**
 * Each setter is named after the type it injects: setAdManager fills interstitialAds and
 * setPlayerStatePrefs fills lastRadioStore. radioService hides BaseActivity's field.
 */
public final class HomeActivityInjector {
	public static void setAdManager(HomeActivity instance, AdManager adManager) {
		instance.interstitialAds = adManager;
	}

	public static void setAnalyticsTracker(HomeActivity instance, AnalyticsTracker analyticsTracker) {
		instance.analytics = analyticsTracker;
	}

	public static void setPlayerStatePrefs(HomeActivity instance, PlayerStatePrefs playerStatePrefs) {
		instance.lastRadioStore = playerStatePrefs;
	}

	public static void setRadioService(HomeActivity instance, RadioService radioService) {
		instance.radioService = radioService;
	}
}
