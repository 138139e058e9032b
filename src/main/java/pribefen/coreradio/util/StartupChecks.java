/*
 * Opens the raw station catalog resource and reads a single byte from it. The result is true if a
 * byte comes back, and false if the resource is empty, missing or unreadable, in which case the
 * error is logged. try-with-resources closes the stream in every case.
 */
package pribefen.coreradio.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import pribefen.coreradio.AppResources;

/**
 * Answers whether the app can run: the bundled station catalog opens.
 */
public class StartupChecks {

    private static final String TAG = StartupChecks.class.getSimpleName();

    public static boolean check(Context context) {
        try (InputStream in = context.getResources().openRawResource(AppResources.RawResources.radio_list)) {
            return in.read() != -1;
        } catch (IOException | Resources.NotFoundException e) {
            Log.e(TAG, "The station catalog cannot be opened", e);
            return false;
        }
    }
}
