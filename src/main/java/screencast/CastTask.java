package screencast;

import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.Log;

import app.util.CommonUtil;

/**
 * Runs on the cast thread's looper. Action 0 shuts the cast down; any other value sets up capture.
 */
public final class CastTask implements Runnable {
    public final int action;
    public final CastThread thread;

    @Override
    public final void run() {
        switch (action) {
            case 0 -> {
                CastThread castThread = this.thread;
                castThread.shutdown();
            }
            default -> {
                CastThread castThread = this.thread;

                int rotation;
                try {
                    // Must come first. It normalizes the config, so the size reported next and the
                    // display size are the normalized ones. It also creates the surface the
                    // display renders into.
                    castThread.grabber.setup(castThread.config, castThread.handler);
                    castThread.callback.onSize(castThread.config.width, castThread.config.height);
                    if (castThread.windowManager != null) {
                        rotation = castThread.windowManager.getDefaultDisplay().getRotation();
                        // These devices report the display rotation reversed
                        if ("KORIDY".equals(Build.BRAND) || Build.MODEL.contains("kimi")) {
                            switch (rotation) {
                                case 0 -> rotation = 3;
                                case 1 -> rotation = 2;
                                case 2 -> rotation = 1;
                                case 3 -> rotation = 0;
                            }
                        }
                    } else {
                        rotation = 0;
                    }

                    castThread.callback.onRotation(rotation);
                    // Only one virtual display is kept; an earlier one is released before the new
                    // one is made.
                    if (castThread.virtualDisplay != null) {
                        castThread.virtualDisplay.release();
                        castThread.virtualDisplay = null;
                    }

                    MediaProjection projection = castThread.projection;
                    int width = castThread.config.width;
                    int height = castThread.config.height;
                    castThread.virtualDisplay = projection.createVirtualDisplay("BitmapCast-display", width, height, CommonUtil.densityDpi, 16, castThread.grabber.surface, null, null);
                    castThread.callback.onStarted();
                } catch (Exception e) {
                    Log.e(CastThread.TAG, "initCast: fail", e);
                    castThread.shutdown();
                }
            }
        }

    }


    public CastTask(CastThread castThread, int action) {
        this.action = action; this.thread = castThread;
    }
}
