/*
 * Drives the keep-alive service through its lifetime under Robolectric. The main screen starts
 * with consent given, and the test runs the service it started. It then checks the foreground
 * notification and its channel, the running flag, the logged loop message and the player.
 * Destroying the main screen must queue a STOP start for the service. The test passes that intent
 * to onStartCommand itself and expects the service to leave the foreground, stop itself and clear
 * the running flag in onDestroy.
 */
package aldalio.mirror.recorder.shell;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalrotor.keep.alive.AliveAction;
import com.jalrotor.keep.alive.KeepAliveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the keep-alive service starts in the foreground on resume and stops when the main screen goes. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Test
    public void startedOnResumeStoppedOnDestroy() {
        MainActivity main = AppRun.startAgreed();
        KeepAliveService service = AppRun.runService(KeepAliveService.class);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull("not in the foreground", notification);
        // The foreground notification must carry exactly the id 4098, and its channel must exist
        // in the notification manager.
        assertEquals(4098, shadowOf(service).getLastForegroundNotificationId());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertTrue(KeepAliveService.running);
        // Waits up to 5000 ms for a log line under the KeepAliveService tag reading
        // ping-ping-ping, which shows the service loop has run at least once.
        AppRun.waitFor("the service loop", 5000, () -> ShadowLog.getLogsForTag("KeepAliveService").stream()
                .anyMatch(log -> log.msg.equals("ping-ping-ping")));
        assertNotNull(service.player);

        AppRun.controller(main).pause().stop().destroy();
        Intent stop;
        // Other services may be started on destroy too, so started-service intents are taken in
        // order until one names KeepAliveService. Running out of them fails with no STOP sent.
        do {
            stop = shadowOf(main.getApplication()).getNextStartedService();
            assertNotNull("no STOP sent", stop);
        } while (!KeepAliveService.class.getName().equals(stop.getComponent().getClassName()));
        assertEquals(AliveAction.STOP.name(), stop.getAction());
        // The system hands the STOP to the running service.
        service.onStartCommand(stop, 0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        service.onDestroy();
        // The running flag is cleared only once onDestroy has run.
        assertFalse(KeepAliveService.running);
    }
}
