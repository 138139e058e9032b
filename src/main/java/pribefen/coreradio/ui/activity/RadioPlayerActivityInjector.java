/*
 * Static setters that write six injected objects into a RadioPlayerActivity. These are a Gson, an
 * AdManager, an AnalyticsTracker, a BlurHelper, a PlayerStatePrefs and a RadioService. Each method
 * does one plain assignment, with no checks and no required order.
 */
package pribefen.coreradio.ui.activity;

import com.google.gson.Gson;

import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.storage.AdManager;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.storage.BlurHelper;
import pribefen.coreradio.storage.PlayerStatePrefs;

/**
 * Each setter is named after the type it injects: setBlurHelper fills bitmapBlurrer and
 * setPlayerStatePrefs fills playingRadioProvider.
 */
public final class RadioPlayerActivityInjector {
	/**
	 * gson and radioService share their names with BaseActivity's fields; these setters write
	 * whichever field that name resolves to on RadioPlayerActivity.
	 */
	public static void setGson(RadioPlayerActivity instance, Gson gson) {
		instance.gson = gson;
	}

	public static void setAdManager(RadioPlayerActivity instance, AdManager adManager) {
		instance.adManager = adManager;
	}

	/**
	 * The tracker goes into a field named analytics, not analyticsTracker as in BaseActivity.
	 */
	public static void setAnalyticsTracker(RadioPlayerActivity instance, AnalyticsTracker analyticsTracker) {
		instance.analytics = analyticsTracker;
	}

	public static void setBlurHelper(RadioPlayerActivity instance, BlurHelper blurHelper) {
		instance.bitmapBlurrer = blurHelper;
	}

	public static void setPlayerStatePrefs(RadioPlayerActivity instance, PlayerStatePrefs playerStatePrefs) {
		instance.playingRadioProvider = playerStatePrefs;
	}

	public static void setRadioService(RadioPlayerActivity instance, RadioService radioService) {
		instance.radioService = radioService;
	}
}
