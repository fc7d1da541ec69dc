/*
 * Decodes camera preview frames for QR codes on a background looper thread. CaptureHandler posts
 * R.id.decode messages to the handler from getHandler(), with the frame bytes in obj and the width
 * and height in arg1 and arg2. Each frame becomes a luminance source through ScanCameraManager, is
 * binarized and read by zxing's QRCodeReader with the hints given at construction. The result goes
 * back to the CaptureHandler. The thread must be started before getHandler() is first called,
 * because the handler is bound to this thread's looper.
 */
package decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Map;

import aldalio.mirror.recorder.R;

import camera.ScanCameraManager;

/**
 * The decode thread: decodes each preview frame (R.id.decode) with zxing's QR reader and answers
 * the CaptureHandler with decode_succeeded (obj = Result) or decode_failed. R.id.quit ends it.
 */
public final class DecodeThread extends HandlerThread {
    private final CaptureHandler captureHandler;
    private final Map<DecodeHintType, Object> hints;
    private final QRCodeReader reader = new QRCodeReader();
    private Handler handler;

    public DecodeThread(CaptureHandler captureHandler, Map<DecodeHintType, Object> hints) {
        super("decode");
        this.captureHandler = captureHandler;
        this.hints = hints;
    }

    /** The handler on this thread; waits until the thread runs. Called on the main thread. */
    public Handler getHandler() {
        if (handler == null) {
            // getLooper waits until the started thread has prepared its looper, so the first call
            // returns only once messages can be handled here.
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == R.id.decode) {
                        decode((byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == R.id.quit) {
                        // Quitting the looper ends the thread; messages still queued are dropped,
                        // not handled.
                        Looper.myLooper().quit();
                    }
                }
            };
        }
        return handler;
    }

    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = ScanCameraManager.instance.buildLuminanceSource(data, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Result result = reader.decode(bitmap, hints);
            Message.obtain(captureHandler, R.id.decode_succeeded, result).sendToTarget();
        } catch (ReaderException e) {
            // A frame without a readable code is the usual case; this message makes CaptureHandler
            // request the next frame.
            Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
        } finally {
            // Resetting after every attempt, whether it succeeded or failed, clears the reader's
            // state so the next frame starts fresh.
            reader.reset();
        }
    }
}
