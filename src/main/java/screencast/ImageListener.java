package screencast;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import cast.CastConfig;

public final class ImageListener implements ImageReader.OnImageAvailableListener {
    public final FrameGrabber grabber;
    public final CastConfig config;

    @Override
    public final void onImageAvailable(ImageReader reader) {
        if (!grabber.busy.get()) {
            Bitmap bitmap = null;
            try {
                long now = System.currentTimeMillis();
                // Only grab a frame once per capture interval
                if (now - grabber.lastCaptureTime > grabber.intervalMs) {
                    // The first frame, or one after a pause of more than an interval, starts the
                    // count again, so frames after a still screen are not grabbed back to back.
                    if (grabber.lastCaptureTime <= 0 || now - grabber.lastCaptureTime >= 2 * grabber.intervalMs) {
                        grabber.lastCaptureTime = now;
                    } else {
                        grabber.lastCaptureTime += grabber.intervalMs;
                    }


                    bitmap = FrameGrabber.captureBitmap(grabber.reader, config.width, config.height);
                    if (bitmap != null) {
                        grabber.sendJpeg(bitmap);
                    }
                } else {
                    // A skipped frame is still taken and closed, so the reader's queue never fills.
                    Image skipped = reader.acquireLatestImage();
                    if (skipped != null) {
                        skipped.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recycled on every path, including after sendJpeg.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

        }
    }

    public ImageListener(FrameGrabber grabber, CastConfig config) {
        this.grabber = grabber;
        this.config = config;
    }
}
