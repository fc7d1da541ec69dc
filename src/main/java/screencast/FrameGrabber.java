/*
 * Captures screen frames as JPEG. setup makes an RGBA ImageReader whose surface the virtual
 * display draws into, and registers an ImageListener on the given handler. captureBitmap turns the
 * newest image into a Bitmap, and sendJpeg compresses it and passes the bytes on. busy,
 * lastCaptureTime and intervalMs are shared with the listener, which reads them on each image to
 * grab or drop the frame.
 */
package screencast;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaCodecInfo;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

import cast.CastCallback;
import cast.CastConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("NewApi")
public class FrameGrabber {
    public CastCallback callback;
    /**
     * Once true, the listener ignores images, and a CastThread that has not yet begun setup posts
     * a shutdown instead.
     */
    public final AtomicBoolean busy;
    public ImageReader reader;
    public Surface surface;
    public long lastCaptureTime;
    public long intervalMs;

    public FrameGrabber() {
        this.busy = new AtomicBoolean(false);
        this.lastCaptureTime = 0L;
        this.intervalMs = 1L;
    }

    public void setup(CastConfig config, Handler handler) {
        config.normalize();
        // Normalization and the bitrate-mode fallback edit the passed config in place; any mode
        // other than CQ, VBR or CBR becomes VBR.
        if (config.bitrateMode != MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ
                && config.bitrateMode != MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR
                && config.bitrateMode != MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR) {
            config.bitrateMode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR;
        }

        // A 33 ms interval caps grabbing at about 30 frames per second.
        this.intervalMs = 33L;
        if (this.reader != null) {
            this.reader.close();
            this.reader = null;
        }

        this.reader = ImageReader.newInstance(config.width, config.height, PixelFormat.RGBA_8888, 2);
        this.reader.acquireLatestImage();
        this.reader.setOnImageAvailableListener(new ImageListener(this, config), handler);
        this.surface = this.reader.getSurface();
    }

    public static Bitmap captureBitmap(final ImageReader reader, final int w, final int h) {
        Image img = null;
        Image.Plane[] planes = null;
        Bitmap bmp = null;
        ByteBuffer buf = null;

        try {
            img = reader.acquireLatestImage();
            if (img != null) {
                planes = img.getPlanes();
                if (planes != null && planes.length > 0) {
                    buf = planes[0].getBuffer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (buf == null) {
            if (img != null) {
                img.close();
            }

            return null;
        } else {
            int rowStride = planes[0].getRowStride();
            int pixelStride = planes[0].getPixelStride();

            try {
                // The bitmap is as wide as one padded row, so copyPixelsFromBuffer consumes the
                // whole buffer. Example: a 1080-pixel-wide image with pixelStride 4 and rowStride
                // 4352 gives a 1088-wide bitmap, cropped below to 1080.
                bmp = Bitmap.createBitmap(rowStride / pixelStride, h, Bitmap.Config.ARGB_8888);
                bmp.copyPixelsFromBuffer(buf);
                // Crop away the row padding
                if (rowStride > pixelStride * w) {
                    Bitmap cropped = Bitmap.createBitmap(bmp, 0, 0, w, h);
                    bmp.recycle();
                    bmp = cropped;
                }

                return bmp;
            } catch (Exception e) {
                e.printStackTrace();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }

                return null;
            } catch (Error e) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }

                throw e;
            } finally {
                // The pixels are copied by now, so the image goes back to the reader on every
                // path.
                if (img != null) {
                    img.close();
                }

            }
        }
    }

    public final void sendJpeg(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, buffer);
        // JPEG frames carry a timestamp of 0, unlike encoder output.
        this.callback.onFrame(buffer.toByteArray(), 0L);
        buffer.close();
    }
}
