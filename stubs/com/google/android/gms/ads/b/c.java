// Stand-in for the native ad base class (com.google.android.gms.ads.b.c) of the Google Mobile Ads
// SDK, which is not served here. Its nested b_2 is one image of an ad.
package com.google.android.gms.ads.b;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class c {

    public static class b_2 {
        private final Drawable drawable;
        private final Uri uri;

        public b_2(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        /** The image ready to show, or null. */
        public Drawable a() {
            return drawable;
        }

        /** Where the image can be loaded from, or null. */
        public Uri b() {
            return uri;
        }
    }
}
