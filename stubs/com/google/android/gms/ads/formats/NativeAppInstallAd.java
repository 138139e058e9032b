// Stand-in for the native app install ad (an ad with an icon) of the Google Mobile Ads SDK, which
// is not served here. The stand-in never delivers one; only a test builds it and hands it to an
// OnAppInstallAdLoadedListener.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {

    private final CharSequence headline;
    private final CharSequence body;
    private final NativeAd.Image icon;
    private final CharSequence callToAction;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, NativeAd.Image icon, CharSequence callToAction) {
        this.headline = headline;
        this.body = body;
        this.icon = icon;
        this.callToAction = callToAction;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
