/*
 * Unlike AudioPermissionDialogListener, confirming does not set AppState.needsPermissionCheck, so
 * nothing marks that a permission check is due on return; cancelling does nothing.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import aldalio.mirror.recorder.activity.base.SocketActivity;

/**
 * Settings dialog: the action button opens the app's details page in the system settings.
 */
public class SettingsDialogListener implements ChoiceDialog.ChoiceCallback {
    public final SocketActivity activity;

    public SettingsDialogListener(SocketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // The "package:" URI with this app's package name selects its own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
