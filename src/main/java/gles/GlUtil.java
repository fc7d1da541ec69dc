/*
 * Shared GL helpers: an identity matrix filled once when the class loads, and a check that turns a
 * pending GL error into an exception naming the operation.
 */
package gles;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class GlUtil {
    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /** Throws when the last GL call left an error. */
    public static void checkGlError(String op) {
        // glGetError returns one pending error flag and clears it.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
