// Stand-in for a native ad with images (com.google.android.gms.ads.b.i) of the Google Mobile Ads
// SDK, which is not served here. The stand-in never delivers one; only a test builds it and hands
// it to an a_2 listener.
package com.google.android.gms.ads.b;

import java.util.List;

public class i extends c {

    private final CharSequence headline;
    private final CharSequence body;
    private final List<c.b_2> images;
    private final CharSequence callToAction;

    public i(CharSequence headline, CharSequence body, List<c.b_2> images, CharSequence callToAction) {
        this.headline = headline;
        this.body = body;
        this.images = images;
        this.callToAction = callToAction;
    }

    public CharSequence b() {
        return headline;
    }

    public List<c.b_2> c() {
        return images;
    }

    public CharSequence d() {
        return body;
    }

    public CharSequence f() {
        return callToAction;
    }

    public interface a_2 {
        void a(i ad);
    }
}
