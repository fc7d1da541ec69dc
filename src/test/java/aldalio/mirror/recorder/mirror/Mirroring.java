package aldalio.mirror.recorder.mirror;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aldalio.lib.mirror.MediaProjectionService;
import com.aldalio.lib.mirror.helper.MediaProjectionHost;
import com.jalrotor.lib_socket.tcp.service.MirrorService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import app.info.AppInfo;
import app.state.AppState;
import host.PcPeer;
import host.ScreenCapture;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of a mirroring session that the job tests share: the PC over USB, the grant, the screen. */
final class Mirroring {
    private static final Bitmap SCREEN = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);

    static {
        SCREEN.eraseColor(Color.BLUE);
    }

    private Mirroring() {
    }

    /** The PC stand-in plugged in over USB: start broadcast, its three sockets, the page ready. */
    static PcPeer connectUsb(MainActivity main) throws Exception {
        // Notifications were allowed earlier, so the app's notification prompt stays away.
        Application app = (Application) AppRun.context();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PcPeer peer = new PcPeer("Desk PC").start();
        peer.usbStart(new PcPeer.AppBroadcasts(AppRun.context()));
        AppRun.idle(0);
        AppRun.runService(MirrorService.class);
        AppRun.waitFor("the PC's sockets and the USB page", 10000, () -> AppInfo.frameConnection != null
                && AppInfo.commandConnection != null && AppInfo.inputReader != null && main.usbFragment.deviceReady);
        return peer;
    }

    /** The app's start on a phone on Wi-Fi, at the loopback address the PC dials back. */
    static MainActivity startOnWifi() {
        ConnectivityManager network = (ConnectivityManager) AppRun.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = AppRun.startAgreed();
        AppState.ipAddress = InetAddress.getLoopbackAddress().getHostAddress();
        shadowOf((Application) AppRun.context()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return main;
    }

    /** The user types the PC's code on the Wi-Fi page; the PC dials back, the app asks for the capture. */
    static PcPeer connectByCode(MainActivity main) throws Exception {
        PcPeer peer = new PcPeer("Desk PC").start();
        assertTrue(main.wifiFragment.requireView().findViewById(R.id.fl_code).performClick());
        AppRun.idle(0);
        for (char digit : peer.code.toCharArray()) {
            main.wifiFragment.codeFragment.phoneCodeView.codeInput.setText(String.valueOf(digit));
        }
        AppRun.idle(0);
        AppRun.runService(MirrorService.class);
        return peer;
    }

    /** The PC asks to mirror; the user grants the capture in the system's dialog. */
    static MediaProjectionService grant(MainActivity main, PcPeer peer) throws Exception {
        peer.command("start");
        return (MediaProjectionService) answer(main, Activity.RESULT_OK);
    }

    /**
     * The system's capture dialog that the app asked for gets the user's answer; a grant starts
     * the cast service, which is returned.
     */
    static Service answer(MainActivity main, int resultCode) {
        AppRun.waitFor("the capture request", 5000, () -> shadowOf(main).peekNextStartedActivity() != null);
        MediaProjectionHost host = AppRun.next(main, MediaProjectionHost.class);
        Intent ask = shadowOf(host).getNextStartedActivity();
        shadowOf(host).receiveResult(ask, resultCode, new Intent());
        // The host finished; the system destroys it.
        AppRun.controller(host).pause().stop().destroy();
        return resultCode == Activity.RESULT_OK ? AppRun.runService(MediaProjectionService.class) : null;
    }

    /** The user stops mirroring on the USB page: the disconnect button, then the dialog's action. */
    static void stopMirroring(MainActivity main) {
        assertTrue(main.usbFragment.getView().findViewById(R.id.btn_disconnect_mirror).performClick());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick());
        AppRun.idle(0);
    }

    /**
     * Ends a test's session: the PC goes away (the app resets its page and closes everything), the
     * main screen is destroyed and the closed session's sticky events are dropped.
     */
    static void end(MainActivity main, PcPeer peer) throws Exception {
        if (peer != null) {
            peer.close();
        }
        if (main != null) {
            AppRun.waitFor("the session closed", 5000, () -> AppInfo.inputReader == null && !MainActivity.mirrorRunning);
            AppRun.controller(main).pause().stop().destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The screen keeps changing until the PC has counted n more packets under key. */
    static void stream(PcPeer peer, String key, int n) {
        int target = peer.count(key) + n;
        AppRun.waitFor(n + " more " + key, 5000, () -> {
            ScreenCapture.show(SCREEN);
            return peer.count(key) >= target;
        });
    }

    /** The screen keeps changing for millis (real time) while the app runs. */
    static void quiet(long millis) {
        long end = System.currentTimeMillis() + millis;
        AppRun.waitFor("the quiet time", millis + 1000, () -> {
            ScreenCapture.show(SCREEN);
            return System.currentTimeMillis() >= end;
        });
    }

    /** What the microphone hears from now on: a 440 Hz tone (the test clears it). */
    static void hearTone() {
        ShadowAudioRecord.setSource(new Tone());
    }

    /** The microphone hears a 440 Hz tone: 16-bit mono PCM at 32 kHz. */
    private static final class Tone implements ShadowAudioRecord.AudioRecordSource {
        private long sample;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i + 1 < size; i += 2, sample++) {
                short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 32000.0));
                data[offset + i] = (byte) value;
                data[offset + i + 1] = (byte) (value >> 8);
            }
            return size;
        }
    }
}
