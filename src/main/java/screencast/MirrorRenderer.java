/*
 * Copies frames from a SurfaceTexture into an EGL window surface on its own thread, at no more
 * than a set frame rate. startAndWait starts the thread and blocks until GL setup ends. Producers
 * then draw into surface; each new buffer triggers onFrameAvailable, which sets frameReady and
 * wakes the loop to latch and draw it with the texture's transform and timestamp. Clearing running
 * and notifying lock ends the loop. The thread then releases its EGL and texture objects, sets
 * ready to false and notifies lock again, so a waiting stopper can continue.
 */
package screencast;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import gles.EglCore;
import gles.EglPbuffer;
import gles.EglWindowSurface;
import gles.GlUtil;
import gles.QuadBuffers;
import gles.ShaderProgram;
import gles.TextureDrawer;

public class MirrorRenderer implements Runnable, SurfaceTexture.OnFrameAvailableListener {
    public EglCore eglCore;
    public EglPbuffer pbuffer;
    public EglWindowSurface windowSurface;
    public TextureDrawer textureDrawer;
    public int textureId;
    /**
     * Consumer side of surface: its buffers are bufferWidth by bufferHeight, while drawing fills
     * viewportWidth by viewportHeight.
     */
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    /**
     * Read by the render loop without the lock, so it is volatile; onFrameAvailable checks it
     * under the lock.
     */
    public volatile boolean running;
    /**
     * True from a successful initGl until teardown ends. startAndWait returns it, and
     * VideoEsController.releaseResources only waits for teardown when it is true.
     */
    public boolean ready;
    public int viewportWidth;
    public int viewportHeight;

    public int bufferWidth;
    public int bufferHeight;

    public Surface outputSurface;
    /**
     * Guards frameReady and ready, and carries both handshakes: start to init done, and stop to
     * teardown done.
     */
    public final Object lock = new Object();
    public long frameIntervalMs;
    public volatile boolean frameReady;

    /**
     * Called only from run(), so all GL objects belong to the render thread. The external texture
     * is sampled with linear filtering and clamped at the edges, and this object listens for its
     * new frames.
     */
    public final void initGl() {
        this.eglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);
        this.pbuffer = new EglPbuffer(this.eglCore, 1, 1);
        this.pbuffer.create();
        this.textureDrawer = new TextureDrawer(new ShaderProgram(ShaderProgram.ShaderTarget.TEXTURE_EXT));
        ShaderProgram program = this.textureDrawer.program;

        final int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GlUtil.checkGlError("glGenTextures");
        final int target = program.textureTarget;
        final int texId = textures[0];
        GLES20.glBindTexture(target, texId);
        GlUtil.checkGlError("glBindTexture " + texId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.checkGlError("glTexParameter");


        this.textureId = texId;
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        this.surfaceTexture.setDefaultBufferSize(this.bufferWidth, this.bufferHeight);
        this.surfaceTexture.setOnFrameAvailableListener(this);

        this.surface = new Surface(this.surfaceTexture);
        this.windowSurface = new EglWindowSurface(this.eglCore, this.outputSurface, false);
    }

    @Override
    public void run() {
        // startAndWait holds lock while it starts this thread and only lets go inside wait, so
        // this block cannot notify before that wait begins.
        synchronized (this.lock) {
            try {
                this.initGl();
                this.ready = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Notified on failure too, so startAndWait wakes and returns false.
            this.lock.notify();
        }

        if (this.ready) {
            float[] matrix = new float[16];
            // The first frame is timed from thread start. Example: fps 30 gives a 33 ms interval
            // and a minimum gap of 29,700 µs between draws.
            long lastRenderTimeUs = System.nanoTime() / 1000L;
            // Frames arriving sooner than 90% of the interval are not drawn
            long minRenderIntervalUs = (long) (this.frameIntervalMs * 1000L * 0.9);

            while (this.running) {
                // Waits at most one interval, so a stop is seen within about that time even when
                // no frames arrive.
                long waitMs = this.frameIntervalMs;
                boolean newFrame;
                synchronized (this.lock) {
                    if (!this.frameReady) {
                        try {
                            this.lock.wait(waitMs);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Several frame signals before this point collapse into one latch of the
                    // newest buffer.
                    if (this.frameReady) {
                        this.frameReady = false;
                        newFrame = true;
                    } else {
                        newFrame = false;
                    }
                }

                if (this.running && newFrame) {
                    // The texture is updated for every signaled frame, even when the draw below is
                    // skipped, so the next draw shows the newest buffer.
                    this.surfaceTexture.updateTexImage();
                    this.surfaceTexture.getTransformMatrix(matrix);
                    long nowUs = System.nanoTime() / 1000L;
                    if (nowUs - lastRenderTimeUs > minRenderIntervalUs) {
                        this.windowSurface.makeCurrent();
                        GLES20.glViewport(0, 0, this.viewportWidth, this.viewportHeight);
                        TextureDrawer drawer = this.textureDrawer;
                        int texName = this.textureId;
                        ShaderProgram program = drawer.program;
                        QuadBuffers quad = drawer.quad;

                        // Draw the camera-style external texture as a quad
                        GlUtil.checkGlError("draw start");
                        GLES20.glUseProgram(program.programHandle);
                        GlUtil.checkGlError("glUseProgram");
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(program.textureTarget, texName);
                        GLES20.glUniformMatrix4fv(program.mvpMatrixLoc, 1, false, GlUtil.IDENTITY_MATRIX, 0);
                        GlUtil.checkGlError("glUniformMatrix4fv");
                        GLES20.glUniformMatrix4fv(program.texMatrixLoc, 1, false, matrix, 0);
                        GlUtil.checkGlError("glUniformMatrix4fv");
                        GLES20.glEnableVertexAttribArray(program.positionLoc);
                        GlUtil.checkGlError("glEnableVertexAttribArray");
                        GLES20.glVertexAttribPointer(program.positionLoc, quad.coordsPerVertex, GLES20.GL_FLOAT, false, quad.vertexStride, quad.vertexBuffer);
                        GlUtil.checkGlError("glVertexAttribPointer");
                        GLES20.glEnableVertexAttribArray(program.textureCoordLoc);
                        GlUtil.checkGlError("glEnableVertexAttribArray");
                        GLES20.glVertexAttribPointer(program.textureCoordLoc, 2, GLES20.GL_FLOAT, false, quad.texStride, quad.texBuffer);
                        GlUtil.checkGlError("glVertexAttribPointer");
                        // Kernel uniforms are set only when the shader has them.
                        if (program.kernelLoc >= 0) {
                            GLES20.glUniform1fv(program.kernelLoc, 9, program.kernel, 0);
                            GLES20.glUniform2fv(program.texOffsetLoc, 9, program.texOffset, 0);
                            GLES20.glUniform1f(program.colorAdjustLoc, program.colorAdjust);
                        }
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, quad.vertexCount);
                        GlUtil.checkGlError("glDrawArrays");
                        GLES20.glDisableVertexAttribArray(program.positionLoc);
                        GLES20.glDisableVertexAttribArray(program.textureCoordLoc);
                        GLES20.glBindTexture(program.textureTarget, 0);
                        GLES20.glUseProgram(0);

                        long timestamp = this.surfaceTexture.getTimestamp();
                        // The SurfaceTexture's timestamp is passed as the presentation time of the
                        // swapped frame.
                        EGLExt.eglPresentationTimeANDROID(this.windowSurface.core.display, this.windowSurface.eglSurface, timestamp);
                        if (!EGL14.eglSwapBuffers(this.windowSurface.core.display, this.windowSurface.eglSurface)) {
                            Log.d("MirrorGL", "WARNING: swapBuffers() failed");
                        }
                        // Only a completed draw moves the throttle window; skipped frames leave it
                        // unchanged.
                        lastRenderTimeUs = nowUs;
                    }
                }
            }
        }

        // Teardown runs whether or not init succeeded, and each step checks for null because
        // initGl may have stopped part way. Surfaces go before the EGL core that owns the display.
        if (this.windowSurface != null) {
            EglWindowSurface window = this.windowSurface;
            EGL14.eglDestroySurface(window.core.display, window.eglSurface);
            window.eglSurface = EGL14.EGL_NO_SURFACE;
            if (window.surface != null) {
                if (window.releaseSurface) {
                    window.surface.release();
                }
                window.surface = null;
            }

            this.windowSurface = null;
        }

        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }

        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }

        if (this.textureDrawer != null) {
            if (this.textureDrawer.program != null) {
                this.textureDrawer.program = null;
            }

            this.textureDrawer = null;
        }

        if (this.pbuffer != null) {
            EglPbuffer offscreen = this.pbuffer;
            EGL14.eglDestroySurface(offscreen.core.display, offscreen.eglSurface);
            offscreen.eglSurface = EGL14.EGL_NO_SURFACE;
            this.pbuffer = null;
        }

        if (this.eglCore != null) {
            this.eglCore.release();
            this.eglCore = null;
        }

        // This notify wakes releaseResources, which waits on lock after clearing running.
        synchronized (this.lock) {
            this.ready = false;
            this.lock.notify();
        }

    }

    public MirrorRenderer(int bufferWidth, int bufferHeight, int viewportWidth, int viewportHeight, int fps, Surface outputSurface) {
        this.bufferWidth = bufferWidth;
        this.bufferHeight = bufferHeight;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        // The cast truncates: fps 30 gives 33 ms, fps 60 gives 16 ms.
        this.frameIntervalMs = (long) (1000.0F / fps);
        this.outputSurface = outputSurface;
        this.frameReady = false;
    }

    /**
     * running is set before the thread starts, so the loop is entered after init; returns whether
     * GL setup succeeded.
     */
    public boolean startAndWait() {
        this.ready = false;
        this.running = true;
        synchronized (this.lock) {
            new Thread(this, MirrorRenderer.class.getSimpleName()).start();

            try {
                this.lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return this.ready;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        synchronized (this.lock) {
            // Frames arriving after running is cleared are ignored, so no further wakeups follow a
            // stop.
            if (this.running) {
                this.frameReady = true;
                this.lock.notifyAll();
            }

        }
    }
}
