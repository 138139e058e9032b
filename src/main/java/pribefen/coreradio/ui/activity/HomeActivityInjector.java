package pribefen.coreradio.ui.activity;

import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.storage.AdManager;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.storage.PlayerStatePrefs;

/**
 * The setter names differ from the fields they fill: setPlaybackManager fills interstitialAds,
 * setAlarmStorage fills lastRadioStore, and setRadioService fills radioService2.
 */
public final class HomeActivityInjector {
	public static void setPlaybackManager(HomeActivity instance, AdManager playbackManager) {
		instance.interstitialAds = playbackManager;
	}

	public static void setAnalyticsTracker(HomeActivity instance, AnalyticsTracker analyticsTracker) {
		instance.analytics = analyticsTracker;
	}

	public static void setAlarmStorage(HomeActivity instance, PlayerStatePrefs alarmStorage) {
		instance.lastRadioStore = alarmStorage;
	}

	public static void setRadioService(HomeActivity instance, RadioService radioService) {
		instance.radioService2 = radioService;
	}
}
