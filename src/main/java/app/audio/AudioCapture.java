package app.audio;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

import aldalio.mirror.recorder.activity.MainActivity.CastListener;

import app.audio.AudioCallback;

/**
 * Microphone capture through AudioRecord: 16-bit mono PCM at 32 kHz, the format of the OpenSL ES
 * path. One capture runs at a time.
 */
public class AudioCapture {
    private static final int SAMPLE_RATE = 32000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /** 20 ms of sound per chunk. */
    private static final int CHUNK_BYTES = SAMPLE_RATE / 50 * 2;

    private static volatile AudioRecord current;

    /**
     * Blocks the calling thread, passing each chunk to the callback, until stopCapture; then
     * reports onDone.
     */
    @SuppressLint("MissingPermission")
    public static void startCapture(AudioCallback callback) {
        ((CastListener) callback).activity.noiseRunning = true;
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), CHUNK_BYTES);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, size * 2);
        current = record;
        byte[] buffer = new byte[CHUNK_BYTES];
        record.startRecording();
        while (current == record) {
            int read = record.read(buffer, 0, buffer.length);
            if (read < 0) {
                break;
            }
            if (read > 0) {
                callback.onData(Arrays.copyOf(buffer, read), System.nanoTime() / 1000);
            }
        }
        record.stop();
        record.release();
        callback.onDone();
    }

    public static void stopCapture() {
        current = null;
    }
}
