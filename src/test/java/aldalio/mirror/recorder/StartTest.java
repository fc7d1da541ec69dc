/*
 * Walks the launcher start one step at a time instead of through AppRun.startMain, so each stage
 * of the splash can be checked. It checks the app context, the splash layout, the storage
 * permission request, the background file scan and the splash delay, then has next() build the
 * main screen and checks for the Wi-Fi fragment and both tabs.
 */
package aldalio.mirror.recorder;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import aldalio.mirror.recorder.activity.LaunchActivity;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.fragment.WifiFragment;
import aldalio.mirror.recorder.shell.ShellRun;
import app.context.AppContext;
import app.util.FileScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher's start shows the splash, which asks for storage, scans and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSplashThenMainScreenWithWifiTab() {
        AppRun.device();
        // Set before the splash is built; with it false, the test expects the request for
        // WRITE_EXTERNAL_STORAGE checked below.
        ShellRun.allFilesAccess(false);
        Intent launch = AppRun.context().getPackageManager().getLaunchIntentForPackage(AppRun.context().getPackageName());
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        assertTrue(AppRun.context() instanceof MobieApp);
        assertEquals(AppRun.context(), AppContext.context);
        assertEquals(LaunchActivity.class, AppContext.launchActivity);
        // The first child of the content frame is the splash layout, and its second child holds
        // the app name.
        android.view.ViewGroup splashView = (android.view.ViewGroup) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), ((TextView) splashView.getChildAt(1)).getText().toString());
        assertTrue(splashView.isShown());

        // idle(0) runs tasks already due without moving the clock, enough for the splash to post
        // its permission request.
        AppRun.idle(0);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("splash asked for nothing", request);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        AppRun.waitFor("file scan", 5000, () -> FileScanner.scanFinished);
        // The scan can finish before the splash time has run out, so the main screen must not have
        // opened yet.
        assertFalse("main screen before the splash time", splash.isFinishing());

        // Moving the clock another 1500 ms takes the splash past its delay.
        AppRun.idle(1500);
        assertTrue(splash.isFinishing());
        // next() also destroys the finished splash, as the system would once the main screen
        // shows.
        MainActivity main = AppRun.next(splash, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_contanier) instanceof WifiFragment);
        assertTrue(main.wifiFragment.isVisible());
        assertTrue(main.findViewById(R.id.fl_wifi).isShown());
        assertTrue(main.findViewById(R.id.fl_usb).isShown());
    }
}
