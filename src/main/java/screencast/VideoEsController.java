/*
 * Drives H.264 casting. start tears down any previous session and hands this controller and the
 * projection to a BackgroundTask on a new thread; stop tears everything down. releaseResources
 * fixes the order: drain the encoder, stop the renderer and wait for its teardown, then flush,
 * stop and release the codec, and finally the virtual display.
 */
package screencast;

import android.annotation.SuppressLint;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;

import app.ui.events.BackgroundTask;

import cast.CastCallback;
import cast.CastConfig;

@SuppressLint("NewApi")
public class VideoEsController implements CastBackend {
    public CastConfig config;
    public CastCallback callback;
    public VirtualDisplay virtualDisplay;
    public final H264Encoder encoder;
    public MirrorRenderer renderer;
    public boolean running;

    public VideoEsController() {
        this.encoder = new H264Encoder();
    }

    @Override
    public void start(MediaProjection projection) {
        this.running = false;
        this.releaseResources();
        this.running = true;
        new Thread(new BackgroundTask(this, projection)).start();
    }

    @Override
    public void setCallback(CastCallback callback) {
        // The encoder gets the caller's callback directly, without the wrapping the bitmap backend
        // adds.
        this.callback = callback;
        this.encoder.callback = this.callback;
    }

    public final synchronized void releaseResources() {
        this.encoder.drainOutput();
        MirrorRenderer r;
        if ((r = this.renderer) != null) {
            synchronized (r.lock) {
                // Only a ready renderer is waited for, since one that failed setup or already
                // finished will not notify again.
                if (r.ready) {
                    r.running = false;
                    r.lock.notifyAll();
                    try {
                        r.lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            renderer = null;
        }
        H264Encoder enc = this.encoder;
        synchronized (enc) {
            if (enc.codec != null) {
                try {
                    // Any codec failure is only printed, so the virtual display is still released.
                    enc.codec.flush();
                    enc.codec.stop();
                    enc.codec.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                enc.codec = null;
            }
        }

        if (this.virtualDisplay != null) {
            try {
                this.virtualDisplay.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.virtualDisplay = null;
        }

    }

    @Override
    public void stop() {
        this.running = false;
        this.releaseResources();
    }

    @Override
    public void setConfig(CastConfig config) {
        this.config = config.clone();
    }
}
