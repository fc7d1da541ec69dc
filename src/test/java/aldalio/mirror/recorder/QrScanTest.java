/*
 * A full QR connect test, plus helpers that QrScanBranchesTest reuses. The test scans a code made
 * from the PC peer's URL and checks the beep and the 200 ms vibration. It then passes the result
 * to MainActivity, runs the MirrorService start that follows, and waits until the PC dials back
 * and both connections exist. openQrPage sets up Wi-Fi, the address and camera permission before
 * tapping the QR tab; tapStart follows the start button to the scan screen and creates its preview
 * surface.
 */
package aldalio.mirror.recorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrotor.lib_socket.tcp.service.MirrorService;
import com.jalrotor.lib_zxing.CaptureFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import aldalio.mirror.recorder.activity.CaptureActivity;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.fragment.QRCodeFragment;
import app.info.AppInfo;
import app.state.AppState;
import host.CameraFeed;
import host.PcPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17 and 11: the QR page's scan screen decodes the PC's code and the phone connects to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFeed.class)
public class QrScanTest {
    private PcPeer peer;

    @After
    public void stopPeer() throws Exception {
        if (peer != null) {
            peer.close();
        }
    }

    @Test
    public void scanOfPcCodeFromQrPageConnectsToPc() throws Exception {
        MainActivity main = openQrPage();
        // The peer starts before scanning, so its URL (with its token) exists to be encoded into
        // the code.
        peer = new PcPeer("PC").start();

        CaptureActivity capture = tapStart(main).get();
        CameraFeed.show(qr(peer.qrUrl()));
        AppRun.waitFor("the scan screen to close", 5000, capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(peer.qrUrl(), result.getStringExtra("code"));
        CaptureFragment fragment = scanFragment(capture);
        // device() gives the fake media a 1000 ms length, so by this point the beep may still be
        // playing or may have finished; both states are accepted.
        ShadowMediaPlayer.State beep = shadowOf(fragment.beepPlayer).getState();
        assertTrue("beep " + beep, beep == ShadowMediaPlayer.State.STARTED
                || beep == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        assertEquals(200, shadowOf((Vibrator) capture.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        shadowOf(main).receiveResult(capture.getIntent(), Activity.RESULT_OK, result);
        AppRun.idle(0);
        // The scan result makes the app ask for MirrorService; runService creates and starts it,
        // as the system would.
        AppRun.runService(MirrorService.class);
        QRCodeFragment page = main.wifiFragment.qrCodeFragment;
        // Right after the start, the page shows its connecting panel with the connect_waiting
        // text.
        assertEquals(View.VISIBLE, page.qrStateIngScroll.getVisibility());
        assertEquals(main.getString(R.string.connect_waiting), page.tvIngType.getText().toString());
        // The PC takes the request, dials the phone back, and the page goes on to mirroring.
        AppRun.waitFor("the PC to dial back", 10000,
                () -> main.getString(R.string.mirror_waiting).equals(page.tvIngType.getText().toString()));
        // ServerListener fills in these fields when it accepts the PC's command and video sockets.
        assertNotNull(AppInfo.commandConnection);
        assertNotNull(AppInfo.frameConnection);
    }

    /** Launcher start, privacy agreed, Wi-Fi up at 127.0.0.1, camera allowed; the QR tab tapped. */
    static MainActivity openQrPage() {
        MainActivity main = AppRun.startAgreed();
        Context context = AppRun.context();
        // A connected Wi-Fi network has to be active, otherwise the QR page would not try to
        // connect.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        AppState.ipAddress = "127.0.0.1";
        // Camera permission is granted up front, so the scan screen opens without a permission
        // prompt.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppRun.click(main, R.id.fl_qr);
        // The QR page sits at pager index 2.
        assertEquals(2, main.wifiFragment.viewPager.getCurrentItem());
        return main;
    }

    /**
     * Taps the QR page's start button and follows it to the scan screen (its controller kept for
     * pause/resume); then the window system creates the preview surface.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<CaptureActivity> tapStart(MainActivity main) {
        View start = main.wifiFragment.qrCodeFragment.getView().findViewById(R.id.btn_start);
        assertTrue(start.performClick());
        // The click posts its activity start, so the looper has to run before next() can find it.
        AppRun.idle(0);
        CaptureActivity capture = AppRun.next(main, CaptureActivity.class);
        // The camera cannot open until the preview SurfaceView has a surface, which the window
        // system would otherwise create.
        CameraFeed.createSurface((SurfaceView) scanFragment(capture).getView().findViewById(R.id.preview_view));
        // AppRun.controller returns a wildcard controller, hence the unchecked cast.
        return (ActivityController<CaptureActivity>) AppRun.controller(capture);
    }

    static CaptureFragment scanFragment(CaptureActivity capture) {
        CaptureFragment fragment = (CaptureFragment) capture.getSupportFragmentManager()
                .findFragmentById(R.id.fl_zxing_container);
        assertNotNull(fragment);
        return fragment;
    }

    /** What the PC shows: the QR code of text, black on white. */
    static Bitmap qr(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 100, 100);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Pixels go in row-major order, at index y * width + x; for example, with width
                // 100, module (3, 2) goes to index 203. Set modules are opaque black, the rest
                // opaque white.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
