/*
 * Runnable posted on a CastThread's looper that either shuts the thread down (action 0) or, for
 * any other action, builds the capture pipeline. That means grabber setup, size and rotation
 * callbacks, a virtual display mirroring onto the grabber's surface, then onStarted. Any exception
 * during setup is logged and shuts the thread down, which reports onStopped.
 */
package screencast;

import android.hardware.display.DisplayManager;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.Log;

import app.util.CommonUtil;

public final class CastTask implements Runnable {
    public final int action;
    public final CastThread thread;

    @Override
    public final void run() {
        switch (action) {
            case 0 -> {
                this.thread.shutdown();
            }
            default -> {
                int rotation;
                try {
                    this.thread.grabber.setup(this.thread.config, this.thread.handler);
                    this.thread.callback.onSize(this.thread.config.width, this.thread.config.height);
                    if (this.thread.windowManager != null) {
                        rotation = this.thread.windowManager.getDefaultDisplay().getRotation();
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

                    this.thread.callback.onRotation(rotation);
                    // A display from an earlier setup is released first, so at most one virtual
                    // display feeds the grabber.
                    if (this.thread.virtualDisplay != null) {
                        this.thread.virtualDisplay.release();
                        this.thread.virtualDisplay = null;
                    }

                    MediaProjection projection = this.thread.projection;
                    int width = this.thread.config.width;
                    int height = this.thread.config.height;
                    // Width and height are read after grabber.setup has normalized the config, so
                    // the display and the ImageReader share one size. AUTO_MIRROR makes the
                    // display show the default display's content.
                    this.thread.virtualDisplay = projection.createVirtualDisplay("BitmapCast-display", width, height, CommonUtil.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, this.thread.grabber.surface, null, null);
                    this.thread.callback.onStarted();
                } catch (Exception e) {
                    Log.e(CastThread.TAG, "initCast: fail", e);
                    this.thread.shutdown();
                }
            }
        }

    }


    public CastTask(CastThread castThread, int action) {
        this.action = action; this.thread = castThread;
    }
}
