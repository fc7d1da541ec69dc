/*
 * A runnable that carries out one of several MainActivity steps chosen by kind. Kinds 0 to 4 each
 * make a single activity call or field write. Any other kind checks whether notifications are
 * allowed and shows the foreground dialog when they are not.
 */
package app.ui.events;

import android.Manifest;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.context.AppContext;

import aldalio.mirror.recorder.activity.MainActivity;

public final class MainTask implements Runnable{
    public final int kind;
    public final MainActivity mainActivity;

    public MainTask(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.mainActivity = mainActivity;
    }

    public final void run() {
        switch(this.kind) {
        case 0:
            // Sets only the flag; nothing here starts a scan.
            this.mainActivity.scanEnabled = true;
            break;
        case 1:
            this.mainActivity.requestMediaProjection();
            break;
        case 2:
            this.mainActivity.startAudioNoise();
            break;
        case 3:
            this.mainActivity.requestAudioPermission();
            break;
        case 4:
            this.mainActivity.openDestination(MainActivity.Destination.To_Save_Log, true);
            break;
        default:
            // Stays false if the check below throws, so on that path the dialog is shown.
            boolean notificationsEnabled = false;
            // From API 33 on, notifications need the POST_NOTIFICATIONS runtime permission. Below
            // 33, the app-level notifications setting is checked instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (AppContext.hasPermissions(this.mainActivity, Manifest.permission.POST_NOTIFICATIONS)) {
                    return;
                }

                // If a rationale should be shown, the permission is requested with a callback that
                // does nothing, and the dialog is skipped. Otherwise control falls through and the
                // dialog is shown.
                if (AppContext.shouldShowRationale(this.mainActivity, Manifest.permission.POST_NOTIFICATIONS)) {
                    com.github.dfqin.grantor.PermissionsUtil.requestPermission(this.mainActivity, new EmptyPermissionCallback(this.mainActivity), new String[]{Manifest.permission.POST_NOTIFICATIONS}, false, null);
                    return;
                }
            } else {
                try {
                    notificationsEnabled = NotificationManagerCompat.from(this.mainActivity).areNotificationsEnabled();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (notificationsEnabled) {
                    return;
                }
            }

            // Reached only when notifications are neither granted nor enabled and no request was
            // made.
            this.mainActivity.foregroundDialog.show();
        }
    }
}
