package decode;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.jalrotor.lib_zxing.CaptureFragment;
import com.jalrotor.lib_zxing.view.ViewfinderView;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import aldalio.mirror.recorder.R;

import camera.ScanCameraManager;

/**
 * Runs the scan on the main thread: starts the decode thread and the preview, sends one preview
 * frame at a time to the decode thread, and on a decoded QR code beeps, vibrates and hands the
 * text to the fragment's analyzeCallback.
 */
public final class CaptureHandler extends Handler {
    private static final long VIBRATE_DURATION = 200L;

    public enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureFragment fragment;
    public final DecodeThread decodeThread;
    public State state;

    /**
     * Only QR codes are read, so formats is not used. A null charset leaves the decoder's guess.
     * The decoder's result points are drawn on the viewfinder.
     */
    public CaptureHandler(CaptureFragment fragment, Collection<BarcodeFormat> formats, String charset,
                          final ViewfinderView viewfinderView) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (charset != null) {
            hints.put(DecodeHintType.CHARACTER_SET, charset);
        }
        // Points are found on the decode thread; onDraw reads them on the main thread.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, (ResultPointCallback) point ->
                viewfinderView.post(() -> viewfinderView.possibleResultPoints.add(point)));
        decodeThread = new DecodeThread(this, hints);
        decodeThread.start();
        ScanCameraManager.instance.startPreview();
        state = State.PREVIEW;
        ScanCameraManager.instance.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        ScanCameraManager.instance.requestAutoFocus(this, R.id.auto_focus);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.auto_focus:
                // Keep focusing while the scan runs.
                if (state == State.PREVIEW) {
                    ScanCameraManager.instance.requestAutoFocus(this, R.id.auto_focus);
                }
                break;
            case R.id.decode_succeeded:
                state = State.SUCCESS;
                handleDecode((Result) message.obj);
                break;
            case R.id.decode_failed:
                // One frame at a time: ask for the next one only when this one is done.
                state = State.PREVIEW;
                ScanCameraManager.instance.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
            default:
                break;
        }
    }

    private void handleDecode(Result result) {
        Activity activity = fragment.getActivity();
        if (fragment.playBeep && fragment.beepPlayer != null) {
            fragment.beepPlayer.start();
        }
        if (fragment.vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
        fragment.analyzeCallback.onAnalyzeSuccess(activity, result.getText());
    }
}
