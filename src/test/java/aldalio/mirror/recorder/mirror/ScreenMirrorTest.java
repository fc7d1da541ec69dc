/*
 * Runs one whole mirroring session from the app's start: a USB connection, the PC's start command
 * granted, three video:D packets, then checks of the PC's messages, the running flag and the
 * success page. Calling the capture service's onDestroy at the end shows that the cast engine is
 * cleared and its encoder's codec released. Only the peer is closed afterwards; the activity is
 * left as it is.
 */
package aldalio.mirror.recorder.mirror;

import android.os.Build;
import android.view.View;

import com.aldalio.lib.mirror.MediaProjectionService;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import app.util.ScreenUtil;
import host.PcPeer;
import screencast.VideoEsController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 14: from the app's start and a USB connect, the PC's "start" gets the grant and H.264 frames. */
@RunWith(RobolectricTestRunner.class)
public class ScreenMirrorTest {
    private PcPeer peer;

    @After
    public void close() throws Exception {
        if (peer != null) {
            peer.close();
        }
    }

    @Test
    public void pcStartGetsGrantSizeAndVideoPackets() throws Exception {
        MainActivity main = AppRun.startAgreed();
        peer = Mirroring.connectUsb(main);
        MediaProjectionService service = Mirroring.grant(main, peer);
        Mirroring.stream(peer, "video:D", 3);
        String size = ScreenUtil.getScreenWidth() + "*" + ScreenUtil.getScreenHeight();
        // The received messages are the assertion's message, so a failure shows what the PC did
        // get.
        assertTrue(peer.messages.toString(), peer.messages.containsAll(Arrays.asList("video:MirrorAlertShow",
                "video:protocolVersion:3", "video:deviceVersion:" + Build.VERSION.RELEASE, "video:" + size)));
        assertTrue(MainActivity.mirrorRunning);
        assertEquals(View.VISIBLE, main.usbFragment.getView().findViewById(R.id.scroll_mirror_success).getVisibility());

        // The system stops the capture service: the cast session ends with it.
        VideoEsController cast = (VideoEsController) MediaProjectionService.castEngine.backend;
        service.onDestroy();
        assertNull(MediaProjectionService.castEngine);
        assertNull(cast.encoder.codec);
    }
}
