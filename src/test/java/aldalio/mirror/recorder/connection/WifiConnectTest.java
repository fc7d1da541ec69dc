package aldalio.mirror.recorder.connection;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.lib_socket.tcp.service.MirrorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.fragment.CodeFragment;
import aldalio.mirror.recorder.fragment.NearbyFragment;
import aldalio.mirror.recorder.fragment.QRCodeFragment;
import app.client.MirrorClient;
import app.data.ConnectType;
import app.util.AppUtils;
import app.util.ItemHolder;
import host.PcPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 8 to 10 from the app's start against the PC stand-in on loopback: the nearby scan, and a
 * connection by a listed PC and by the 4-digit code (the QR code's, job 11, runs through the real
 * scanner in QrScanTest). A connection is up when the
 * PC has dialled both sockets: its name arrives on the command socket (the page's label) and the
 * app's screen-capture request is announced on the video socket ("MirrorAlertShow").
 */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectTest {
    private PcPeer pc;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        pc = new PcPeer("Office PC").start();
        main = Phone.start();
    }

    @After
    public void end() throws Exception {
        Phone.destroy(main);
        pc.close();
    }

    private RecyclerView scan(NearbyFragment nearby) {
        Phone.tap(nearby, R.id.iv_start_scan);
        RecyclerView list = Phone.view(nearby, R.id.rlv_device);
        AppRun.waitFor("the PC's row", 5000, () -> Phone.row(list, "Office PC") != null);
        return list;
    }

    /** The PC dialled back: the app asks for the screen capture and the page waits for it. */
    private void assertSessionUp(androidx.fragment.app.Fragment page) throws Exception {
        Phone.captureRequest();
        assertTrue(pc.waitFor("video:M", 1, 5000));
        assertEquals("video:MirrorAlertShow", pc.messages.get(0));
        assertEquals(main.getString(R.string.mirror_waiting), Phone.text(page, R.id.tv_ing_type));
        assertTrue(Phone.shown(page, R.id.scroll_state_ing));
        assertEquals(main.getString(R.string.wifi_mirror_ing) + " Office PC", Phone.text(page, R.id.tv_mirror));
    }

    @Test
    public void job8_scanListsAnsweringPcAndDropsItWhenItGoesOffline() throws Exception {
        NearbyFragment nearby = main.wifiFragment.nearbyFragment;
        RecyclerView list = scan(nearby);
        // Another program answers without a platform: it is passed over, the search goes on.
        DatagramSocket search = ReflectionHelpers.getField(MirrorClient.getInstance(), "socket");
        byte[] reply = "{\"deviceId\":\"other\",\"deviceName\":\"Other\",\"online\":\"1\"}".getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket other = new DatagramSocket()) {
            other.send(new DatagramPacket(reply, reply.length, InetAddress.getLoopbackAddress(), search.getLocalPort()));
        }
        pc.goOffline();
        // The notice is read at once; the shown list changes only when the UI thread runs.
        Thread.sleep(300);
        assertEquals(1, nearby.devices.size());
        AppRun.waitFor("the row to go", 5000, () -> Phone.row(list, "Office PC") == null);
    }

    @Test
    public void job9_tapOnListedPcConnects() throws Exception {
        NearbyFragment nearby = main.wifiFragment.nearbyFragment;
        RecyclerView list = scan(nearby);
        assertTrue(Phone.row(list, "Office PC").performClick());
        AppRun.idle(0);
        assertEquals(main.getString(R.string.connect_waiting), Phone.text(nearby, R.id.tv_ing_type));
        AppRun.runService(MirrorService.class);
        assertSessionUp(nearby);
    }

    @Test
    public void qrPageShownAgainAfterTheUsbTabTakesItsConnection() throws Exception {
        Phone.tap(main.wifiFragment, R.id.fl_qr);
        QRCodeFragment qr = main.wifiFragment.qrCodeFragment;
        Phone.tap(qr, R.id.tv_qr_to_usb);
        assertSame(main.usbFragment, main.currentFragment);
        AppUtils.post(new ItemHolder(ConnectType.WIFI_QR_TYPE));
        AppRun.idle(0);
        assertSame(main.wifiFragment, main.currentFragment);
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("code", pc.qrUrl()));
        AppRun.runService(MirrorService.class);
        assertSessionUp(qr);
    }

    @Test
    public void job10_typedCodeConnects() throws Exception {
        Phone.tap(main.wifiFragment, R.id.fl_code);
        CodeFragment code = main.wifiFragment.codeFragment;
        assertEquals(1, main.wifiFragment.viewPager.getCurrentItem());
        EditText input = code.phoneCodeView.codeInput;
        for (char digit : pc.code.toCharArray()) {
            input.setText(String.valueOf(digit));
        }
        AppRun.idle(0);
        assertEquals(main.getString(R.string.connect_waiting), Phone.text(code, R.id.tv_ing_type));
        AppRun.runService(MirrorService.class);
        assertSessionUp(code);
    }
}
