/*
 * Callback for native content ad loads from the Google Mobile Ads SDK. It is created for one
 * RadioPlayerActivity, which it keeps as a final reference.
 */
package pribefen.coreradio.ui.activity;

import com.google.android.gms.ads.formats.NativeContentAd;

final class RadioPlayerBannerListener implements NativeContentAd.OnContentAdLoadedListener {

    private final RadioPlayerActivity activity;

    RadioPlayerBannerListener(final RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentAdLoaded(final NativeContentAd ad) {
    }

}
