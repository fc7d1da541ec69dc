/*
 * Feeds the main screen the events a connected computer's commands produce and checks what
 * appears. fromPeer posts each event from a fresh thread, joins it, then idles the main looper so
 * main-thread handlers run before the assertions. One test covers the one-time upgrade prompt and
 * the popup. It also sends an audio-permission request while the app is in the background, which
 * must raise a notification instead of starting an activity and be taken up once the app returns.
 * The other test covers the settings hint shown for a connection-abort error on one device brand.
 */
package aldalio.mirror.recorder.shell;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;

import com.github.dfqin.grantor.GrantorActivity;
import com.jalrotor.lib_tool.ForegroundActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import app.state.AppState;
import app.util.AudioPermissionEvent;
import app.util.ErrorEvent;
import app.util.ShowPopupEvent;
import app.util.UpgradeEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: what the PC's commands bring up: upgrade prompt, Huawei/Honor hint, popup, background notification. */
@RunWith(RobolectricTestRunner.class)
public class PeerDialogsTest {

    /** Posts as the command reader does, from its own thread. */
    static void fromPeer(Object event) throws InterruptedException {
        Thread reader = new Thread(() -> EventBus.getDefault().post(event));
        reader.start();
        reader.join();
        // Joining only ensures post has returned; subscribers delivered on the main thread still
        // wait in its looper until this idle.
        AppRun.idle(0);
    }

    @Before
    public void freshProcess() {
        // AppState and the event bus are static and persist across tests in one JVM, so each test
        // starts from reset state.
        ShellRun.freshProcess();
    }

    @Test
    public void upgradeOncePopupAndBackgroundNotificationBringsAppBack() throws Exception {
        MainActivity main = AppRun.startAgreed();

        fromPeer(new UpgradeEvent());
        assertTrue(main.upgradeDialog.isShowing());
        assertTrue(main.upgradeDialog.findViewById(R.id.tv_upgrade).performClick());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=aldalio.mirror.recorder", store.getDataString());
        assertFalse(main.upgradeDialog.isShowing());
        fromPeer(new UpgradeEvent());
        // The second upgrade event must leave the dialog hidden; the prompt may appear only once.
        assertFalse("upgrade prompt shown twice", main.upgradeDialog.isShowing());

        fromPeer(new ShowPopupEvent());
        assertTrue(main.permissionPopup.isShowing());
        assertTrue(main.permissionPopup.getContentView().findViewById(R.id.iv_close).performClick());
        assertFalse(main.permissionPopup.isShowing());

        // The user leaves with Back; the PC then asks for the audio permission.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Pausing and stopping the only started activity is what sets AppState.background. The
        // activity is not destroyed, so it can be restarted below.
        AppRun.controller(main).pause().stop();
        assertTrue(AppState.background);
        ShellRun.forgetStarted();
        fromPeer(new AudioPermissionEvent());
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 4100 and must have a registered channel.
        Notification notification = shadowOf(manager).getNotification(4100);
        assertNotNull("no background notification", notification);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // No activity start shows the audio request was deferred instead of opening the permission
        // prompt from the background.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A tap on it opens ForegroundActivity, which leaves at once: the app's task comes back.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ForegroundActivity.class.getName(), tap.getComponent().getClassName());
        // The tap's saved intent is replayed into a real ForegroundActivity. It must finish at
        // once and start nothing, because the app's task still exists.
        ForegroundActivity foreground = Robolectric.buildActivity(ForegroundActivity.class, tap).setup().get();
        assertTrue(foreground.isFinishing());
        assertNull("started the app anew", shadowOf(foreground).getNextStartedActivity());
        // Resuming clears the background flag. The following 500 ms idle lets the deferred audio
        // request open the permission helper.
        AppRun.controller(main).restart().resume();
        assertFalse(AppState.background);
        AppRun.idle(500);
        // The request the PC made meanwhile is taken up.
        GrantorActivity grantor = AppRun.next(main, GrantorActivity.class);
        assertEquals(android.Manifest.permission.RECORD_AUDIO, shadowOf(grantor).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void huaweiConnectionAbortShowsHintWithSettings() throws Exception {
        ShadowBuild.setBrand("HUAWEI");
        MainActivity main = AppRun.startAgreed();
        // With the brand set above, an error carrying the connection-abort text opens a three-page
        // hint dialog. Its enter button leads to the app's details settings for this package.
        fromPeer(new ErrorEvent("java.net.SocketException: Software caused connection abort"));
        assertTrue(main.huaweiDialog.isShowing());
        assertEquals(3, main.huaweiDialog.viewPager.getAdapter().getCount());
        assertTrue(main.huaweiDialog.findViewById(R.id.tv_enter).performClick());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        assertFalse(main.huaweiDialog.isShowing());
    }
}
