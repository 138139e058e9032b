// Stand-in for the native content ad (an ad with images) of the Google Mobile Ads SDK, which is not
// served here. The stand-in never delivers one; only a test builds it and hands it to an
// OnContentAdLoadedListener.
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {

    private final CharSequence headline;
    private final CharSequence body;
    private final List<NativeAd.Image> images;
    private final CharSequence callToAction;

    public NativeContentAd(CharSequence headline, CharSequence body, List<NativeAd.Image> images, CharSequence callToAction) {
        this.headline = headline;
        this.body = body;
        this.images = images;
        this.callToAction = callToAction;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
