package app.audio;

/**
 * Receives captured PCM chunks and the end of an audio capture.
 */
public interface AudioCallback {
    void onData(byte[] pcm, long ptsUs);

    void onDone();
}
