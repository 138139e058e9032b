package pribefen.coreradio.ui.activity;

import com.google.gson.Gson;

import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.storage.AdManager;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.storage.BlurHelper;
import pribefen.coreradio.storage.PlayerStatePrefs;

/**
 * The setter names differ from the fields: setPlayerHelper fills bitmapBlurrer, setAlarmStorage
 * fills playingRadioProvider, and setPlaybackManager fills adManager.
 */
public final class RadioPlayerActivityInjector {
	public static void setGson(RadioPlayerActivity instance, Gson gson) {
		instance.gson = gson;
	}

	public static void setPlaybackManager(RadioPlayerActivity instance, AdManager playbackManager) {
		instance.adManager = playbackManager;
	}

	public static void setAnalyticsTracker(RadioPlayerActivity instance, AnalyticsTracker analyticsTracker) {
		instance.analytics = analyticsTracker;
	}

	public static void setPlayerHelper(RadioPlayerActivity instance, BlurHelper playerHelper) {
		instance.bitmapBlurrer = playerHelper;
	}

	public static void setAlarmStorage(RadioPlayerActivity instance, PlayerStatePrefs alarmStorage) {
		instance.playingRadioProvider = alarmStorage;
	}

	public static void setRadioService(RadioPlayerActivity instance, RadioService radioService) {
		instance.radioService = radioService;
	}
}
