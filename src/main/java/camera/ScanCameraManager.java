package camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera on the preview surface and hands one preview frame at a time, and the end
 * of each autofocus, to a handler. The scan frame (frameWidth x frameHeight screen pixels, set by
 * ViewfinderView) is cut out of each frame for the decoder.
 */
public class ScanCameraManager {
    /** Wait before the next autofocus. */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    public static ScanCameraManager instance;
    public static int scanLineWidth;
    public static int scanLinePadding;
    public static int frameWidth;
    public static int frameHeight;

    private final Context context;
    public Camera camera;
    public boolean previewing;
    /** One-shot callbacks deliver one frame per request, so frames never queue up. */
    public final boolean oneShotPreview = Build.VERSION.SDK_INT > Build.VERSION_CODES.CUPCAKE;
    public final PreviewCallback previewCallback = new PreviewCallback();
    public final AutoFocusCallback focusCallback = new AutoFocusCallback();
    private int previewWidth;
    private int previewHeight;

    public ScanCameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera (once) and shows its preview on the holder's surface, with the largest
     * preview size that fits the screen (else the camera's default) and autofocus when the camera
     * has it.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back-facing camera");
            }
            camera.setPreviewDisplay(holder);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (size.width <= longSide && size.height <= shortSide
                        && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
            if (best == null) {
                best = parameters.getPreviewSize();
            }
            parameters.setPreviewSize(best.width, best.height);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            previewWidth = best.width;
            previewHeight = best.height;
            // The sensor is landscape; turn the preview upright on a portrait screen.
            camera.setDisplayOrientation(metrics.widthPixels < metrics.heightPixels ? 90 : 0);
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** Sends the next preview frame to the handler as message(what, width, height, NV21 bytes). */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.message = message;
            if (oneShotPreview) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    /** Focuses, then sends message(what, success) to the handler after the focus interval. */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            focusCallback.handler = handler;
            focusCallback.message = message;
            camera.autoFocus(focusCallback);
        }
    }

    /**
     * The luminance of the scan frame, centred in the preview frame. On a portrait screen the
     * screen's width runs along the preview's height. A frame size of 0 means the whole frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean portrait = metrics.widthPixels < metrics.heightPixels;
        int cropWidth = (portrait ? frameHeight : frameWidth) * width
                / (portrait ? metrics.heightPixels : metrics.widthPixels);
        int cropHeight = (portrait ? frameWidth : frameHeight) * height
                / (portrait ? metrics.widthPixels : metrics.heightPixels);
        cropWidth = cropWidth > 0 ? Math.min(cropWidth, width) : width;
        cropHeight = cropHeight > 0 ? Math.min(cropHeight, height) : height;
        return new PlanarYUVLuminanceSource(data, width, height, (width - cropWidth) / 2,
                (height - cropHeight) / 2, cropWidth, cropHeight, false);
    }

    /** Hands one preview frame to the waiting handler, then waits for the next request. */
    public final class PreviewCallback implements Camera.PreviewCallback {
        public Handler handler;
        public int message;

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (handler != null) {
                handler.obtainMessage(message, previewWidth, previewHeight, data).sendToTarget();
                handler = null;
            }
        }
    }

    /** Reports the end of a focus to the waiting handler after the focus interval. */
    public static final class AutoFocusCallback implements Camera.AutoFocusCallback {
        public Handler handler;
        public int message;

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(message, success), AUTO_FOCUS_INTERVAL_MS);
                handler = null;
            }
        }
    }
}
