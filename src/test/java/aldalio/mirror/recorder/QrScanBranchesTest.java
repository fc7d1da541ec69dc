/*
 * Robolectric tests for the scan screen's side paths, and for how MainActivity handles each kind
 * of result it gets back. Each test opens the QR page, taps start to reach the scan screen, then
 * feeds bitmaps through the CameraFeed shadow. When the main screen has to react, the test hands
 * the scan screen's result to MainActivity with receiveResult, as the system would. The scan
 * controller and the optional PC peer are kept in fields so the @After step can tear them down
 * even when an assertion fails partway.
 */
package aldalio.mirror.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrotor.lib_socket.tcp.service.MirrorService;
import com.jalrotor.lib_zxing.CaptureFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import aldalio.mirror.recorder.activity.CaptureActivity;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.fragment.QRCodeFragment;
import app.state.AppState;
import camera.ScanCameraManager;
import host.CameraFeed;
import host.PcPeer;

import static aldalio.mirror.recorder.QrScanTest.openQrPage;
import static aldalio.mirror.recorder.QrScanTest.qr;
import static aldalio.mirror.recorder.QrScanTest.scanFragment;
import static aldalio.mirror.recorder.QrScanTest.tapStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan screen's branches (blank frames, back, pause, silent ringer) and the scan result's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFeed.class)
public class QrScanBranchesTest {
    /**
     * Set by tapStart; it stays null if a test fails before the scan screen opens, and then end
     * skips the teardown.
     */
    private ActivityController<CaptureActivity> scan;
    private PcPeer peer;

    @After
    public void end() throws Exception {
        if (scan != null) {
            // What the system does to a finished screen; it releases the camera.
            scan.pause().stop().destroy();
        }
        if (peer != null) {
            peer.close();
        }
        // Tests in one class share the JVM's statics, so this flag is put back before the next
        // test starts.
        AppState.idle = true;
    }

    @Test
    public void blankFramesKeepScanningUntilACodeIsSeen() throws Exception {
        MainActivity main = openQrPage();
        scan = tapStart(main);
        // A plain white 100x100 frame holds no code, so each decode attempt fails and the scan
        // loop asks for the next frame.
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        CameraFeed.show(blank);
        // Three frames fed in (CameraFeed.frames) prove the loop went on past repeated failures
        // instead of stopping at the first.
        AppRun.waitFor("three blank frames", 5000, () -> CameraFeed.frames >= 3);
        assertFalse(scan.get().isFinishing());

        // The same running scan then takes a real code, which closes the screen.
        CameraFeed.show(qr("aldalio-mirror"));
        assertEquals("aldalio-mirror", scanned(scan.get()));
    }

    @Test
    public void backReturnsNoResultAndTheQrPageStays() {
        MainActivity main = openQrPage();
        scan = tapStart(main);
        CaptureActivity capture = scan.get();
        AppRun.click(capture, R.id.fl_back);
        assertTrue(capture.isFinishing());
        // Back yields RESULT_CANCELED with no data intent, so MainActivity has nothing to parse.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        assertNull(shadowOf(capture).getResultIntent());

        // The result is delivered with a null intent, just as the scan screen left it.
        shadowOf(main).receiveResult(capture.getIntent(), Activity.RESULT_CANCELED, null);
        AppRun.idle(0);
        // A cancelled scan must not lead to any MirrorService start.
        assertNoMirrorService();
        assertEquals(View.VISIBLE, main.wifiFragment.qrCodeFragment.qrStartScroll.getVisibility());
    }

    @Test
    public void pauseReleasesTheCameraAndResumeScansAgain() throws Exception {
        MainActivity main = openQrPage();
        scan = tapStart(main);
        CaptureFragment fragment = scanFragment(scan.get());
        // The thread and camera are captured before pause, because pause clears the fields that
        // point to them.
        Thread decodeThread = fragment.captureHandler.decodeThread;
        Camera camera = ScanCameraManager.instance.camera;

        scan.pause();
        assertFalse(decodeThread.isAlive());
        assertNull(fragment.captureHandler);
        assertNull(ScanCameraManager.instance.camera);
        assertTrue(shadowOf(camera).isReleased());

        scan.resume();
        // Resume must open a fresh camera, not reuse the one pause released.
        assertNotEquals(camera, ScanCameraManager.instance.camera);
        CameraFeed.show(qr("aldalio-mirror"));
        assertEquals("aldalio-mirror", scanned(scan.get()));
    }

    @Test
    public void silentRingerScansWithoutBeep() throws Exception {
        MainActivity main = openQrPage();
        ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        scan = tapStart(main);
        CameraFeed.show(qr("aldalio-mirror"));
        assertEquals("aldalio-mirror", scanned(scan.get()));
        assertNull(scanFragment(scan.get()).beepPlayer);
    }

    @Test
    public void codeThatIsNoMirrorUrlShowsParseFailure() throws Exception {
        MainActivity main = openQrPage();
        scan = tapStart(main);
        // A readable code whose text is not a mirror URL: the scan screen still returns it, and
        // the parse failure shows only on the main side.
        CameraFeed.show(qr("https://example.org/menu"));
        scanned(scan.get());

        shadowOf(main).receiveResult(scan.get().getIntent(), Activity.RESULT_OK, shadowOf(scan.get()).getResultIntent());
        AppRun.idle(0);
        assertEquals(main.getString(R.string.hint_parse_failure), lastMessage());
        assertNoMirrorService();
        assertEquals(View.VISIBLE, main.wifiFragment.qrCodeFragment.qrStartScroll.getVisibility());
    }

    @Test
    public void pcRefusingAStaleCodeShowsConnectFailure() throws Exception {
        MainActivity main = openQrPage();
        peer = new PcPeer("PC").start();
        scan = tapStart(main);
        // A code the PC showed before it restarted: its token is no longer the PC's.
        CameraFeed.show(qr(peer.qrUrl().replace(peer.token, "0ld70ken")));
        scanned(scan.get());

        shadowOf(main).receiveResult(scan.get().getIntent(), Activity.RESULT_OK, shadowOf(scan.get()).getResultIntent());
        AppRun.idle(0);
        QRCodeFragment page = main.wifiFragment.qrCodeFragment;
        // The connection attempt runs off the main looper, so the test polls, with the looper
        // running, for up to 10 s.
        AppRun.waitFor("the failure panel", 10000, () -> page.qrStateFailureScroll.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.connect_failure), page.tvFailureType.getText().toString());
        assertEquals(main.getString(R.string.state_up_failure), lastMessage());
    }

    /** Waits for the scan screen to close with a result and returns the scanned text. */
    private static String scanned(CaptureActivity capture) {
        // The scan closes on the decode thread's result, so the test waits in real time rather
        // than only idling the looper.
        AppRun.waitFor("the scan screen to close", 5000, capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        return shadowOf(capture).getResultIntent().getStringExtra("code");
    }

    private static void assertNoMirrorService() {
        // The loop drains every queued service start until the queue yields null, checking that
        // none is MirrorService; the queue is emptied as a side effect.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertNotEquals(MirrorService.class.getName(), started.getComponent().getClassName());
        }
    }

    /** The last short message the app showed: a popup over its window, else a toast. */
    private static String lastMessage() {
        // A message shown as a popup with a TextView body wins; otherwise the latest toast's text
        // is returned.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.getContentView() instanceof TextView) {
            return ((TextView) popup.getContentView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
