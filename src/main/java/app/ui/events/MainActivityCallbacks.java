package app.ui.events;

import aldalio.mirror.recorder.activity.MainActivity;

import com.aldalio.lib.mirror.helper.MediaProjectionHost;

import mirror.MessageDispatcher;

/**
 * Lets one MainActivity reference serve as the permission popup, the hint dialog and the screen
 * capture request callback.
 */
public final class MainActivityCallbacks implements app.dialog.HigherPermissionPopup.PermissionCallback, app.dialog.HwHintDialog.HintCallback, MediaProjectionHost.ResultCallback {
    public final MainActivity mainActivity;

    public MainActivityCallbacks(MainActivity mainActivity, int kind) {
        this.mainActivity = mainActivity;
    }

    /**
     * The capture request could not be made. A failure is reported to the peer before the UI is
     * updated, and is skipped once the activity is destroyed.
     */
    public void onRequestFailed() {
        if (mainActivity.isDestroyed()) {
            return;
        }
        MessageDispatcher.send("MirrorAlertReject".getBytes(), true);
        mainActivity.runOnUiThread(new TabPagerTask(this, 2));
    }
}
