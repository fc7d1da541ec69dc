package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.events.MainActivityCallbacks;

import aldalio.mirror.recorder.activity.MainActivity;

import java.util.Objects;

/**
 * Click handler for HwHintDialog. Action 0 only dismisses.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final HwHintDialog dialog;

    public SettingsClickListener(HwHintDialog hwHintDialog, int i) {
        this.action = i;
        this.dialog = hwHintDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                // Opens the system app-details settings for this package through the callback's
                // activity, then always dismisses. requireNonNull throws before any intent is
                // built if that activity is null.
                HwHintDialog hwHintDialog = this.dialog;
                HwHintDialog.HintCallback hintCallback = hwHintDialog.callback;
                if (hintCallback != null) {
                    Activity mainActivity = ((MainActivityCallbacks) hintCallback).mainActivity;
                    boolean z = MainActivity.mirrorRunning;
                    Objects.requireNonNull(mainActivity);
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                    mainActivity.startActivity(intent);
                }
                hwHintDialog.dismiss();
                return;
        }
    }
}
