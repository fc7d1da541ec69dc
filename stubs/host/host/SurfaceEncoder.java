package host;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Device stand-in (test class path): the surface input of the device's video encoder, which
 * Robolectric's MediaCodec shadow lacks (createInputSurface gives null there). On top of
 * Robolectric's ShadowMediaCodec, whose codecs hand each queued input buffer out as an output
 * buffer: createInputSurface gives a Surface bound to this codec, and a frame posted to it
 * ({@link EncoderEgl}: an EGL swap of a window surface on it) goes in as one input buffer holding
 * the frame as a JPEG, stamped with the time of the post. The "video/avc" encoder takes frames of
 * up to 512 KiB. Registered in robolectric.properties.
 */
@Implements(MediaCodec.class)
public class SurfaceEncoder extends ShadowMediaCodec {
    private static final int FRAME_CAPACITY = 512 * 1024;
    private static final Map<Surface, MediaCodec> inputSurfaces = new WeakHashMap<>();

    @RealObject
    private MediaCodec codec;

    @Override
    @Implementation
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        if (encoder && nameIsType && "video/avc".equals(name)) {
            addEncoder(name, new CodecConfig(FRAME_CAPACITY, FRAME_CAPACITY, (in, out) -> out.put(in)));
        }
        super.__constructor__(name, nameIsType, encoder);
    }

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(false));
        synchronized (inputSurfaces) {
            inputSurfaces.put(surface, codec);
        }
        return surface;
    }

    /** A frame posted to the surface: encoded when the surface is an encoder's input. */
    static void post(Surface surface, Bitmap frame) {
        MediaCodec codec;
        synchronized (inputSurfaces) {
            codec = inputSurfaces.get(surface);
        }
        if (codec == null || frame == null) {
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] bytes = jpeg.toByteArray();
        try {
            int index = codec.dequeueInputBuffer(10_000L);
            if (index < 0) {
                return;
            }
            ByteBuffer buffer = codec.getInputBuffer(index);
            buffer.put(bytes);
            codec.queueInputBuffer(index, 0, bytes.length, System.nanoTime() / 1000L, 0);
        } catch (IllegalStateException e) {
            // The codec was stopped or released meanwhile: the frame is dropped, as on a device.
        }
    }
}
