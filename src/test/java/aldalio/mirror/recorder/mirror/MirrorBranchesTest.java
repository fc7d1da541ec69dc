/*
 * Drives the app from its start, over a USB connection with a PcPeer, into mirroring's side paths:
 * a refused capture and its retry, a PC start while the main screen is stopped, the PC's
 * resolution commands, and a stop followed by a new grant. Each test keeps its activity and peer
 * in fields for the @After, where Mirroring.end closes the peer, waits for the session to close
 * and destroys the activity. Outcomes are read from peer.messages, the strings the PC has
 * received.
 */
package aldalio.mirror.recorder.mirror;

import android.app.Activity;
import android.app.NotificationManager;
import android.view.View;

import com.aldalio.lib.mirror.MediaProjectionService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import app.util.ScreenUtil;
import host.PcPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen mirroring's rules and branches: a refused capture, a request while in the background, the
 * PC's sizes, a stop and a new start.
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorBranchesTest {
    /**
     * Set by each test; Mirroring.end skips either one while it is still null, so a test that
     * fails before setting them still reaches the rest of the teardown.
     */
    private MainActivity main;
    private PcPeer peer;

    @After
    public void end() throws Exception {
        Mirroring.end(main, peer);
    }

    @Test
    public void refusedCaptureTellsPcAndStartButtonAsksAgain() throws Exception {
        main = AppRun.startAgreed();
        peer = Mirroring.connectUsb(main);
        peer.command("start");
        // Cancelling the capture dialog makes the app send video:MirrorAlertReject to the PC,
        // polled for up to 5 s, and leaves mirroring off.
        Mirroring.answer(main, Activity.RESULT_CANCELED);
        AppRun.waitFor("the refusal", 5000, () -> peer.messages.contains("video:MirrorAlertReject"));
        assertFalse(MainActivity.mirrorRunning);
        View page = main.usbFragment.getView();
        // The prepare page stays on, so its start button can ask for the capture again without a
        // new command from the PC.
        assertEquals(View.VISIBLE, page.findViewById(R.id.scroll_mirror_prepare).getVisibility());

        assertTrue(page.findViewById(R.id.btn_start_mirror).performClick());
        Mirroring.answer(main, Activity.RESULT_OK);
        Mirroring.stream(peer, "video:D", 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.scroll_mirror_success).getVisibility());
    }

    @Test
    public void startWhileInBackgroundNotifiesAndAsksOnReturn() throws Exception {
        main = AppRun.startAgreed();
        peer = Mirroring.connectUsb(main);
        AppRun.controller(main).pause().stop();
        peer.command("start");
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // In the background the app posts the notification with id 4100 instead of opening the
        // capture dialog, and no activity is started.
        AppRun.waitFor("the notification", 5000, () -> shadowOf(notifications).getNotification(4100) != null);
        assertNull(shadowOf(main).peekNextStartedActivity());

        AppRun.controller(main).restart().resume();
        Mirroring.answer(main, Activity.RESULT_OK);
        Mirroring.stream(peer, "video:D", 2);
    }

    @Test
    public void pcSizesAreCappedToTheScreenMadeEvenOrIgnored() throws Exception {
        main = AppRun.startAgreed();
        peer = Mirroring.connectUsb(main);
        Mirroring.grant(main, peer);
        Mirroring.stream(peer, "video:D", 1);
        // The expected list reads: the screen size of the first cast, then a second screen size
        // from 4000*3000 capped to the screen, then 160*240 from 161*241 with both sides made
        // even; abc and 0*100 add no entry.
        for (String size : new String[]{"abc", "0*100", "4000*3000", "161*241"}) {
            peer.command("resolution:" + size);
        }
        AppRun.waitFor("the cast at 160*240", 8000, () -> peer.messages.contains("video:160*240"));
        Mirroring.stream(peer, "video:D", 1);
        assertEquals(Arrays.asList(screen(), screen(), "160*240"), sizes());
    }

    @Test
    public void stoppedMirroringStartsAgainOnThePcsRequest() throws Exception {
        main = AppRun.startAgreed();
        peer = Mirroring.connectUsb(main);
        MediaProjectionService service = Mirroring.grant(main, peer);
        Mirroring.stream(peer, "video:D", 1);
        Mirroring.stopMirroring(main);
        AppRun.waitFor("DisconnectMirror", 5000, () -> peer.messages.contains("video:DisconnectMirror"));
        assertEquals(MediaProjectionService.class.getName(),
                shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The stop is only recorded in the shadow, so the test runs onDestroy itself before the
        // next grant.
        service.onDestroy();

        Mirroring.grant(main, peer);
        Mirroring.stream(peer, "video:D", 2);
        assertEquals(Arrays.asList(screen(), screen()), sizes());
        assertTrue(MainActivity.mirrorRunning);
    }

    private static String screen() {
        return ScreenUtil.getScreenWidth() + "*" + ScreenUtil.getScreenHeight();
    }

    /** The cast sizes the PC was told, in order. */
    private List<String> sizes() {
        // Only messages shaped video:<digits>*<digits> are kept, and substring(6) drops the
        // six-character video: prefix, so video:160*240 becomes 160*240 while video:D and
        // video:protocolVersion:3 are filtered out.
        return peer.messages.stream().filter(m -> m.matches("video:\\d+\\*\\d+"))
                .map(m -> m.substring(6)).collect(Collectors.toList());
    }
}
