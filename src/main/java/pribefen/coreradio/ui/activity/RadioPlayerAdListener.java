package pribefen.coreradio.ui.activity;

import com.google.android.gms.ads.b.g;

/**
 * Ad callback tied to one player activity; receiving an ad changes nothing.
 */
final class RadioPlayerAdListener implements g.a_2 {

    private final RadioPlayerActivity activity;

    RadioPlayerAdListener(final RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final g ad) {
    }

}
