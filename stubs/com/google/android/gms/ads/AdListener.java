// Stand-in for com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK, which is not
// served here. Every callback is a no-op for callers to override; this stand-in only ever
// calls a(int) (the ad failed to load).
package com.google.android.gms.ads;

public class AdListener {

    /** The ad was closed. */
    public void a() {
    }

    /** The ad was opened. */
    public void b() {
    }

    /** The ad was loaded. */
    public void c() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }
}
