/*
 * Gates interstitial ads by a per-key view counter kept in a private preferences file, and turns
 * the app's string ad keys into ad unit ids read from string resources. shouldShowAd decides from
 * the counter. loadInterstitial returns a loading ad only when one is due. The counter then moves
 * on in one of two ways: through countAdView while no ad is due, or through the ad's onAdOpened
 * once one is shown. Native ad keys bypass the counters and just get a loader builder.
 */
package pribefen.coreradio.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import pribefen.coreradio.AppResources;

/**
 * Interface to AdMob
 * Centralized place for ad unit ids, ad requests and interstitial frequency
 */

public class AdManager {

    private static final String TAG = AdManager.class.getSimpleName();
    private static final String ADMOB_APP_ID = "fuck";

    private final Context context;
    private SharedPreferences prefs;

    public AdManager(Context context) {
        this.context = context;
        // Mode 0 is MODE_PRIVATE; this file holds one long counter per interstitial key.
        this.prefs = context.getSharedPreferences("PREFERENCE_AD_TRACKING", 0);
    }

    /**
     * Joins the app id and a unit suffix with a slash, so a suffix "abc" becomes ADMOB_APP_ID
     * followed by "/abc".
     */
    private static String formatAdId(String id) { return String.format("%s/%s", ADMOB_APP_ID, id); }

    /**
     * Starts from 0 when the key is absent, so the first call stores 1.
     */
    private void incrementCount(String key) {
        long count = prefs.getLong(key, 0L) + 1L;
        prefs.edit().putLong(key, count).apply();
    }

    /**
     * An ad is due when the counter is a multiple of the key's interval: 3 for the list item keys,
     * 5 for quick radio, sleep timer and alarm clock. An absent counter reads as 1 here, so
     * nothing is due at first; with interval 3, stored values 3, 6 and 9 make an ad due. Unknown
     * keys keep value 1 and interval 3 and so are never due.
     */
    private boolean shouldShowAd(String key) {
        int offset = 3;
        boolean result = false;
        long value = 1;

        switch (key) {
            case "INTERSTITIAL_RADIO_ITEM":
            case "INTERSTITIAL_FAVORITE_RADIO_ITEM":
            case "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM":
                value = prefs.getLong(key, 1);
                break;
            case "INTERSTITIAL_QUICK_RADIO":
            case "INTERSTITIAL_SLEEP_TIMER":
            case "INTERSTITIAL_ALARM_CLOCK":
                offset = 5;
                value = prefs.getLong(key, 1);
                break;
            default:
                Log.e(TAG, "Something strange is happening, an unknown adId");
        }

        if (value % offset == 0) { result = true; }
        return result;
    }

    public AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("fuck")
                .addTestDevice("fuck")
                .addTestDevice("fuck")
                .addTestDevice("fuck")
                .addTestDevice("fuck")
                .addTestDevice("fuck")
                .addTestDevice("fuck")
                .addTestDevice("fuck")
                .addTestDevice("fuck")
                .addTestDevice("fuck")
                .addTestDevice("fuck")
                .build();
    }

    /**
     * Returns null when no ad is due, so callers must handle null. When an ad is due, the counter
     * is advanced only in the listener's onAdOpened() override, not here.
     */
    public InterstitialAd loadInterstitial(final String adId, final AdCallback callback) {
        InterstitialAd ad = null;
        if (shouldShowAd(adId)) {
            AdRequest adRequest = buildAdRequest();
            ad = new InterstitialAd(context);
            String id = "";
            switch (adId) {
                case "INTERSTITIAL_RADIO_ITEM":
                    id = formatAdId(context.getString(AppResources.StringIds.itr));
                    break;
                case "INTERSTITIAL_FAVORITE_RADIO_ITEM":
                    id = formatAdId(context.getString(AppResources.StringIds.ifl));
                    break;
                case "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM":
                    id = formatAdId(context.getString(AppResources.StringIds.irl));
                    break;
                case "INTERSTITIAL_QUICK_RADIO":
                    id = formatAdId(context.getString(AppResources.StringIds.iqr));
                    break;
                case "INTERSTITIAL_SLEEP_TIMER":
                    id = formatAdId(context.getString(AppResources.StringIds.ist));
                    break;
                case "INTERSTITIAL_ALARM_CLOCK":
                    id = formatAdId(context.getString(AppResources.StringIds.iac));
                    break;
                default:
                    Log.e(TAG, "Unknown AD requested...");
            }

            ad.setAdUnitId(id);
            ad.loadAd(adRequest);
            // onAdClosed hands control back through the callback, so callback must be non-null
            // whenever an ad is due; onAdOpened moves the counter past its due value.
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    callback.onFinished();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    incrementCount(adId);
                }
            });
        }
        return ad;
    }

    /**
     * Counts a view only while no ad is due, so the counter stays on a due value until an
     * interstitial opens. Trace with interval 3: four calls on an absent key store 1, 2 and 3,
     * then the fourth finds 3 due and leaves it.
     */
    public void countAdView(String adId) {
        if (!shouldShowAd(adId)) {
            incrementCount(adId);
        }
    }

    /**
     * Native ads do not touch the counters; a key not listed below leaves the unit id empty.
     */
    public AdLoader.Builder loadNativeAd(final String adId) {
        String id = "";
        switch (adId) {
            case "NATIVE_RADIO_LIST":
                id = formatAdId(context.getString(AppResources.StringIds.natr));
                break;
            case "NATIVE_FAVORITE_RADIO_LIST":
                id = formatAdId(context.getString(AppResources.StringIds.nafl));
                break;
            case "NATIVE_RADIO_PLAYER":
                id = formatAdId(context.getString(AppResources.StringIds.narp));
                break;
            case "NATIVE_RECENT_RADIO_LIST":
                id = formatAdId(context.getString(AppResources.StringIds.narr));
                break;
            case "NATIVE_FILTER_RESULT":
                id = formatAdId(context.getString(AppResources.StringIds.nafr));
                break;
        }
        return new AdLoader.Builder(context, id);
    }

    public interface AdCallback {
        void onFinished();
    }
}
