package gles;

/**
 * Draws a texture over the full-screen quad with a shader program.
 */
public class TextureDrawer {
    public ShaderProgram program;
    public final QuadBuffers quad = new QuadBuffers();

    public TextureDrawer(ShaderProgram program) {
        this.program = program;
    }
}
