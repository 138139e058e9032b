// Stand-in for com.google.android.gms.ads.AdLoader of the Google Mobile Ads SDK, which is not
// served here. It loads no ad: a request only reports, posted on the main looper, that the ad
// failed to load. Nothing here ever hands an ad to the ad listeners.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.b.d;
import com.google.android.gms.ads.b.g;
import com.google.android.gms.ads.b.i;

public class AdLoader {

    private final String adUnitId;
    private final g.a_2 contentAdListener;
    private final i.a_2 installAdListener;
    private final AdListener adListener;
    private final d options;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.contentAdListener = builder.contentAdListener;
        this.installAdListener = builder.installAdListener;
        this.adListener = builder.adListener;
        this.options = builder.options;
    }

    /**
     * Posted rather than called, so a caller that loads from a constructor or sets its own
     * loading state right after this call sees the failure afterwards.
     */
    public void a(AdRequest request) {
        final AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(AdRequest.ERROR_CODE_NO_FILL));
        }
    }

    public static class Builder {
        private final String adUnitId;
        private g.a_2 contentAdListener;
        private i.a_2 installAdListener;
        private AdListener adListener;
        private d options;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder a(g.a_2 listener) {
            this.contentAdListener = listener;
            return this;
        }

        public Builder a(i.a_2 listener) {
            this.installAdListener = listener;
            return this;
        }

        public Builder a(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder a(d options) {
            this.options = options;
            return this;
        }

        public AdLoader a() {
            return new AdLoader(this);
        }
    }
}
