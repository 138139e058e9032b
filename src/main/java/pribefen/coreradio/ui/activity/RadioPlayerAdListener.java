/*
 * Callback for native app-install ad loads from the Google Mobile Ads SDK. It is created for one
 * RadioPlayerActivity, which it keeps as a final reference.
 */
package pribefen.coreradio.ui.activity;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

final class RadioPlayerAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {

    private final RadioPlayerActivity activity;

    RadioPlayerAdListener(final RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppInstallAdLoaded(final NativeAppInstallAd ad) {
    }

}
