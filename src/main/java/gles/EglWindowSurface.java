/*
 * The constructor creates an EGL window surface over the given Surface, using an EglCore's display
 * and config. makeCurrent() binds that surface with the core's context on the calling thread.
 * releaseSurface only records the caller's choice; this class merely stores it.
 */
package gles;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL surface drawing into a Surface, such as a video encoder's input surface.
 */
public class EglWindowSurface {
    public final EglCore core;
    public EGLSurface eglSurface;
    public Surface surface;
    public final boolean releaseSurface;

    public EglWindowSurface(EglCore core, Surface surface, boolean releaseSurface) {
        this.core = core;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        // The attribute list holds only the terminator, so the surface takes the config's
        // defaults.
        int[] attribs = {EGL14.EGL_NONE};
        this.eglSurface = EGL14.eglCreateWindowSurface(core.display, core.config, surface, attribs, 0);
        if (this.eglSurface == null) {
            throw new RuntimeException("window surface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    public void makeCurrent() {
        EGL14.eglMakeCurrent(core.display, eglSurface, eglSurface, core.context);
    }
}
