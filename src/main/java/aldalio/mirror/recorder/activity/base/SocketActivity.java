/*
 * Abstract base activity that owns two choice dialogs, a settings one and an audio-permission one,
 * both titled from dialog_settings_title. Each resume rebuilds the dialogs when none is showing,
 * installs a fresh EventCallback on the AliveHelper singleton and, while
 * AppState.needsPermissionCheck is set, reports a granted audio permission through
 * MessageDispatcher. onDestroy dismisses whichever dialog is showing and clears both fields.
 */
package aldalio.mirror.recorder.activity.base;

import com.jalrotor.lib_tool.base.RootBaseActivity;

import aldalio.mirror.recorder.R;

import app.context.AppContext;

import app.state.AppState;
import app.constants.Permissions;

import app.dialog.AudioPermissionDialogListener;
import app.keepalive.EventCallback;
import app.dialog.SettingsDialogListener;

import app.dialog.ChoiceDialog;

import mirror.MessageDispatcher;

import com.jalrotor.keep.alive.AliveHelper;

/**
 * Desc: 基类
 */
public abstract class SocketActivity extends RootBaseActivity {

    public ChoiceDialog settingsDialog;
    public ChoiceDialog permissionDialog;

    /**
     * Each resume rebuilds both dialogs, unless one is still showing, and re-registers the event
     * callback. A showing dialog is kept so that onDestroy dismisses it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Checking settingsDialog alone for null is enough because initDialog always sets both
        // fields together; on the first resume both are null and both get built.
        if (settingsDialog == null || !settingsDialog.isShowing() && !permissionDialog.isShowing()) {
            initDialog();
        }

        AliveHelper.getInstance(this).setCallback(new EventCallback(this));

        // The flag is cleared before the permission test, so each request leads to one check only,
        // even when the permission is missing and nothing is sent.
        if (AppState.needsPermissionCheck) {
            AppState.needsPermissionCheck = false;

            final String[] permissions = Permissions.audio;
            if (AppContext.hasPermissions(this, permissions)) {
                // This runs only when the audio permissions are held, so the payload is the bytes
                // of "true".
                MessageDispatcher.send((AppContext.hasPermissions(this, permissions) + "").getBytes(), false);
            }
        }
    }

    private void initDialog() {
        settingsDialog = new ChoiceDialog(this);
        settingsDialog.config.title = getResources().getString(R.string.dialog_settings_title);
        settingsDialog.callback = new SettingsDialogListener(this);
        permissionDialog = new ChoiceDialog(this);
        permissionDialog.config.title = getResources().getString(R.string.dialog_settings_title);
        permissionDialog.config.message = getResources().getString(R.string.permission_audio) + getResources().getString(R.string.dialog_settings_msg);
        permissionDialog.callback = new AudioPermissionDialogListener(this);
    }

    @Override
    public void onDestroy() {
        if (settingsDialog != null) {
            if (settingsDialog.isShowing())
                settingsDialog.dismiss();
            settingsDialog = null;
        }
        if (permissionDialog != null) {
            if (permissionDialog.isShowing())
                permissionDialog.dismiss();
            permissionDialog = null;
        }
        super.onDestroy();
    }

}
