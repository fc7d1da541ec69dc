package aldalio.mirror.recorder;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import aldalio.mirror.recorder.activity.LaunchActivity;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.broadcast.USBStartReceiver;
import aldalio.mirror.recorder.broadcast.USBStopReceiver;
import app.util.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the app as its launcher does and drives it as a user would. Each test class
 * runs in a JVM of its own (pom: reuseForks=false), so the app's static state starts fresh.
 */
public final class AppRun {

    private AppRun() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** What a device gives the app: its package under its uid, shared storage, the PC on loopback. */
    public static void device() {
        Context context = context();
        shadowOf(context.getPackageManager()).setPackagesForUid(Process.myUid(), context.getPackageName());
        ShadowEnvironment.addExternalDir("emulated/0");
        System.setProperty("mirror.peer.host", "127.0.0.1");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // From API 26 the PC's implicit broadcasts (adb am broadcast, power gone) reach only the
        // USB receivers that MainActivity registers; Robolectric also registers the manifest's.
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            boolean manifest = wrapper.getContext() == app || wrapper.getContext() == app.getBaseContext();
            if (manifest && (wrapper.getBroadcastReceiver() instanceof USBStartReceiver
                    || wrapper.getBroadcastReceiver() instanceof USBStopReceiver)) {
                app.unregisterReceiver(wrapper.getBroadcastReceiver());
            }
        }
    }

    /** The launcher's start: splash, then the main screen (privacy not yet agreed). */
    public static MainActivity startMain() {
        device();
        Context context = context();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity", launch);
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        CONTROLLERS.put(controller.get(), controller);
        LaunchActivity splash = controller.get();
        idle(2000);
        assertTrue("splash did not finish", splash.isFinishing());
        return next(splash, MainActivity.class);
    }

    /** The launcher's start, with the privacy overlay agreed to by a tap on its button. */
    public static MainActivity startAgreed() {
        MainActivity main = startMain();
        if (!PrefsUtil.getBoolean(main, "KEY_ARGEE_STATE", false)) {
            click(main, R.id.tv_agree);
        }
        return main;
    }

    /** Builds the activity that {@code from} started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        if (from.isFinishing() && CONTROLLERS.containsKey(from)) {
            // The system destroys a finished activity once the next one shows.
            CONTROLLERS.remove(from).pause().stop().destroy();
        }
        idle(0);
        return controller.get();
    }

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /** The controller of an activity that next() built, to move it through its lifecycle as the system would. */
    public static ActivityController<?> controller(Activity activity) {
        return CONTROLLERS.get(activity);
    }

    /** Creates and starts the service that the app asked for last, as the system would. */
    public static <T extends Service> T runService(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(type.getSimpleName() + " was not started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        idle(0);
        return service;
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        assertTrue(activity.getResources().getResourceEntryName(id) + " did not take the click", view.performClick());
        idle(0);
    }

    /** Runs the main looper's due tasks, moving the clock on by {@code millis}. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (real time) for work on other threads, running the main looper meanwhile. */
    public static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle(10);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
