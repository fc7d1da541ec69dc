package screencast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import app.util.CommonUtil;

import cast.CastCallback;
import cast.CastConfig;

@SuppressLint("NewApi")
public class CastThread extends Thread {
    public final MediaProjection projection;
    public volatile Handler handler;
    public final CastConfig config;
    public final CastCallback callback;
    public final WindowManager windowManager;
    public final FrameGrabber grabber;
    public VirtualDisplay virtualDisplay;
    public static final String TAG = CastThread.class.getSimpleName();

    public CastThread(MediaProjection projection, CastConfig config, CastCallback callback) {
        this.grabber = new FrameGrabber();
        this.projection = projection;
        this.config = config;
        this.callback = callback;
        this.grabber.callback = callback;
        this.windowManager = (WindowManager) CommonUtil.appContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Only runs as a task on this thread's looper, so handler is non-null here. Quitting the
     * looper ends run().
     */
    public final void shutdown() {
        // Reported before the reader and display are released.
        this.callback.onStopped();
        if (grabber.reader != null) {
            grabber.reader.close();
            grabber.reader = null;
        }

        if (this.virtualDisplay != null) {
            this.virtualDisplay.release();
            this.virtualDisplay = null;
        }

        this.handler.getLooper().quit();
    }

    @Override
    public void run() {
        Looper.prepare();
        this.handler = new Handler(Looper.myLooper());
        // Setup runs as a posted task 50 ms after the looper starts, so ImageReader callbacks and
        // setup share this handler. A stop that came before the handler existed set busy and
        // posted nothing: the thread then shuts itself down instead.
        this.handler.postDelayed(new CastTask(this, grabber.busy.get() ? 0 : 1), 50L);
        Looper.loop();
    }
}
