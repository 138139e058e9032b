// Stand-in for the native ad options of the Google Mobile Ads SDK, which is not served here, built
// through its nested Builder.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    private final boolean imageUrlsOnly;

    private NativeAdOptions(boolean imageUrlsOnly) {
        this.imageUrlsOnly = imageUrlsOnly;
    }

    public static class Builder {
        private boolean imageUrlsOnly;

        public Builder setReturnUrlsForImageAssets(boolean imageUrlsOnly) {
            this.imageUrlsOnly = imageUrlsOnly;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(imageUrlsOnly);
        }
    }
}
