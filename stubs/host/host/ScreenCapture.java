package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * Device stand-in (test class path): the screen capture, which Robolectric does not have. A shadow
 * of android.media.projection.MediaProjection, with {@link Grant} for MediaProjectionManager.
 * The screen shows the picture the run gives with {@link #show(Bitmap)}. Like the system's
 * virtual displays, each display made by createVirtualDisplay gets that picture, scaled to the
 * display's size, drawn into its surface (lockCanvas, draw, unlockCanvasAndPost): once when the
 * display is made and again on every show. A SurfaceTexture behind the surface then gets
 * onFrameAvailable on its looper (the main looper for a thread without one); an encoder's input
 * surface gets the frame through {@link EncoderEgl}. stop() ends the projection's displays.
 * Needs Robolectric's LEGACY graphics mode (its Surface shadow). Registered in robolectric.properties.
 */
@Implements(MediaProjection.class)
public class ScreenCapture {
    /** What the screen shows; null = nothing drawn yet. */
    private static Bitmap screen;
    /** The frame last drawn into a display: what a GL reader of that display's texture sees. */
    static volatile Bitmap lastFrame;
    private static final List<Display> displays = new ArrayList<>();

    @RealObject
    private MediaProjection realProjection;

    /** The screen changes to this picture: every live display gets a frame of it. */
    public static synchronized void show(Bitmap picture) {
        screen = picture;
        for (Display display : new ArrayList<>(displays)) {
            display.draw();
        }
    }

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
            Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        Display display = new Display(realProjection, width, height, surface);
        synchronized (ScreenCapture.class) {
            displays.removeIf(d -> d.surface == surface);
            displays.add(display);
            display.draw();
        }
        return Shadow.newInstanceOf(VirtualDisplay.class);
    }

    @Implementation
    protected void stop() {
        synchronized (ScreenCapture.class) {
            displays.removeIf(d -> d.owner == realProjection);
        }
    }

    @Resetter
    public static synchronized void reset() {
        screen = null;
        lastFrame = null;
        displays.clear();
    }

    private static final class Display {
        final MediaProjection owner;
        final int width;
        final int height;
        final Surface surface;

        Display(MediaProjection owner, int width, int height, Surface surface) {
            this.owner = owner;
            this.width = width;
            this.height = height;
            this.surface = surface;
        }

        /** Called with the class lock held. A display whose surface is gone shows nothing. */
        void draw() {
            if (screen == null || surface == null || !surface.isValid()) {
                return;
            }
            Bitmap frame = Bitmap.createScaledBitmap(screen, width, height, true);
            try {
                Canvas canvas = surface.lockCanvas(null);
                canvas.drawBitmap(frame, 0, 0, null);
                lastFrame = frame;
                surface.unlockCanvasAndPost(canvas);
            } catch (IllegalStateException e) {
                // The consumer released the surface meanwhile: the frame is dropped.
            }
        }
    }

    /**
     * MediaProjectionManager: a granted result (RESULT_OK with the result intent) gives a
     * projection, anything else none.
     */
    @Implements(MediaProjectionManager.class)
    public static class Grant {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            if (resultCode != Activity.RESULT_OK || resultData == null) {
                return null;
            }
            return Shadow.newInstanceOf(MediaProjection.class);
        }
    }
}
