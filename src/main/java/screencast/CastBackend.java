/*
 * Common controls shared by the bitmap and H.264 backends: set config and callback, then start and
 * stop.
 */
package screencast;

import android.media.projection.MediaProjection;

import cast.CastCallback;
import cast.CastConfig;

public interface CastBackend {
    void stop();
    void start(MediaProjection projection);
    void setConfig(CastConfig config);
    void setCallback(CastCallback callback);
}
