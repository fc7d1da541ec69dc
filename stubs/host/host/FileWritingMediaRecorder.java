package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Device stand-in (test class path): a MediaRecorder that writes its output file, which
 * Robolectric's own MediaRecorder shadow never does. Like the device's recorder it opens the
 * output path at prepare(), writes the container's 'ftyp' box at start(), and adds every frame
 * drawn into its input surface (lockCanvas, draw, unlockCanvasAndPost, as a virtual display
 * would) as an 'mdat' box holding that frame as a JPEG, until stop(), reset() or release().
 * Frames arrive on the looper that asked for the surface. Register it with
 * {@code @Config(shadows = FileWritingMediaRecorder.class)} or in robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class FileWritingMediaRecorder extends ShadowMediaRecorder {
    private DataOutputStream out;
    private Surface surface;
    private Bitmap frame;

    @Override
    @Implementation
    protected void prepare() {
        super.prepare();
        try {
            out = new DataOutputStream(new FileOutputStream(getOutputPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        String brand = getOutputFormat() == MediaRecorder.OutputFormat.THREE_GPP ? "3gp4" : "isom";
        writeBox("ftyp", (brand + "\0\0\0\0" + brand + "isom").getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * The input surface draws into a frame of the video size; each post of it is one frame.
     */
    @Override
    @Implementation
    protected Surface getSurface() {
        Surface s = super.getSurface();
        if (s != surface) {
            surface = s;
            frame = Bitmap.createBitmap(getVideoWidth(), getVideoHeight(), Bitmap.Config.ARGB_8888);
            ShadowSurface shadowSurface = Shadow.extract(s);
            ReflectionHelpers.setField(shadowSurface, "canvas", new Canvas(frame));
            shadowSurface.getSurfaceTexture().setOnFrameAvailableListener(texture -> writeFrame());
        }
        return s;
    }

    private void writeFrame() {
        if (getState() != STATE_RECORDING) {
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        writeBox("mdat", jpeg.toByteArray());
    }

    private void writeBox(String type, byte[] payload) {
        try {
            out.writeInt(8 + payload.length);
            out.write(type.getBytes(StandardCharsets.US_ASCII));
            out.write(payload);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        close();
    }

    @Override
    @Implementation
    protected void reset() {
        super.reset();
        close();
    }

    @Override
    @Implementation
    protected void release() {
        super.release();
        close();
    }

    private void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            out = null;
        }
    }
}
