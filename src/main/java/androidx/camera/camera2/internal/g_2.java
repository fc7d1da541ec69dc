package androidx.camera.camera2.internal;

import app.util.FileScanner;

/**
 * The app's own runnable (not a CameraX class): the body of the file scan thread.
 */
public final class g_2 implements Runnable {
    public static final g_2 n = new g_2();

    @Override
    public void run() {
        FileScanner.startScan();
    }
}
