/*
 * A single Robolectric test checks that three events restart the screen cast over USB: a
 * resolution command, a bitrate command and a rotation of the phone. Each restart is detected by
 * the size the phone announces on the video socket, followed by fresh video packets.
 * encoderFormat() reads the live encoder's input format through the cast engine's backend, so the
 * test can confirm the requested width and bit rate.
 */
package aldalio.mirror.recorder.mirror;

import android.content.Intent;
import android.media.MediaFormat;
import android.view.Surface;

import com.aldalio.lib.mirror.MediaProjectionService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.activity.MainActivity;
import app.util.ScreenUtil;
import host.PcPeer;
import screencast.VideoEsController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the PC's resolution and bitrate requests and a turn of the phone restart the cast. */
@RunWith(RobolectricTestRunner.class)
public class CastRestartTest {
    private PcPeer peer;

    @After
    public void close() throws Exception {
        if (peer != null) {
            peer.close();
        }
    }

    @Test
    public void resolutionBitrateAndTurnRestartTheCast() throws Exception {
        MainActivity main = AppRun.startAgreed();
        peer = Mirroring.connectUsb(main);
        Mirroring.grant(main, peer);
        Mirroring.stream(peer, "video:D", 1);

        // The size is given as width*height, and the restarted cast announces it on the video
        // socket.
        peer.command("resolution:160*240");
        AppRun.waitFor("the cast at 160*240", 5000, () -> peer.messages.contains("video:160*240"));
        Mirroring.stream(peer, "video:D", 2);
        assertEquals(160, encoderFormat().getInteger(MediaFormat.KEY_WIDTH));

        peer.command("bitrate:2.5");
        // A bitrate change keeps the size, so the restart shows up as a second "video:160*240".
        AppRun.waitFor("the cast restarted", 5000, () -> Collections.frequency(peer.messages, "video:160*240") == 2);
        Mirroring.stream(peer, "video:D", 2);
        // 2.5 becomes 2.5 × 1,000,000 = 2,500,000 bits per second.
        assertEquals(2_500_000, encoderFormat().getInteger(MediaFormat.KEY_BIT_RATE));

        // The landscape qualifier, the 90-degree display rotation and the configuration broadcast
        // together turn the phone.
        RuntimeEnvironment.setQualifiers("+land");
        shadowOf(main.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        AppRun.context().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        assertTrue(ScreenUtil.getScreenWidth() > ScreenUtil.getScreenHeight());
        // After the turn, width exceeds height, and the announced size must match the new screen.
        String turned = ScreenUtil.getScreenWidth() + "*" + ScreenUtil.getScreenHeight();
        AppRun.waitFor("the cast turned", 5000, () -> peer.messages.contains("video:" + turned));
        Mirroring.stream(peer, "video:D", 2);
    }

    private static MediaFormat encoderFormat() {
        // Casts the backend to VideoEsController to reach its encoder's codec.
        return ((VideoEsController) MediaProjectionService.castEngine.backend).encoder.codec.getInputFormat();
    }
}
