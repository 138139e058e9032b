/*
 * Checks under Robolectric how AdManager counts views per interstitial key and when
 * loadInterstitial starts returning an ad. It also checks that a native ad loader built for a key
 * reports a failed load, and that NativeAdViewHolder swaps its row's child view to match the kind
 * of ad bound. Each test gets a new AdManager over the Robolectric application, and the view
 * counts are read back from the "PREFERENCE_AD_TRACKING" shared preferences.
 */
package pribefen.coreradio.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pribefen.coreradio.AppResources;
import pribefen.coreradio.ui.adapter2.NativeAdViewHolder;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private Context context;
    private AdManager ads;

    /**
     * Runs before every test, so the counts of one test never start from another test's AdManager
     * instance.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ads = new AdManager(context);
    }

    /**
     * Counts views on key one at a time. loadInterstitial must return null after counts 1 to
     * views-1 and an ad after count views, so views 3 gives null, null, then an ad. One more count
     * and load follows, and the stored count must still equal views.
     */
    private void assertDueAfter(String key, int views) {
        for (int view = 1; view < views; view++) {
            ads.countAdView(key);
            assertNull(key + " after " + view, ads.loadInterstitial(key, () -> { }));
        }
        ads.countAdView(key);
        assertNotNull(key + " after " + views, ads.loadInterstitial(key, () -> { }));
        // While due, views are not counted, so the ad stays due.
        ads.countAdView(key);
        InterstitialAd ad = ads.loadInterstitial(key, () -> { });
        assertNotNull(ad);
        // A non-null result is not yet loaded here, so a caller cannot treat it as ready to show.
        assertFalse("the stand-in never loads an ad", ad.isLoaded());
        assertEquals(views, context.getSharedPreferences("PREFERENCE_AD_TRACKING", 0).getLong(key, 0));
    }

    /**
     * Radio list items reach their threshold at three views, and the quick radio and alarm clock
     * keys at five. Each key is checked from its first view on, so the counts are kept per key and
     * do not add up across keys.
     */
    @Test
    public void listItemsAreDueEveryThirdAndScreensEveryFifthView() {
        assertDueAfter("INTERSTITIAL_RADIO_ITEM", 3);
        assertDueAfter("INTERSTITIAL_QUICK_RADIO", 5);
        assertDueAfter("INTERSTITIAL_ALARM_CLOCK", 5);
    }

    @Test
    public void unknownKeysAreNeverDue() {
        // Ten counts on a key outside the known ones never give an ad, so such keys have no
        // threshold at all.
        for (int view = 0; view < 10; view++) {
            ads.countAdView("SOMETHING_ELSE");
            assertNull(ads.loadInterstitial("SOMETHING_ELSE", () -> { }));
        }
    }

    @Test
    public void nativeAdLoaderReportsThatNoAdLoaded() {
        int[] failures = {0};
        ads.loadNativeAd("NATIVE_RADIO_LIST")
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        failures[0]++;
                    }
                })
                .build()
                .loadAd(ads.buildAdRequest());
        // The failure callback is delivered through the main looper, so idling it is needed before
        // the count can read exactly one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures[0]);
    }

    @Test
    public void adRowShowsEachKindOfAdInItsOwnWrapper() {
        ViewGroup row = (ViewGroup) LayoutInflater.from(context).inflate(AppResources.LayoutIds.native_ad, null);
        // One holder is rebound to alternating ad kinds. The child count of 1 shows that the
        // previous wrapper view is replaced, not kept beside the new one.
        NativeAdViewHolder holder = new NativeAdViewHolder(row);
        holder.bindAd(new NativeAppInstallAd("Install", "Body", new NativeAd.Image(null, null), "Get"));
        assertTrue(row.getChildAt(0) instanceof NativeAppInstallAdView);
        holder.bindAd(new NativeContentAd("Content", "Body", Collections.emptyList(), "Open"));
        assertEquals(1, row.getChildCount());
        assertTrue("a content ad is shown in the content ad view", row.getChildAt(0) instanceof NativeContentAdView);
        holder.bindAd(new NativeAppInstallAd("Install", "Body", new NativeAd.Image(null, null), "Get"));
        assertTrue(row.getChildAt(0) instanceof NativeAppInstallAdView);
    }
}
