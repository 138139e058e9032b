package pribefen.coreradio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

public class DialogFactory {

    /**
     * A dialog with a spinner, built but not shown.
     */
    public static AlertDialog loadingDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .create();
    }
}
