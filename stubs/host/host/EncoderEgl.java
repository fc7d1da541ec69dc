package host;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Device stand-in (test class path): the GPU's part of drawing a screen frame into a window
 * surface, which Robolectric's EGL14 shadow does not do. On top of Robolectric's ShadowEGL14:
 * a window surface remembers its Surface, and eglSwapBuffers posts the frame last drawn into a
 * virtual display ({@link ScreenCapture}), the texture the GL code samples, to that Surface
 * ({@link SurfaceEncoder} encodes it when it is an encoder's input). Registered in
 * robolectric.properties.
 */
@Implements(EGL14.class)
public class EncoderEgl extends ShadowEGL14 {
    /** By identity: the shadow's EGLSurfaces all share one handle. */
    private static final Map<EGLSurface, Surface> windows = Collections.synchronizedMap(new IdentityHashMap<>());

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window,
            int[] attribs, int offset) {
        EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attribs, offset);
        if (window instanceof Surface) {
            windows.put(surface, (Surface) window);
        }
        return surface;
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        windows.remove(surface);
        return true;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Surface window = windows.get(surface);
        if (window != null) {
            SurfaceEncoder.post(window, ScreenCapture.lastFrame);
        }
        return ShadowEGL14.eglSwapBuffers(display, surface);
    }
}
