/*
 * Static setters that each write one of BaseActivity's four package-private dependencies into a
 * given instance. showAlarmDialog and onOptionsItemSelected read these fields, so they must be set
 * before either runs.
 */
package pribefen.coreradio.ui.activity;

import com.google.gson.Gson;

import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.storage.PlayerStatePrefs;

public final class BaseActivityInjector {
	public static void setGson(BaseActivity instance, Gson gson) {
		instance.gson = gson;
	}

	public static void setAnalyticsTracker(BaseActivity instance, AnalyticsTracker analyticsTracker) {
		instance.analyticsTracker = analyticsTracker;
	}

	public static void setPlayerStatePrefs(BaseActivity instance, PlayerStatePrefs playerStatePrefs) {
		instance.playerStatePrefs = playerStatePrefs;
	}

	public static void setRadioService(BaseActivity instance, RadioService radioService) {
		instance.radioService = radioService;
	}
}
