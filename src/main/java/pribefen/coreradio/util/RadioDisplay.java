package pribefen.coreradio.util;

import android.content.Context;

import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.RadioCity;

/**
 * What the screens show of a radio. Images are looked up by name, radio_logo_ID and
 * radio_artwork_ID; 0 means the radio has none.
 */
public class RadioDisplay {

    /**
     * The radio's cities, comma separated; empty when it has none.
     */
    public static String getSubtitle(Radio radio) {
        StringBuilder subtitle = new StringBuilder();
        for (RadioCity city : radio.getCities()) {
            if (subtitle.length() > 0) {
                subtitle.append(", ");
            }
            subtitle.append(city.getName());
        }
        return subtitle.toString();
    }

    public static int getLogoResId(Context context, Radio radio) {
        return drawableId(context, "radio_logo_" + radio.getId());
    }

    public static int getArtworkResId(Context context, Radio radio) {
        return radio == null ? 0 : drawableId(context, "radio_artwork_" + radio.getId());
    }

    private static int drawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
