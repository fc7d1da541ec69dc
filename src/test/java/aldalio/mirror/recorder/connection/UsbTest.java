/*
 * Robolectric tests drive the app's USB connection through a PcPeer and the PC's broadcasts. Each
 * test gets a new peer and main activity in start(), and both are torn down in end(). usbSession()
 * sends the start broadcast, checks that the USB page is current and waiting, runs MirrorService
 * and waits until the fragment reports its sockets ready. The tests then end the session in
 * several ways: the stop broadcast, a USB_STATE broadcast, or power loss. They check that the
 * phone closed its side and cleared its static connection fields.
 */
package aldalio.mirror.recorder.connection;

import android.content.Intent;

import com.jalrotor.lib_socket.tcp.service.MirrorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.fragment.USBFragment;
import app.info.AppInfo;
import host.PcPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 12 from the app's start: the PC's start broadcast (adb) connects over USB, its stop
 * broadcast and the cable's state end the session.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbTest {
    /**
     * Created anew for each test and closed in end(); its messages list holds what the phone sent,
     * in order of arrival.
     */
    private PcPeer pc;
    private MainActivity main;
    /**
     * Sends the PC's start and stop broadcasts into the app's own context.
     */
    private PcPeer.AppBroadcasts adb;

    @Before
    public void start() throws Exception {
        pc = new PcPeer("Office PC").start();
        main = Phone.start();
        adb = new PcPeer.AppBroadcasts(AppRun.context());
    }

    @After
    public void end() throws Exception {
        Phone.destroy(main);
        pc.close();
    }

    /** The PC's start broadcast, the service the app starts, and the three sockets dialled. */
    private USBFragment usbSession() throws Exception {
        pc.usbStart(adb);
        // As the thirty-second tests show, idle takes milliseconds of scheduled time; 0 runs only
        // what is already due, here the broadcast's receiver and the tab switch.
        AppRun.idle(0);
        USBFragment usb = main.usbFragment;
        assertSame(usb, main.currentFragment);
        assertEquals(main.getString(R.string.connect_waiting), Phone.text(usb, R.id.tv_ing_type));
        // Robolectric records started services without running them, so the test runs
        // MirrorService itself.
        AppRun.runService(MirrorService.class);
        // Polls for up to 10000 ms; the flag turns true only after the PC has dialled all three
        // sockets.
        AppRun.waitFor("the PC's three sockets", 10000, () -> usb.deviceReady);
        return usb;
    }

    /** The phone closed its side: the PC sees its sockets end. */
    private void assertClosedByPhone() throws Exception {
        // Each socket must report its end at least once within 5000 ms.
        assertTrue(pc.waitFor("command:closed", 1, 5000));
        assertTrue(pc.waitFor("video:closed", 1, 5000));
        assertTrue(pc.waitFor("audio:closed", 1, 5000));
        assertNull(AppInfo.inputReader);
    }

    @Test
    public void startBroadcastConnectsAndStopBroadcastEndsIt() throws Exception {
        USBFragment usb = usbSession();
        pc.command("start");
        Phone.captureRequest();
        // The wait is for a video message with this prefix; the next line then requires the very
        // first message of the session to be the full announcement.
        assertTrue(pc.waitFor("video:M", 1, 5000));
        assertEquals("video:MirrorAlertShow", pc.messages.get(0));
        assertEquals(main.getString(R.string.mirror_waiting), Phone.text(usb, R.id.tv_ing_type));
        // The label is the string resource, a space, then the name the PC gave when it was built.
        assertEquals(main.getString(R.string.usb_mirror_ing) + " Office PC", Phone.text(usb, R.id.tv_mirror));

        pc.usbStop(adb);
        AppRun.waitFor("the guidance", 5000, () -> Phone.shown(usb, R.id.scroll_guidance));
        // The stop broadcast clears both the frame connection and the audio worker, not just the
        // page.
        assertNull(AppInfo.frameConnection);
        assertNull(MirrorService.audioWorker);
    }

    @Test
    public void startBroadcastAfterTheServiceEndedReplacesTheListeners() throws Exception {
        // Ports taken this way are free when sent, so nothing dials the listeners the service
        // starts on them.
        Map<String, Integer> first = freePorts();
        // A start the PC never dials; the intent service ends after starting its listeners.
        adb.send("aldalio.mirror.recorder.start", first);
        AppRun.idle(0);
        MirrorService service = AppRun.runService(MirrorService.class);
        AppRun.waitFor("the listeners", 5000, () -> MirrorService.audioWorker != null);
        // Called by hand to end the service as the system would, leaving its listeners behind
        // unless onDestroy stops them.
        service.onDestroy();

        // A full session must still come up after those first listeners.
        usbSession();
        // The first listeners were stopped: their ports are free again.
        for (int port : first.values()) {
            // Binding throws if a listener still holds the port, which fails the test; each probe
            // is closed at once.
            new ServerSocket(port).close();
        }
    }

    @Test
    public void cableUnpluggedEndsTheSessionAndPluggedInShowsTheUsbTab() throws Exception {
        USBFragment usb = usbSession();
        // The extra connected=false signals that the cable was unplugged.
        AppRun.context().sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", false));
        AppRun.idle(0);
        assertTrue(Phone.shown(usb, R.id.scroll_guidance));
        // Unplugging also moves the app from the USB tab to the Wi-Fi tab.
        assertSame(main.wifiFragment, main.currentFragment);
        assertClosedByPhone();

        AppRun.context().sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true));
        AppRun.idle(0);
        assertSame(main.usbFragment, main.currentFragment);
    }

    @Test
    public void powerGoneEndsTheUsbSession() throws Exception {
        USBFragment usb = usbSession();
        // Losing power ends a USB session the same way as unplugging the cable.
        AppRun.context().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        AppRun.idle(0);
        assertTrue(Phone.shown(usb, R.id.scroll_guidance));
        assertClosedByPhone();
    }

    @Test
    public void stopBroadcastWhileWaitingLeavesTheGuidanceWhenTheThirtySecondsRunOut() throws Exception {
        adb.send("aldalio.mirror.recorder.start", freePorts());
        AppRun.idle(0);
        AppRun.runService(MirrorService.class);
        AppRun.waitFor("the listeners", 5000, () -> MirrorService.audioWorker != null);
        USBFragment usb = main.usbFragment;
        assertTrue(Phone.shown(usb, R.id.scroll_state_ing));
        // Ten of the thirty seconds pass before the stop broadcast arrives.
        AppRun.idle(10000);
        pc.usbStop(adb);
        AppRun.idle(0);
        assertTrue(Phone.shown(usb, R.id.scroll_guidance));
        // This brings the total to 10000 + 20000 = 30000 ms; guidance must still show, so the
        // timer never swaps in the failure panel.
        AppRun.idle(20000);
        assertTrue(Phone.shown(usb, R.id.scroll_guidance));
    }

    @Test
    public void connectedPageDoesNotTurnToFailureWhenTheThirtySecondsRunOut() throws Exception {
        USBFragment usb = usbSession();
        // A full 30000 ms passes with the session up; the page must keep its in-progress panel.
        AppRun.idle(30000);
        assertFalse(Phone.shown(usb, R.id.scroll_state_failure));
        assertTrue(Phone.shown(usb, R.id.scroll_state_ing));
    }

    /** Three ports nothing listens on, for a start broadcast the PC never dials. */
    private static Map<String, Integer> freePorts() throws Exception {
        // LinkedHashMap keeps the keys in the order videoPort, audioPort, cmdPort.
        Map<String, Integer> ports = new LinkedHashMap<>();
        for (String port : new String[]{"videoPort", "audioPort", "cmdPort"}) {
            // Port 0 asks the system for any free port; try-with-resources closes the probe, so
            // only the number is kept.
            try (ServerSocket probe = new ServerSocket(0)) {
                ports.put(port, probe.getLocalPort());
            }
        }
        return ports;
    }
}
