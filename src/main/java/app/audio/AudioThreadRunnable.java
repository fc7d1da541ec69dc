package app.audio;

import com.aldalio.lib.mirror.audio.OpenSLESCast;

/**
 * Runs one audio capture until it is stopped: mode 0 through OpenSL ES, any other mode through
 * AudioRecord.
 */
public class AudioThreadRunnable implements Runnable {
    public final AudioCallback callback;
    public final int mode;

    public AudioThreadRunnable(AudioCallback callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            OpenSLESCast.startCast(callback);
        } else {
            AudioCapture.startCapture(callback);
        }
    }
}
