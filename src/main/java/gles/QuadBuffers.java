/*
 * Describes a quad covering clip space from -1 to 1 as four 2D vertices in triangle-strip order.
 * Matching texture coordinates map each corner to the same corner of the 0..1 texture space. Both
 * arrays sit in direct, native-order float buffers that GL can read.
 */
package gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A full-screen quad, drawn as a triangle strip, with its texture coordinates.
 */
public class QuadBuffers {
    private static final float[] VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    private static final float[] TEX_COORDS = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    public final int coordsPerVertex = 2;
    /**
     * The stride is in bytes: 2 floats of 4 bytes each gives 8.
     */
    public final int vertexStride = coordsPerVertex * 4;
    public final FloatBuffer vertexBuffer = toBuffer(VERTICES);
    public final int texStride = 2 * 4;
    public final FloatBuffer texBuffer = toBuffer(TEX_COORDS);
    /**
     * 8 values at 2 per vertex gives 4 vertices.
     */
    public final int vertexCount = VERTICES.length / coordsPerVertex;

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // Rewinding to position 0 makes GL read from the first value.
        buffer.position(0);
        return buffer;
    }
}
