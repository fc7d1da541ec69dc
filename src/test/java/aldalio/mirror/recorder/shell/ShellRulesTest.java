/*
 * Covers the rules and edge paths the other shell tests rely on, each test starting from a fresh
 * process state. It checks the background flag and keep-alive player against activity stops and
 * restarts, and receiver registration after consent and removal on destroy. It also covers the
 * heartbeat watchdog timer, network loss and power loss, and a STOP reaching a service that never
 * ran. The rest check the brand test on connection-abort errors, the splash screen with all-files
 * access, and a notification tap after the main screen is gone.
 */
package aldalio.mirror.recorder.shell;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalrotor.keep.alive.AliveAction;
import com.jalrotor.keep.alive.KeepAliveService;
import com.jalrotor.lib_tool.ForegroundActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.MobieApp;
import aldalio.mirror.recorder.activity.LaunchActivity;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.broadcast.USBStartReceiver;
import aldalio.mirror.recorder.broadcast.USBStopReceiver;
import app.state.AppState;
import app.util.AudioPermissionEvent;
import app.util.ErrorEvent;
import app.util.HeartEvent;
import app.util.IntBox;
import app.network.NetworkReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths jobs 1-7 rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {

    /**
     * Lists the class of each receiver registered on the application. Duplicates stay in the list,
     * so a double registration counts as two.
     */
    private static List<Class<?>> receivers() {
        return shadowOf((android.app.Application) MobieApp.instance).getRegisteredReceivers().stream().map(w -> (Class<?>) w.broadcastReceiver.getClass())
                .collect(Collectors.toList());
    }

    @Before
    public void freshProcess() {
        ShellRun.freshProcess();
    }

    @Test
    public void backgroundOnlyWhileNoActivityIsStartedAndThePlayerFollows() {
        MainActivity main = AppRun.startAgreed();
        KeepAliveService service = AppRun.runService(KeepAliveService.class);
        assertFalse(AppState.background);
        // In the foreground the player is not playing; it plays only while the app is in the
        // background.
        assertFalse(service.player.isPlaying());

        AppRun.controller(main).pause().stop();
        AppRun.idle(0);
        assertTrue(AppState.background);
        // counter reads 0 once the only activity is stopped, the same moment background becomes
        // true.
        assertEquals(0, MobieApp.instance.counter);
        assertTrue("keep-alive player silent in the background", service.player.isPlaying());

        AppRun.controller(main).restart().resume();
        AppRun.idle(0);
        assertFalse(AppState.background);
        assertFalse(service.player.isPlaying());
    }

    @Test
    public void receiversRegisteredOnceAfterConsentAndGoneOnDestroy() {
        AppRun.device();
        // Receivers registered before the screen exists form a baseline. The baseline is
        // subtracted later, leaving only what consent added.
        List<Class<?>> declared = receivers();
        MainActivity main = AppRun.startMain();
        assertEquals("registered before consent", declared.size(), receivers().size());
        AppRun.click(main, aldalio.mirror.recorder.R.id.tv_agree);
        List<Class<?>> registered = receivers();
        // List.remove(Object) drops one occurrence per baseline entry, so an extra registration of
        // a baseline type would remain and be counted.
        declared.forEach(registered::remove);
        for (Class<?> type : new Class<?>[]{USBStartReceiver.class, USBStopReceiver.class, NetworkReceiver.class,
                MainActivity.UsbStateReceiver.class, MainActivity.OrientationReceiver.class}) {
            assertEquals(type.getSimpleName(), 1, registered.stream().filter(type::equals).count());
        }
        AppRun.controller(main).pause().stop().destroy();
        // After destroy the list must equal the baseline exactly, in order and count.
        assertEquals(declared, receivers());
    }

    @Test
    public void everyHeartbeatRefreshesTheWatchdogTime() throws Exception {
        MainActivity main = AppRun.startAgreed();
        PeerDialogsTest.fromPeer(new HeartEvent());
        java.util.Timer watchdog = main.heartTimer;
        assertNotNull(watchdog);
        long first = AppState.heartTime;
        // The 5 ms pause lets the next heartbeat's time be strictly greater than the first.
        Thread.sleep(5);
        PeerDialogsTest.fromPeer(new HeartEvent());
        assertTrue("heartbeat time not refreshed", AppState.heartTime > first);
        // The second heartbeat must reuse the existing watchdog timer rather than start another.
        assertSame("a second watchdog", watchdog, main.heartTimer);
        main.setMirrorState(true);
        // setMirrorState(true) must leave the watchdog field null.
        assertNull(main.heartTimer);
    }

    @Test
    public void networkLossResetsAConnectionUnderWay() {
        MainActivity main = AppRun.startAgreed();
        main.setMirrorState(false);
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the connectivity broadcast reports as no network.
        shadowOf(manager).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idle(0);
        // Network loss must return the state to idle.
        assertTrue("still connecting without a network", AppState.idle);
    }

    @Test
    public void stopReachingAServiceThatWasNotRunningEndsIt() {
        AppRun.device();
        Intent stop = new Intent(AppRun.context(), KeepAliveService.class).setAction(AliveAction.STOP.name());
        // The service is created and started directly with the STOP intent, so it never ran before
        // receiving it.
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class, stop).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // A null player shows STOP ended the service before any playback was set up.
        assertNull("player started by a STOP", service.player);
    }

    @Test
    public void connectionAbortOnOtherBrandsShowsNoHint() throws Exception {
        MainActivity main = AppRun.startAgreed();
        PeerDialogsTest.fromPeer(new ErrorEvent("Software caused connection abort"));
        // With the default brand the hint dialog is never created, so the field stays null.
        assertNull(main.huaweiDialog);
        assertFalse(main.isFinishing());
    }

    @Test
    public void splashAsksNothingWithAllFilesAccess() {
        AppRun.device();
        ShellRun.allFilesAccess(true);
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AppRun.idle(0);
        // With all-files access already granted, the splash requests no permission at all.
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void notificationTappedAfterTheAppClosedStartsItAgain() throws Exception {
        MainActivity main = AppRun.startAgreed();
        AppRun.controller(main).pause().stop();
        PeerDialogsTest.fromPeer(new AudioPermissionEvent());
        // The main screen is destroyed after the notification is raised, so the tap has no live
        // activity to return to.
        AppRun.controller(main).destroy();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getNotification(4100).contentIntent).getSavedIntent();
        ForegroundActivity foreground = Robolectric.buildActivity(ForegroundActivity.class, tap).setup().get();
        assertTrue(foreground.isFinishing());
        // Here ForegroundActivity starts the launch screen instead of only finishing.
        assertEquals(LaunchActivity.class.getName(), shadowOf(foreground).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void powerLossWithoutAUsbSessionLeavesAWifiConnectionAlone() {
        // Any sticky IntBox left by earlier tests is cleared, so the null check below sees only
        // what this broadcast posted.
        EventBus.getDefault().removeStickyEvent(IntBox.class);
        MainActivity main = AppRun.startAgreed();
        main.setMirrorState(false);
        main.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        AppRun.idle(0);
        // With no USB session, power loss posts no IntBox and does not reset the Wi-Fi connection
        // to idle.
        assertNull(EventBus.getDefault().getStickyEvent(IntBox.class));
        assertFalse(AppState.idle);
    }
}
