// Stand-in for the native ad base class of the Google Mobile Ads SDK, which is not served here.
// Its nested Image is one image of an ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        public Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        /** The image ready to show, or null. */
        public Drawable getDrawable() {
            return drawable;
        }

        /** Where the image can be loaded from, or null. */
        public Uri getUri() {
            return uri;
        }
    }
}
