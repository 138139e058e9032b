package pribefen.coreradio.util;

import android.content.Context;
import android.os.Process;

/**
 * Decides which clients may browse the media service: this app itself and the system.
 */
public class CallerValidator {

    public CallerValidator(Context context) {
    }

    public boolean isCallerAllowed(Context context, String packageName, int uid) {
        return uid == Process.SYSTEM_UID
                || (uid == Process.myUid() && context.getPackageName().equals(packageName));
    }
}
