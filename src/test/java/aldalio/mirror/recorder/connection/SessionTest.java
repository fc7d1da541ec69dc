/*
 * Session upkeep tests. Before each test, a PC peer starts, the code page takes the PC's code
 * digit by digit, MirrorService runs, and the screen capture is granted through
 * MediaProjectionHost, so every test begins while mirroring. After each test, the main screen is
 * destroyed before the peer closes. The tests cover the heartbeat watchdog, stopping the mirroring
 * while the link stays up, the full disconnect, and a broken socket.
 */
package aldalio.mirror.recorder.connection;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalrotor.lib_socket.tcp.service.MirrorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.fragment.CodeFragment;
import app.info.AppInfo;
import app.util.ErrorEvent;
import host.PcPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13, session upkeep, on a session made by the code page and mirroring (the capture granted):
 * the heartbeat watchdog, the PC's name label, a socket error, stopping the mirroring with the
 * link kept, and the full disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private PcPeer pc;
    private MainActivity main;
    private CodeFragment code;

    @Before
    public void mirroring() throws Exception {
        pc = new PcPeer("Office PC").start();
        main = Phone.start();
        Phone.tap(main.wifiFragment, R.id.fl_code);
        code = main.wifiFragment.codeFragment;
        EditText input = code.phoneCodeView.codeInput;
        // Each setText puts one digit in, as single key entries would.
        for (char digit : pc.code.toCharArray()) {
            input.setText(String.valueOf(digit));
        }
        AppRun.runService(MirrorService.class);
        Activity host = Phone.captureRequest();
        // The capture request is granted with RESULT_OK and an empty intent as its data.
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, new Intent());
        AppRun.idle(0);
        assertTrue(MainActivity.mirrorRunning);
        assertTrue(Phone.shown(code, R.id.scroll_mirror_success));
    }

    @After
    public void end() throws Exception {
        Phone.destroy(main);
        pc.close();
    }

    /** Lets real time pass (the watchdog runs on a timer thread), running the main looper meanwhile. */
    private static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The wait limit is millis + 1000, so the condition (the clock reaching end) is met before
        // the wait can time out.
        AppRun.waitFor(millis + " ms", millis + 1000, () -> System.currentTimeMillis() >= end);
    }

    @Test
    public void heartbeatsKeepTheSessionAndTheirSilenceEndsItAfterSixSeconds() throws Exception {
        // 7 s of heartbeats is past the six-second limit, so the session surviving shows the
        // heartbeats reset the watchdog.
        pass(7000);
        assertTrue(Phone.shown(code, R.id.scroll_mirror_success));
        assertEquals(0, pc.count("command:closed"));
        pc.stopHeartbeat();
        long silent = System.currentTimeMillis();
        AppRun.waitFor("the page to reset", 10000, () -> Phone.shown(code, R.id.scroll_up));
        // the last heartbeat came at most 2 s before the silence
        assertTrue(System.currentTimeMillis() - silent >= 4000);
        // The phone itself must close both the command and video sockets, as seen by the PC.
        assertTrue(pc.waitFor("command:closed", 1, 5000));
        assertTrue(pc.waitFor("video:closed", 1, 5000));
    }

    @Test
    public void pcNameLabelStopMirroringKeepsTheLinkAndDisconnectClosesIt() throws Exception {
        // The label is the wifi_mirror_ing text, a space, then the PC's name.
        assertEquals(main.getString(R.string.wifi_mirror_ing) + " Office PC", Phone.text(code, R.id.tv_mirror));
        Phone.tap(code, R.id.btn_disconnect_mirror);
        assertTrue(code.disconnectDialog.isShowing());
        assertTrue(code.disconnectDialog.findViewById(R.id.tv_dialog_confirm).performClick());
        AppRun.idle(0);
        assertTrue(Phone.shown(code, R.id.scroll_mirror_prepare));
        assertFalse(MainActivity.mirrorRunning);
        // Stopping the mirroring is sent to the PC as DisconnectMirror over the video socket.
        AppRun.waitFor("DisconnectMirror", 5000, () -> pc.messages.contains("video:DisconnectMirror"));
        // The link is kept: the frame connection remains and no socket has closed.
        assertNotNull(AppInfo.frameConnection);
        assertEquals(0, pc.count("video:closed") + pc.count("command:closed"));

        // The second button ends the whole link, closing both sockets.
        Phone.tap(code, R.id.btn_disconnect);
        assertTrue(Phone.shown(code, R.id.scroll_up));
        assertTrue(pc.waitFor("command:closed", 1, 5000));
        assertTrue(pc.waitFor("video:closed", 1, 5000));
    }

    /**
     * EventBus's default mode delivers on the posting thread, which may be a socket thread, hence
     * the thread-safe list.
     */
    public static class Errors {
        final List<String> messages = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onError(ErrorEvent event) {
            messages.add(event.message);
        }
    }

    @Test
    public void socketErrorResetsThePage() throws Exception {
        Errors errors = new Errors();
        // Unregistered in finally, so a failed assertion does not leave the subscriber on the
        // shared bus.
        EventBus.getDefault().register(errors);
        try {
            // Breaking the PC's side makes the phone's sockets fail.
            pc.abort();
            AppRun.waitFor("the page to reset", 5000, () -> Phone.shown(code, R.id.scroll_up));
            assertFalse(errors.messages.isEmpty());
            // After the error, the input reader and the frame connection are both cleared.
            assertTrue(AppInfo.inputReader == null && AppInfo.frameConnection == null);
        } finally {
            EventBus.getDefault().unregister(errors);
        }
    }
}
