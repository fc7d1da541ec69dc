package app.ui.events;

import aldalio.mirror.recorder.activity.MainActivity;

/**
 * Lets one MainActivity reference serve as both the permission popup and the hint dialog callback.
 */
public final class MainActivityCallbacks implements app.dialog.HigherPermissionPopup.PermissionCallback, app.dialog.HwHintDialog.HintCallback {
    public final MainActivity mainActivity;

    public MainActivityCallbacks(MainActivity mainActivity, int kind) {
        this.mainActivity = mainActivity;
    }
}
