package host;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.aldalio.lib.mirror.audio.OpenSLESCast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Device stand-in (test class path): the native library OpenSLESRec (an OpenSL ES microphone
 * recorder), which cannot be loaded here. A shadow of OpenSLESCast's native start/stop; with
 * OpenSLESCast's package instrumented (robolectric.properties), its System.loadLibrary is a no-op.
 * start(format, sampleRate) opens the microphone, an AudioRecord of 16-bit mono PCM at that
 * rate, whose sound is the source the run gives with ShadowAudioRecord.setSource (e.g. a tone),
 * and from a thread of its own hands each 20 ms chunk to onDataArrived, as the library's
 * recording callback does, at the pace of the sample rate. stop(handle) ends that recording.
 */
@Implements(value = OpenSLESCast.class, isInAndroidSdk = false)
public class OpenSlesRecorder {
    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, Thread> recordings = new ConcurrentHashMap<>();

    @SuppressLint("MissingPermission")
    @Implementation
    protected static long start(int audioFormat, int sampleRate) {
        int chunk = sampleRate / 50 * 2;
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, chunk * 2);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return 0;
        }
        long handle = handles.incrementAndGet();
        Thread thread = new Thread(() -> {
            OpenSLESCast receiver = new OpenSLESCast();
            byte[] buffer = new byte[chunk];
            long startNanos = System.nanoTime();
            long bytesSent = 0;
            record.startRecording();
            while (recordings.get(handle) == Thread.currentThread()) {
                int read = record.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    break;
                }
                ReflectionHelpers.callInstanceMethod(receiver, "onDataArrived",
                        ClassParameter.from(byte[].class, buffer), ClassParameter.from(int.class, read));
                bytesSent += read;
                long dueNanos = startNanos + bytesSent * 1_000_000_000L / (2L * sampleRate);
                long waitMillis = (dueNanos - System.nanoTime()) / 1_000_000L;
                if (waitMillis > 0) {
                    try {
                        Thread.sleep(waitMillis);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            record.stop();
            record.release();
        }, "OpenSLESRec-" + handle);
        recordings.put(handle, thread);
        thread.start();
        return handle;
    }

    /** Ends the recording without waiting for it: stopCast calls this holding the lock onDataArrived takes. */
    @Implementation
    protected static void stop(long handle) {
        recordings.remove(handle);
    }
}
