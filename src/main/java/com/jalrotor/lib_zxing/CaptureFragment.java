/*
 * Runs a barcode-scan screen from a SurfaceView preview, the shared ScanCameraManager singleton, a
 * CaptureHandler with its decode thread, and a ViewfinderView overlay. The camera follows the
 * surface: surfaceCreated, or onResume when the surface still exists, calls initCamera to open the
 * driver and build the handler. hasSurface keeps the camera from opening twice for one surface.
 * onPause and surfaceDestroyed stop the preview and clear the manager's preview and focus
 * callbacks. onPause also ends the decode thread, drops pending results and releases the camera. A
 * beep player is prepared on resume when the ringer mode is normal and released in onDestroy.
 */
package com.jalrotor.lib_zxing;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalrotor.lib_tool.base.BaseFragment;
import com.jalrotor.lib_zxing.view.ViewfinderView;

import aldalio.mirror.recorder.R;

import java.io.IOException;
import java.util.Objects;

import app.util.ScreenUtil;

import callback.ScanResultCallback;

import camera.FlashController;
import camera.ScanCameraManager;

import config.AppConstants;

import decode.CaptureHandler;

import timer.InactivityWatcher;

public class CaptureFragment extends BaseFragment implements SurfaceHolder.Callback {

    /**
     * Left and right channel volume for the beep, on MediaPlayer's 0 to 1 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * 扫描边框
     */
    public ViewfinderView viewfinderView;
    /**
     * True from surfaceCreated until surfaceDestroyed. onResume uses it to choose between opening
     * the camera at once and waiting for the callback.
     */
    public boolean hasSurface;
    public InactivityWatcher inactivityTimer;
    public MediaPlayer beepPlayer;
    /**
     * Recomputed on every resume from the ringer mode.
     */
    public boolean playBeep;
    public boolean vibrate;
    public SurfaceHolder surfaceHolder;
    /**
     * Null while paused. initCamera creates it, and onPause clears it after joining its decode
     * thread.
     */
    public CaptureHandler captureHandler;

    @Nullable
    public CaptureCallback callback;
    public ScanResultCallback analyzeCallback;

    /**
     * After a successful open, this holds the same camera object as the manager. surfaceDestroyed
     * uses it to stop the preview.
     */
    public Camera camera;

    @Override
    public void initFragmentData() {
        Application application = Objects.requireNonNull(getActivity()).getApplication();
        // The singleton is built once from the application context. Later fragments reuse it,
        // together with its camera state.
        if (ScanCameraManager.instance == null) {
            ScanCameraManager.instance = new ScanCameraManager(application);
        }
        hasSurface = false;
    }

    /**
     * On open failure no handler is created and the method returns. The handler is rebuilt on each
     * successful open because onPause clears it.
     */
    public final void initCamera(SurfaceHolder surfaceHolder) {
        try {
            ScanCameraManager.instance.openDriver(surfaceHolder);
            camera = ScanCameraManager.instance.camera;
        } catch (Exception ioe) {
            Log.e(AppConstants.TAG, "callBack: ", ioe);
            return;
        }

        // This only builds a handler when none exists, so a second open while one is active reuses
        // it.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, null, null, viewfinderView);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    public final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_capture;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.state = CaptureHandler.State.DONE;
            // Stop the preview and detach the preview and focus callbacks
            ScanCameraManager manager = ScanCameraManager.instance;
            Camera previewCamera = manager.camera;
            // The preview and focus callbacks lose their handler and message id, so the camera has
            // nowhere left to post frames or focus results.
            if (previewCamera != null && manager.previewing) {
                if (!manager.oneShotPreview) {
                    previewCamera.setPreviewCallback(null);
                }
                manager.camera.stopPreview();
                manager.previewCallback.handler = null;
                manager.previewCallback.message = 0;
                manager.focusCallback.handler = null;
                manager.focusCallback.message = 0;
                manager.previewing = false;
            }
            // Ask the decode thread to quit and wait for it
            Message.obtain(captureHandler.decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                captureHandler.decodeThread.join();
            } catch (InterruptedException e) {
            }
            // This drops results the decode thread queued before it quit, so none reach a handler
            // that is being discarded.
            captureHandler.removeMessages(R.id.decode_succeeded);
            captureHandler.removeMessages(R.id.decode_failed);
            captureHandler = null;
        }
        // This runs even without a handler, so a camera opened by any path is released on pause.
        // The flash is turned off before the release.
        ScanCameraManager manager = ScanCameraManager.instance;
        if (manager.camera != null) {
            FlashController.setFlash(false);
            manager.camera.release();
            manager.camera = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioService = (AudioManager) Objects.requireNonNull(getActivity()).getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate modes both disable the beep. For example, RINGER_MODE_VIBRATE makes
        // playBeep false, so no player is built.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // The player is kept across resumes and released at destroy. On a load failure it is
        // released and stays null, so the next resume tries again.
        if (playBeep && beepPlayer == null) {
            // While this activity is shown, the volume keys adjust the music stream, the same
            // stream the beep plays on.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepListener);
            // try-with-resources closes the descriptor whether prepare succeeds or throws.
            try (AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep)) {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer.release();
                beepPlayer = null;
            }
        }
        vibrate = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
    }

    @Override
    public void initViews(View view) {
        viewfinderView = view.findViewById(R.id.viewfinder_view);
        surfaceHolder = ((SurfaceView) view.findViewById(R.id.preview_view)).getHolder();
        TextView tvHint = view.findViewById(R.id.tv_hint);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The hint sits 70 dp below the vertical centre of the screen. For example, a 1920 px
        // screen at density 3 gives 210 + 960 = 1170 px.
        lParams.topMargin = ScreenUtil.dpToPx(Objects.requireNonNull(getActivity()), 70) + ScreenUtil.getScreenHeight() / 2;
        lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lParams.leftMargin = ScreenUtil.dpToPx(Objects.requireNonNull(getActivity()), 20);
        lParams.rightMargin = ScreenUtil.dpToPx(Objects.requireNonNull(getActivity()), 20);
        tvHint.setLayoutParams(lParams);
        tvHint.setGravity(Gravity.CENTER);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback for the same surface from opening the camera a
        // second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        // This only stops the preview and keeps the camera open. onPause releases it.
        if (camera != null) {
            ScanCameraManager manager = ScanCameraManager.instance;
            if (manager.previewing) {
                if (!manager.oneShotPreview) {
                    camera.setPreviewCallback(null);
                }
                camera.stopPreview();
                manager.previewCallback.handler = null;
                manager.previewCallback.message = 0;
                manager.focusCallback.handler = null;
                manager.focusCallback.message = 0;
                manager.previewing = false;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


    /**
     * The host's camera-init callback. Has no methods.
     */
    public interface CaptureCallback {
    }

}
