// Stand-in for the native ad options (com.google.android.gms.ads.b.d) of the Google Mobile Ads
// SDK, which is not served here, built through its nested builder a_2.
package com.google.android.gms.ads.b;

public class d {

    private final boolean imageUrlsOnly;

    private d(boolean imageUrlsOnly) {
        this.imageUrlsOnly = imageUrlsOnly;
    }

    public static class a_2 {
        private boolean imageUrlsOnly;

        public a_2 a(boolean imageUrlsOnly) {
            this.imageUrlsOnly = imageUrlsOnly;
            return this;
        }

        public d a() {
            return new d(imageUrlsOnly);
        }
    }
}
