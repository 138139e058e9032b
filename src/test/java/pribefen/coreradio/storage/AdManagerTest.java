package pribefen.coreradio.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private Context context;
    private AdManager ads;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ads = new AdManager(context);
    }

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
        assertFalse("the stand-in never loads an ad", ad.a());
        assertEquals(views, context.getSharedPreferences("PREFERENCE_AD_TRACKING", 0).getLong(key, 0));
    }

    @Test
    public void listItemsAreDueEveryThirdAndScreensEveryFifthView() {
        assertDueAfter("INTERSTITIAL_RADIO_ITEM", 3);
        assertDueAfter("INTERSTITIAL_QUICK_RADIO", 5);
        assertDueAfter("INTERSTITIAL_ALARM_CLOCK", 5);
    }

    @Test
    public void unknownKeysAreNeverDue() {
        for (int view = 0; view < 10; view++) {
            ads.countAdView("SOMETHING_ELSE");
            assertNull(ads.loadInterstitial("SOMETHING_ELSE", () -> { }));
        }
    }

    @Test
    public void nativeAdLoaderReportsThatNoAdLoaded() {
        int[] failures = {0};
        ads.loadNativeAd("NATIVE_RADIO_LIST")
                .a(new AdListener() {
                    @Override
                    public void a(int errorCode) {
                        failures[0]++;
                    }
                })
                .a()
                .a(ads.buildAdRequest());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures[0]);
    }
}
