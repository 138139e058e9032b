// Stand-in for com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK, which is not
// served here. Every callback is a no-op for callers to override; this stand-in only ever
// calls onAdFailedToLoad.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
