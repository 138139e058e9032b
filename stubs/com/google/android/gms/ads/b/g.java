// Stand-in for a native ad with an icon (com.google.android.gms.ads.b.g) of the Google Mobile Ads
// SDK, which is not served here. The stand-in never delivers one; only a test builds it and hands
// it to an a_2 listener.
package com.google.android.gms.ads.b;

public class g extends c {

    private final CharSequence headline;
    private final CharSequence body;
    private final c.b_2 icon;
    private final CharSequence callToAction;

    public g(CharSequence headline, CharSequence body, c.b_2 icon, CharSequence callToAction) {
        this.headline = headline;
        this.body = body;
        this.icon = icon;
        this.callToAction = callToAction;
    }

    public CharSequence b() {
        return headline;
    }

    public CharSequence d() {
        return body;
    }

    public c.b_2 e() {
        return icon;
    }

    public CharSequence f() {
        return callToAction;
    }

    public interface a_2 {
        void a(g ad);
    }
}
