/*
 * Drives a full launch under Robolectric and reports on the home screen instead of asserting
 * anything. It prints each tab, with the selected one marked, then the text of every shown
 * station-name view, and then writes a rendered screenshot. Background work runs in real time, so
 * the main looper is idled repeatedly before the screen is read.
 */
package pribefen.coreradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pribefen.coreradio.service.MediaService;

/**
 * The app's start, with Robolectric as the Android host: the host creates App from the manifest,
 * binds the media service for browsers, starts the launcher activity, lets the main looper
 * settle, then this prints what the home screen shows and writes target/home.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        MediaService service = Robolectric.setupService(MediaService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loaded by name, so the run follows whatever activity the manifest declares as launcher.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 50 rounds of idling with 20 ms sleeps give background threads about one second of wall
        // time, and run whatever they post back to the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View root = activity.getWindow().getDecorView();
        // The home layout must contain a TabLayout with this id; without one, tabs is null and the
        // loop throws.
        TabLayout tabs = root.findViewById(AppResources.Ids.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
        }
        printNames(root);

        // 720 by 1280 pixels equals the configured 360 by 640 dp at xhdpi's scale of 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // A relative path, so the file lands in the working directory's target folder, which must
        // already exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static void printNames(View view) {
        // isShown also requires every ancestor to be visible, so names inside hidden views are
        // skipped.
        if (view.getId() == AppResources.Ids.radio_name && view.isShown()) {
            System.out.println("Station: " + ((TextView) view).getText());
        }
        // Depth-first, so stations print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printNames(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
