/*
 * Wraps an off-screen pbuffer surface of a fixed size, built from an EglCore's display and config.
 * The constructor makes no EGL calls. create() creates the surface and binds it, with the core's
 * context, as both draw and read target on the calling thread, and throws with the EGL error code
 * if either step fails.
 */
package gles;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * An off-screen EGL surface. create() also makes it current, so GL calls can follow at once.
 */
public class EglPbuffer {
    public final EglCore core;
    public final int width;
    public final int height;
    /**
     * Stays EGL_NO_SURFACE until create() succeeds.
     */
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public EglPbuffer(EglCore core, int width, int height) {
        this.core = core;
        this.width = width;
        this.height = height;
    }

    public void create() {
        int[] attribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        eglSurface = EGL14.eglCreatePbufferSurface(core.display, core.config, attribs, 0);
        if (eglSurface == null || !EGL14.eglMakeCurrent(core.display, eglSurface, eglSurface, core.context)) {
            throw new RuntimeException("pbuffer surface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }
}
