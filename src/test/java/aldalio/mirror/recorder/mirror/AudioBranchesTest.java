/*
 * Robolectric tests take audio mirroring through its branches against a PcPeer. Each test starts
 * the activity, connects, sends audio commands with peer.command and checks the messages the phone
 * sends back. The shared main and peer fields are set inside each test and handed to Mirroring.end
 * afterwards. ShadowAudioRecord's source is cleared after each test. Mirroring.hearTone runs
 * before each audio request, and the tests count "audio:D" or "command:D" packets to tell whether
 * sound flowed.
 */
package aldalio.mirror.recorder.mirror;

import android.Manifest;
import android.app.Activity;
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
 * Audio mirroring's branches: a refused permission, sound over Wi-Fi (on the command socket), a
 * request while in the background, audio:stop and the AudioRecord path.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioBranchesTest {
    /**
     * Set in each test; end() passes it and the peer to Mirroring.end.
     */
    private MainActivity main;
    private PcPeer peer;

    @After
    public void end() throws Exception {
        // ShadowAudioRecord's source is static, so it is cleared to keep one test's sound from
        // reaching the next.
        ShadowAudioRecord.clearSource();
        Mirroring.end(main, peer);
    }

    @Test
    public void refusedPermissionAnswersFalseAndSendsNoSound() throws Exception {
        main = AppRun.startAgreed();
        peer = Mirroring.connectUsb(main);
        Mirroring.grant(main, peer);
        peer.command("permission");
        AppRun.waitFor("the permission request", 5000, () -> shadowOf(main).peekNextStartedActivity() != null);
        GrantorActivity ask = AppRun.next(main, GrantorActivity.class);
        // The permission request is answered with a refusal.
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        Mirroring.hearTone();
        peer.command("audio:true");
        // "false" after the grant, after the refusal and for the audio request.
        AppRun.waitFor("three answers", 5000, () -> Collections.frequency(peer.messages, "audio:false") == 3);
        // Lets 300 ms pass so that any late sound would show in the count below.
        Mirroring.quiet(300);
        assertEquals(0, peer.count("audio:D"));
        assertFalse(peer.messages.contains("audio:noise_success"));
    }

    @Test
    public void overWifiSoundRidesOnTheCommandSocket() throws Exception {
        main = Mirroring.startOnWifi();
        // The permission is granted before connecting, so the audio request can start a capture.
        shadowOf((Application) AppRun.context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        peer = Mirroring.connectByCode(main);
        Mirroring.answer(main, Activity.RESULT_OK);
        Mirroring.stream(peer, "video:D", 1);
        Mirroring.hearTone();
        peer.command("audio:true");
        // Over Wi-Fi, PCM packets arrive tagged as command messages, and at least 3 are awaited.
        AppRun.waitFor("PCM packets", 5000, () -> peer.count("command:D") >= 3);
        assertTrue(peer.messages.contains("command:noise_success"));
        // A ProductName command renames the PC on the phone while the session runs.
        peer.command("ProductName:Other PC");
        AppRun.waitFor("the new name", 5000, () -> "Other PC".equals(main.productName));
    }

    @Test
    public void audioAskedInBackgroundStartsOnReturn() throws Exception {
        main = AppRun.startAgreed();
        shadowOf((Application) AppRun.context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        peer = Mirroring.connectUsb(main);
        Mirroring.grant(main, peer);
        Mirroring.hearTone();
        // The activity goes to the background before the audio request arrives.
        AppRun.controller(main).pause().stop();
        peer.command("audio:true");
        AppRun.waitFor("the background notice", 5000, () -> peer.messages.contains("video:background"));
        Mirroring.quiet(300);
        assertEquals(0, peer.count("audio:D"));

        // Bringing the activity back to the foreground starts the capture that was asked for while
        // it was in the background.
        AppRun.controller(main).restart().resume();
        AppRun.waitFor("PCM packets", 5000, () -> peer.count("audio:D") >= 3);
        assertTrue(peer.messages.contains("audio:noise_success"));
    }

    @Test
    public void twoAudioRequestsAtOnceStartOneCapture() throws Exception {
        main = AppRun.startAgreed();
        shadowOf((Application) AppRun.context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        peer = Mirroring.connectUsb(main);
        Mirroring.grant(main, peer);
        Mirroring.hearTone();
        peer.command("audio:false");
        // Two requests sent back to back must lead to a single "noise_success".
        peer.command("audio:false");
        AppRun.waitFor("PCM packets", 5000, () -> peer.count("audio:D") >= 3);
        Mirroring.quiet(300);
        assertEquals(1, Collections.frequency(peer.messages, "audio:noise_success"));
    }

    @Test
    public void audioStopEndsSoundAndMicrophonePathStartsAgain() throws Exception {
        main = AppRun.startAgreed();
        shadowOf((Application) AppRun.context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        peer = Mirroring.connectUsb(main);
        Mirroring.grant(main, peer);
        Mirroring.hearTone();
        peer.command("audio:true");
        AppRun.waitFor("PCM packets", 5000, () -> peer.count("audio:D") >= 3);

        peer.command("audio:stop");
        AppRun.waitFor("the capture stopped", 5000, () -> !main.noiseRunning);
        // 200 ms lets packets already on their way arrive before the count is taken.
        Mirroring.quiet(200);
        int audio = peer.count("audio:D");
        Mirroring.quiet(300);
        // No new audio packets in the next 300 ms means the capture really stopped.
        assertEquals(audio, peer.count("audio:D"));

        peer.command("audio:false");
        // A new request after the stop must add at least 3 packets to the earlier count.
        AppRun.waitFor("PCM packets again", 5000, () -> peer.count("audio:D") >= audio + 3);
        // One success for each start: the first capture and the one after the stop.
        assertEquals(2, Collections.frequency(peer.messages, "audio:noise_success"));
    }
}
