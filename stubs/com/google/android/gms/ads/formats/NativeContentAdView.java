// Stand-in for the native content ad view of the Google Mobile Ads SDK, which is not served here,
// that shows a NativeContentAd. It is a plain FrameLayout keeping the child views registered for
// the ad's parts and the ad it shows.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {

    private View imageView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private NativeContentAd nativeAd;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setImageView(View view) {
        this.imageView = view;
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public void setNativeAd(NativeContentAd ad) {
        this.nativeAd = ad;
    }
}
