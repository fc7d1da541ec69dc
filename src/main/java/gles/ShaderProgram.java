/*
 * Compiles and links a GL program. Its vertex shader transforms positions by uMVPMatrix and
 * texture coordinates by uTexMatrix, and its fragment shader samples a samplerExternalOES texture.
 * The constructor must run on a thread with a current GL context, because it creates the shaders
 * and looks up the attribute and uniform locations that a drawer binds before each draw. The
 * kernel, offset and color-adjust locations are fixed at -1, because this program declares no such
 * uniforms.
 */
package gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * A GL program that samples an external (SurfaceTexture) texture. It has no convolution kernel,
 * so the kernel locations are -1.
 */
public class ShaderProgram {
    /**
     * uTexMatrix is applied to the whole vec4 coordinate, and only its xy part is passed to the
     * fragment stage.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMVPMatrix * aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    /**
     * The extension directive must come first and is required for samplerExternalOES, which
     * samples textures bound to GL_TEXTURE_EXTERNAL_OES rather than GL_TEXTURE_2D.
     */
    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    public final int textureTarget;
    public final int programHandle;
    public final int mvpMatrixLoc;
    public final int texMatrixLoc;
    public final int positionLoc;
    public final int textureCoordLoc;
    public final int kernelLoc;
    public final int texOffsetLoc;
    public final int colorAdjustLoc;
    public final float[] kernel = new float[9];
    public final float[] texOffset = new float[18];
    public float colorAdjust;

    public ShaderProgram(ShaderTarget target) {
        // Drawers bind the sampled texture to this target; it is the external target for every
        // program built here.
        textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        programHandle = createProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXT);
        positionLoc = GLES20.glGetAttribLocation(programHandle, "aPosition");
        textureCoordLoc = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        mvpMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
        kernelLoc = -1;
        texOffsetLoc = -1;
        colorAdjustLoc = -1;
    }

    /**
     * Links one vertex shader and one fragment shader into a program. On link failure it reads the
     * info log, deletes the program and throws with that log.
     */
    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        // Checking right after each GL step makes an exception name the call that failed, not a
        // later one.
        GlUtil.checkGlError("glCreateProgram");
        GLES20.glAttachShader(program, vertexShader);
        GlUtil.checkGlError("glAttachShader");
        GLES20.glAttachShader(program, fragmentShader);
        GlUtil.checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + log);
        }
        return program;
    }

    /**
     * Compiles one shader of the given type. On failure the shader is deleted before the throw, so
     * no failed shader object is left allocated.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GlUtil.checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A status of 0 (GL_FALSE) means compilation failed, and the info log explains why.
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    public enum ShaderTarget {
        TEXTURE_EXT
    }
}
