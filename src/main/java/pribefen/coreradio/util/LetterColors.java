/*
 * Gives each letter a color drawn at random from a resource palette on first request, then returns
 * the same color from a private preferences file on later calls.
 */
package pribefen.coreradio.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

import pribefen.coreradio.AppResources;

public class LetterColors {

    public static int getLetterColor(Context context, char letter) {

        SharedPreferences prefs = context.getSharedPreferences(
                "COLOR_LETTER_KEY", Context.MODE_PRIVATE);

        int[] colors = context.getResources().getIntArray(AppResources.Arrays.image_text_colors);
        // Keys are case-sensitive, so 'a' and 'A' become LETTER-a and LETTER-A and get separate
        // colors.
        String letterKey = String.format("LETTER-%c", letter);

        // -1 marks a letter with no stored color; the palette must not be empty, since nextInt(0)
        // throws.
        int defaultColor = -1;
        int color = prefs.getInt(letterKey, defaultColor);
        if (color == defaultColor) {
            int which = new Random().nextInt(colors.length);
            prefs.edit().putInt(letterKey, colors[which]).apply();
            color = colors[which];
        }
        return color;
    }
}
