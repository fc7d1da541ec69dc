/*
 * Robolectric tests take the Wi-Fi pages through rejected codes, silent PCs, unknown QR codes, bad
 * input, a missing network, a destroyed activity and power loss. Each test starts a PcPeer and the
 * main activity. Some tests close one of them early and set the field to null, so end() checks for
 * null before tearing down. type() opens the code tab and enters digits one at a time.
 * mirrorServiceStarted() searches Robolectric's record of started services. The timed tests use
 * AppRun.idle to step scheduled time up to and across the 30-second wait.
 */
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
import org.robolectric.RuntimeEnvironment;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.fragment.CodeFragment;
import aldalio.mirror.recorder.fragment.NearbyFragment;
import aldalio.mirror.recorder.fragment.QRCodeFragment;
import app.info.AppInfo;
import host.PcPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi pages' rules and failures against the PC stand-in: a wrong code or a PC that does not
 * answer ends in the failure panel after the 30 s wait, a QR code the PC does not know at once;
 * malformed input starts nothing; no network ends the scan with its hint; leaving the app stops
 * a scan; the cable's power leaves a Wi-Fi session alone.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiFailureTest {
    /**
     * Set to null by a test that closes the peer itself, so end() does not close it twice.
     */
    private PcPeer pc;
    /**
     * Set to null by a test that destroys the activity itself.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        pc = new PcPeer("Office PC").start();
        main = Phone.start();
    }

    @After
    public void end() throws Exception {
        if (main != null) {
            Phone.destroy(main);
        }
        if (pc != null) {
            pc.close();
        }
    }

    private CodeFragment type(String digits) {
        Phone.tap(main.wifiFragment, R.id.fl_code);
        CodeFragment code = main.wifiFragment.codeFragment;
        EditText input = code.phoneCodeView.codeInput;
        // Each setText replaces the field with a single digit, so the code view sees one entry per
        // character.
        for (char digit : digits.toCharArray()) {
            input.setText(String.valueOf(digit));
        }
        AppRun.idle(0);
        return code;
    }

    private static boolean mirrorServiceStarted() {
        // Robolectric keeps every intent passed to startService; a match on MirrorService's class
        // name means some path started it.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(MirrorService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wrongCodeEndsInTheFailurePanelAndTryAgainClosesTheListeners() throws Exception {
        // Adds one and wraps to four digits: a code of "0420" gives "0421", and "9999" gives 10000
        // % 10000 = 0, so "0000".
        String wrong = String.format("%04d", (Integer.parseInt(pc.code) + 1) % 10000);
        CodeFragment code = type(wrong);
        AppRun.runService(MirrorService.class);
        // One second short of the limit, the page must still be waiting.
        AppRun.idle(29000);
        assertTrue(Phone.shown(code, R.id.scroll_state_ing));
        // The last 1000 ms reach 30000 ms, and the failure panel replaces the waiting one.
        AppRun.idle(1000);
        assertTrue(Phone.shown(code, R.id.scroll_state_failure));
        assertEquals(main.getString(R.string.connect_failure), Phone.text(code, R.id.tv_failure_type));
        assertNull(AppInfo.inputReader);
        Phone.tap(code, R.id.btn_try);
        assertTrue(Phone.shown(code, R.id.scroll_up));
        // Try again returns to the code entry and leaves no command worker, so the listeners are
        // gone.
        assertNull(MirrorService.commandWorker);
    }

    @Test
    public void aCodeTypedAgainAfterCancelGetsItsOwnThirtySeconds() throws Exception {
        String wrong = String.format("%04d", (Integer.parseInt(pc.code) + 1) % 10000);
        CodeFragment code = type(wrong);
        AppRun.runService(MirrorService.class);
        // Cancel comes 10 s into the first wait; a timer left running from it would fire 20 s into
        // the second.
        AppRun.idle(10000);
        Phone.tap(code, R.id.btn_cancel);
        assertTrue(Phone.shown(code, R.id.scroll_up));
        type(wrong);
        // At 29000 ms into the second wait, which is 39000 ms after the first started, the page
        // still waits, so the first timer did not fire.
        AppRun.idle(29000);
        assertTrue(Phone.shown(code, R.id.scroll_state_ing));
        AppRun.idle(1000);
        assertTrue(Phone.shown(code, R.id.scroll_state_failure));
    }

    @Test
    public void listedPcThatDoesNotAnswerEndsInTheFailurePanel() throws Exception {
        NearbyFragment nearby = main.wifiFragment.nearbyFragment;
        Phone.tap(nearby, R.id.iv_start_scan);
        RecyclerView list = Phone.view(nearby, R.id.rlv_device);
        AppRun.waitFor("the PC's row", 5000, () -> Phone.row(list, "Office PC") != null);
        // The PC is closed after it was listed but before the tap, so nothing dials back; the null
        // keeps end() from closing it again.
        pc.close();
        pc = null;
        assertTrue(Phone.row(list, "Office PC").performClick());
        AppRun.runService(MirrorService.class);
        // No PC answers, so after the full 30000 ms the nearby page shows the failure panel.
        AppRun.idle(30000);
        assertTrue(Phone.shown(nearby, R.id.scroll_state_failure));
        assertEquals(main.getString(R.string.connect_failure), Phone.text(nearby, R.id.tv_failure_type));
    }

    @Test
    public void qrCodeThePcDoesNotKnowEndsInTheFailurePanel() throws Exception {
        Phone.tap(main.wifiFragment, R.id.fl_qr);
        QRCodeFragment qr = main.wifiFragment.qrCodeFragment;
        // Reversing the token gives one the PC was not built with; the failure comes from the PC's
        // answer, not from the timer.
        String unknown = pc.qrUrl().replace("t=" + pc.token, "t=" + new StringBuilder(pc.token).reverse());
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("code", unknown));
        // Real time is used here, up to 10000 ms, since no 30 s wait is involved.
        AppRun.waitFor("the failure panel", 10000, () -> Phone.shown(qr, R.id.scroll_state_failure));
        assertEquals(main.getString(R.string.connect_failure), Phone.text(qr, R.id.tv_failure_type));
        assertNull(AppInfo.inputReader);
    }

    @Test
    public void malformedCodeOrQrUrlStartsNothing() {
        // Two digits are too few; the start button leaves the page at the code entry.
        CodeFragment code = type("12");
        Phone.tap(code, R.id.btn_start);
        assertTrue(Phone.shown(code, R.id.scroll_up));
        Phone.tap(main.wifiFragment, R.id.fl_qr);
        // The scanned URL has one part swapped, so the app does not accept it as its own.
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("code", pc.qrUrl().replace("aldalio-mirror", "other")));
        AppRun.idle(0);
        assertTrue(Phone.shown(main.wifiFragment.qrCodeFragment, R.id.scroll_start));
        // Neither bad input may have started MirrorService.
        assertFalse(mirrorServiceStarted());
    }

    @Test
    public void scanWithoutNetworkEndsWithTheFailureHint() {
        // With no network the scan cannot run and must end with its failure hint.
        Phone.network(null);
        NearbyFragment nearby = main.wifiFragment.nearbyFragment;
        Phone.tap(nearby, R.id.iv_start_scan);
        // 20000 ms of scheduled time lets the scan run out and show the hint.
        AppRun.idle(20000);
        assertEquals(main.getString(R.string.str_scan_failure_hint), Phone.text(nearby, R.id.tv_hint));
        assertTrue(Phone.shown(nearby, R.id.tv_other_type));
    }

    @Test
    public void leavingTheAppWhileScanningStopsTheScan() throws Exception {
        NearbyFragment nearby = main.wifiFragment.nearbyFragment;
        Phone.tap(nearby, R.id.iv_start_scan);
        // The activity is destroyed in the middle of the scan; the null keeps end() from
        // destroying it again.
        Phone.destroy(main);
        main = null;
        AppRun.idle(1000);
        // The fragment dropped its scan task and emptied its device list.
        assertNull(nearby.scanTask);
        assertTrue(nearby.devices.isEmpty());
    }

    @Test
    public void cablePowerGoneLeavesAWifiSessionAlone() throws Exception {
        // The right code brings up a Wi-Fi session.
        CodeFragment code = type(pc.code);
        AppRun.runService(MirrorService.class);
        Phone.captureRequest();
        // The same broadcast ends a USB session; here the Wi-Fi session must keep its panel,
        // reader and command socket.
        AppRun.context().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        AppRun.idle(0);
        assertTrue(Phone.shown(code, R.id.scroll_state_ing));
        assertNotNull(AppInfo.inputReader);
        assertEquals(0, pc.count("command:closed"));
    }
}
