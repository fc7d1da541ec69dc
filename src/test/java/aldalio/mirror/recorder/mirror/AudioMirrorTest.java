/*
 * A single Robolectric test runs the audio path over USB from start to finish. The PC asks for the
 * permission, the test grants it through GrantorActivity, the PC asks for audio and receives PCM
 * packets, and stopping the mirroring on the phone ends both streams. The peer is closed after the
 * test, and the AudioRecord source is cleared.
 */
package aldalio.mirror.recorder.mirror;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.github.dfqin.grantor.GrantorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Collections;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.activity.MainActivity;
import host.PcPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: the PC asks for the audio permission and gets the answer, then asks for audio and gets
 * PCM; stopping the mirroring on the phone ends video and sound.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioMirrorTest {
    private PcPeer peer;

    @After
    public void close() throws Exception {
        // The AudioRecord source is static in the shadow, so it is cleared here to keep it from
        // reaching the next test.
        ShadowAudioRecord.clearSource();
        if (peer != null) {
            peer.close();
        }
    }

    @Test
    public void permissionAudioPcmThenStopMirroring() throws Exception {
        MainActivity main = AppRun.startAgreed();
        peer = Mirroring.connectUsb(main);
        Mirroring.grant(main, peer);
        Mirroring.stream(peer, "video:D", 1);

        peer.command("permission");
        AppRun.waitFor("the permission request", 5000, () -> shadowOf(main).peekNextStartedActivity() != null);
        GrantorActivity ask = AppRun.next(main, GrantorActivity.class);
        // The shadow application holds the permission before the result is reported, so later
        // checks by the app find it granted.
        shadowOf((Application) AppRun.context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppRun.waitFor("the answer", 5000, () -> peer.messages.contains("audio:true"));

        Mirroring.hearTone();
        peer.command("audio:true");
        AppRun.waitFor("PCM packets", 5000, () -> peer.count("audio:D") >= 5);
        assertTrue(peer.messages.toString(), peer.messages.contains("audio:noise_success"));
        // One answer follows the granted permission, and one answers the audio request.
        assertEquals(2, Collections.frequency(peer.messages, "audio:true"));

        Mirroring.stopMirroring(main);
        AppRun.waitFor("DisconnectMirror", 5000, () -> peer.messages.contains("video:DisconnectMirror"));
        // The static mirrorRunning flag turns false once the phone has sent DisconnectMirror.
        assertFalse(MainActivity.mirrorRunning);
        // Waits 200 ms for packets already on their way, then takes both counts.
        Mirroring.quiet(200);
        int video = peer.count("video:D");
        int audio = peer.count("audio:D");
        Mirroring.quiet(500);
        // Neither count may grow during the next 500 ms.
        assertEquals(video, peer.count("video:D"));
        assertEquals(audio, peer.count("audio:D"));
    }
}
