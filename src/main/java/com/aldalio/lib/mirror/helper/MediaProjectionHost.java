/*
 * Asks the user for screen-capture consent and passes the answer on to MediaProjectionService. It
 * must be launched with MPH_REQUEST set to 1; any other value reports failure and finishes at
 * once. On approval it updates the shared AppState and MainActivity flags, sends status messages
 * through MessageDispatcher, stops any earlier session, projection and service, and then starts
 * the service with the consent result. On refusal it sends a rejection message and runs
 * TabPagerTask with 0. The static callback must be set to a MainActivityCallbacks before this
 * activity starts; if it is null, the result is dropped.
 */
package com.aldalio.lib.mirror.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.events.TabPagerTask;

import cast.CastCallback;

import app.util.CommonUtil;
import com.aldalio.lib.mirror.MediaProjectionService;

import app.context.AppContext;

import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.activity.MirrorCallback;

import mirror.MessageDispatcher;

import app.state.AppState;
import app.constants.Permissions;
import app.ui.events.MainActivityCallbacks;

public class MediaProjectionHost extends Activity {

    /**
     * Shared with the caller and read in both onCreate and onActivityResult, where it is cast to
     * MainActivityCallbacks.
     */
    public static ResultCallback callback;

    public interface ResultCallback {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int request = getIntent().getIntExtra("MPH_REQUEST", 0);

        if (request == 1) {
            try {
                MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService
                        (Context.MEDIA_PROJECTION_SERVICE);
                // The dialog's answer comes back to onActivityResult with request code 1.
                startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
                MessageDispatcher.send("MirrorAlertShow".getBytes(), true);
            } catch (Exception ex) {
                // If the projection service or its consent intent cannot be obtained, the caller
                // is told and the activity closes.
                if(callback != null) ((MainActivityCallbacks)callback).onRequestFailed();
                finish();
            }
        } else {
            if(callback != null) ((MainActivityCallbacks)callback).onRequestFailed();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or when no callback is set, go straight to finish.
        if (requestCode == 1 && callback != null) {
            MainActivityCallbacks callback = (MainActivityCallbacks)MediaProjectionHost.callback;
            if (resultCode != Activity.RESULT_OK) {
                // Nothing is updated when the main activity has already been destroyed.
                if (!callback.mainActivity.isDestroyed()) {
                    AppState.projectionRequested = false;
                    MessageDispatcher.send("MirrorAlertReject".getBytes(), true);
                    // The flag is used only once: a cancel that arrived while the dialog was open
                    // suppresses the tab change this one time and is then cleared.
                    if (AppState.cancelRequested) {
                        AppState.cancelRequested = false;
                    } else {
                        callback.mainActivity.runOnUiThread(new TabPagerTask(callback, 0));
                    }
                }
            } else if (!callback.mainActivity.isDestroyed() && !AppState.disabled) {
                AppState.projectionRequested = false;
                // Here a pending cancel discards the approval, so no service is started, and the
                // flag is cleared.
                if (AppState.cancelRequested) {
                    AppState.cancelRequested = false;
                } else {
                    MainActivity.mirrorRunning = true;
                    callback.mainActivity.runOnUiThread(new TabPagerTask(callback, 1));
                    // When mirroring is enabled, or when it is neither enabled nor connecting, the
                    // message reports whether the audio permission is held; while connecting,
                    // audio noise is started instead.
                    if (callback.mainActivity.mirrorEnabled) {
                        MessageDispatcher.send(String.valueOf(AppContext.hasPermissions(callback.mainActivity,
                                Permissions.audio)).getBytes(), false);
                    } else if (callback.mainActivity.connecting) {
                        callback.mainActivity.startAudioNoise();
                    } else {
                        MessageDispatcher.send(String.valueOf(AppContext.hasPermissions(callback.mainActivity,
                                Permissions.audio)).getBytes(), false);
                    }
                    MessageDispatcher.send("protocolVersion:3".getBytes(), true);
                    MessageDispatcher.send(("deviceVersion:" + Build.VERSION.RELEASE).getBytes(), true);
                    CastCallback castCallback = new MirrorCallback(callback);
                    // Any earlier session and projection are stopped, and a running service is
                    // asked to stop, before the new consent result is sent.
                    if (MediaProjectionService.castEngine != null) {
                        MediaProjectionService.castEngine.stop();
                        MediaProjectionService.castEngine = null;
                    }
                    if (CommonUtil.mediaProjection != null) {
                        CommonUtil.mediaProjection.stop();
                        CommonUtil.mediaProjection = null;
                    }
                    if (MediaProjectionService.isRunning) {
                        CommonUtil.appContext.stopService(new Intent(CommonUtil.appContext,
                                MediaProjectionService.class));
                    }
                    Intent intent = new Intent(CommonUtil.appContext, MediaProjectionService.class);
                    intent.setAction("start-mp-record");
                    intent.putExtra("resultCode", resultCode);
                    intent.putExtra("data", data);
                    // Set before the start intent goes out, because onStartCommand reads it when
                    // it builds the session.
                    MediaProjectionService.castCallback = castCallback;
                    // On O and later the service is started as a foreground service, and it calls
                    // startForeground itself in onStartCommand.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CommonUtil.appContext.startForegroundService(intent);
                    } else {
                        CommonUtil.appContext.startService(intent);
                    }
                }
            }
        }
        // Reached on every path, whether the request was approved, refused or ignored.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the intent that getIntent returns for this instance.
        setIntent(intent);
        super.onNewIntent(intent);
    }
}
