package cast;

/**
 * Receives what a cast produces: its start, size and rotation, each encoded frame, and its end.
 */
public interface CastCallback {
    void onFrame(byte[] data, long timestampUs);

    void onStopped();

    void onRotation(int rotation);

    void onStarted();

    void onSize(int width, int height);
}
