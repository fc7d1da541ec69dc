/*
 * Runs bitmap casting on a CastThread: start replaces any running thread with a new one built from
 * the stored config and callback. Stop marks that thread's grabber busy and, once its handler
 * exists, posts a shutdown task to it. The callback is wrapped so that a stop coming from the cast
 * side also clears the controller's thread before the caller hears of it.
 */
package screencast;

import android.media.projection.MediaProjection;

import cast.CastCallback;
import cast.CastConfig;

public class BitmapCastController implements CastBackend {
    public CastThread thread;
    public CastConfig config;
    public CastCallback callback;

    @Override
    public synchronized void stop() {
        if (this.thread != null) {
            CastThread thread = this.thread;
            FrameGrabber grabber = thread.grabber;
            grabber.busy.set(true);
            // handler stays null until the thread's run() has built its looper. Before that, no
            // shutdown is posted here: run() sees busy and shuts the thread down itself.
            if (thread.isAlive() && thread.handler != null) {
                thread.handler.postDelayed(new CastTask(thread, 0), 50L);
            }

            // Cleared at once, so a later start or stop does not touch the old thread; its
            // shutdown runs later on its own looper.
            this.thread = null;
        }

    }

    @Override
    public void start(MediaProjection projection) {
        // The new thread reads config and callback at this moment, so setConfig and setCallback
        // must be called first.
        this.stop();
        this.thread = new CastThread(projection, this.config, this.callback);
        this.thread.start();
    }

    @Override
    public void setConfig(CastConfig config) {
        this.config = config.clone();
    }

    @Override
    public void setCallback(CastCallback callback) {
        this.callback = new CastCallback() {
            @Override
            public void onFrame(byte[] data, long timestamp) {
                callback.onFrame(data, timestamp);
            }

            @Override
            public void onStopped() {
                BitmapCastController.this.stop();
                callback.onStopped();
            }

            @Override
            public void onRotation(int orientation) {
                callback.onRotation(orientation);
            }

            @Override
            public void onStarted() {
                callback.onStarted();
            }

            @Override
            public void onSize(int width, int height) {
                callback.onSize(width, height);
            }
        };
    }
}
