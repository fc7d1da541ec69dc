/*
 * Builds the backend for the chosen cast type, gives it the config and a wrapped callback, and
 * lets the caller stop it. After stop the backend reference is null, and later stops do nothing.
 */
package screencast;

import android.annotation.SuppressLint;

import cast.CastCallback;
import cast.CastConfig;

@SuppressLint("NewApi")
public class CastSession {
    public CastBackend backend;

    public CastSession(CastType type, CastConfig config, CastCallback callback) {
        switch (type) {
            case BitmapCast:
                this.backend = new BitmapCastController();
                break;
            case VideoESCast:
                this.backend = new VideoEsController();
                break;
        }

        this.backend.setConfig(config);
        this.backend.setCallback(new CastCallback() {
            @Override
            public void onFrame(byte[] data, long timestamp) {
                callback.onFrame(data, timestamp);
            }

            @Override
            public void onStopped() {
                // The session stops before forwarding, so the caller's onStopped sees the backend
                // already released. For the bitmap backend this second stop finds its thread
                // already null and does nothing.
                CastSession.this.stop();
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
        });
    }

    public void stop() {
        if (this.backend != null) {
            this.backend.stop();
            this.backend = null;
        }
    }

    public enum CastType {
        BitmapCast,
        VideoESCast
    }
}
