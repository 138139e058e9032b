package pribefen.coreradio.ui.activity;

import com.google.android.gms.ads.b.i;

/**
 * Banner callback tied to one player activity; receiving an ad changes nothing.
 */
final class RadioPlayerBannerListener implements i.a_2 {

    private final RadioPlayerActivity activity;

    RadioPlayerBannerListener(final RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final i ad) {
    }

}
