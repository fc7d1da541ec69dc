package host;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Device stand-in (test class path): the camera's picture, which Robolectric does not have.
 * A Robolectric shadow of android.hardware.Camera (on top of Robolectric's ShadowCamera) that
 * turns the picture the run shows with {@link #show(Bitmap)} (what the lens sees: one image pixel
 * per frame pixel, centred) into NV21 frames of the camera's preview size and delivers them like
 * a camera: one frame per one-shot preview request, on the main looper, while the preview runs
 * (counted in {@link #frames}).
 * Autofocus ends at once with success. Use it with {@code @Config(shadows = CameraFeed.class)};
 * {@link #createSurface(SurfaceView)} plays the window system's part of creating a SurfaceView's
 * surface, which Robolectric never does.
 */
@Implements(Camera.class)
public class CameraFeed extends ShadowCamera {
    /** The picture in front of the camera; null = nothing is seen yet and no frame comes. */
    private static Bitmap picture;
    /** The camera waiting for a frame while no picture is shown. */
    private static CameraFeed waiting;
    /** Frames handed to the app so far. */
    public static volatile int frames;

    @RealObject
    private Camera realCamera;
    private Camera.PreviewCallback oneShot;

    /** Puts the picture in front of the camera; a pending frame request gets it. */
    public static void show(Bitmap image) {
        picture = image;
        if (waiting != null) {
            waiting.deliverLater();
        }
    }

    /** Creates the surface of a SurfaceView: its holder's callbacks get surfaceCreated. */
    public static void createSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
    }

    @Resetter
    public static void reset() {
        picture = null;
        waiting = null;
        frames = 0;
    }

    @Override
    @Implementation
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        oneShot = callback;
        if (callback != null) {
            deliverLater();
        }
    }

    @Override
    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasRequestedAutoFocus() && !isReleased()) {
                invokeAutoFocusCallback(true, realCamera);
            }
        });
    }

    private void deliverLater() {
        if (picture == null) {
            waiting = this;
            return;
        }
        waiting = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            Camera.PreviewCallback callback = oneShot;
            if (callback != null && isPreviewing() && !isReleased()) {
                oneShot = null;
                super.setOneShotPreviewCallback(null);
                frames++;
                callback.onPreviewFrame(frame(picture), realCamera);
            }
        });
    }

    /**
     * The picture as an NV21 frame of the preview size: centred on white, shrunk only when larger
     * than the frame, luminance (BT.601) in the Y plane and neutral chroma.
     */
    private byte[] frame(Bitmap image) {
        Camera.Size size = realCamera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int[] pixels = new int[imageWidth * imageHeight];
        image.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        float scale = Math.min(1f, Math.min((float) width / imageWidth, (float) height / imageHeight));
        int left = (int) ((width - imageWidth * scale) / 2);
        int top = (int) ((height - imageHeight * scale) / 2);
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = (int) ((x - left) / scale);
                int sy = (int) ((y - top) / scale);
                int rgb = x >= left && y >= top && sx < imageWidth && sy < imageHeight
                        ? pixels[sy * imageWidth + sx] : 0xFFFFFFFF;
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                nv21[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
            }
        }
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        return nv21;
    }
}
