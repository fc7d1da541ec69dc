/*
 * Handles the popup's grant button. It dismisses the popup, then opens the system all-files-access
 * settings page for this package from MainActivity, whose result comes back with request code 273.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import aldalio.mirror.recorder.activity.MainActivity;
import app.ui.events.MainActivityCallbacks;

public final class ManageFilesClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Intent intent;
        popup.dismiss();
        // The listener must be a MainActivityCallbacks; any other PermissionCallback fails this
        // cast.
        MainActivity mainActivity = ((MainActivityCallbacks) listener).mainActivity;
        intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
        mainActivity.startActivityForResult(intent, 273);
    }

    public ManageFilesClickListener(HigherPermissionPopup popup, HigherPermissionPopup.PermissionCallback listener) {
        this.popup = popup;
        this.listener = listener;

    }

    public final HigherPermissionPopup popup;

    public final HigherPermissionPopup.PermissionCallback listener;
}
