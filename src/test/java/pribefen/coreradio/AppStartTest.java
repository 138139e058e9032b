/*
 * Checks under Robolectric that the App instance has built its component and that the launcher
 * intent opens HomeActivity, which then gets through setup() without finishing.
 */
package pribefen.coreradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.MediaBrowserServiceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pribefen.coreradio.service.MediaService;
import pribefen.coreradio.ui.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appBuildsItsComponentAndStartsTheLauncherHomeActivity() {
        // The cast holds because the host creates the manifest's application class.
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(app.getComponent());
        // The host's part: the media service's binder is there for the home screen's browser.
        MediaService service = Robolectric.setupService(MediaService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));

        // Resolves the manifest's launcher entry, so a different launcher activity fails the next
        // assertion.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives create, start, postCreate, resume and visible, in that order.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Any finish() call during those callbacks would make this true.
        assertFalse(home.isFinishing());
    }
}
