/*
 * Handles clicks on a HwHintDialog's buttons, with action choosing the behavior: 0 only dismisses,
 * and any other value opens the system application-details screen for this app before dismissing.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import app.ui.events.MainActivityCallbacks;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final HwHintDialog dialog;

    public SettingsClickListener(HwHintDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                // Opens the system app-details settings for this package through the callback's
                // activity, then always dismisses.
                HwHintDialog.HintCallback hintCallback = this.dialog.callback;
                if (hintCallback != null) {
                    // The callback must be a MainActivityCallbacks, as this cast throws
                    // ClassCastException for any other HintCallback.
                    Activity mainActivity = ((MainActivityCallbacks) hintCallback).mainActivity;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package: URI built from the app's own package name selects its details
                    // page.
                    intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                    mainActivity.startActivity(intent);
                }
                this.dialog.dismiss();
                return;
        }
    }
}
