/*
 * A runnable for LaunchActivity whose kind selects its job. Kind 0 asks for storage access where
 * needed and starts the file scan. Any other kind opens MainActivity and closes the launch screen.
 */
package app.ui.events;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import app.constants.Permissions;

import app.util.FileScanner;

import app.context.AppContext;

import aldalio.mirror.recorder.activity.LaunchActivity;
import aldalio.mirror.recorder.activity.MainActivity;

public final class LaunchTask implements Runnable{
    public final int kind;
    public final LaunchActivity launchActivity;

    public LaunchTask(LaunchActivity launchActivity, int kind) {
        this.kind = kind;
        this.launchActivity = launchActivity;
    }

    public final void run() {
        switch(this.kind) {
        case 0:
            // Requests the permission on API levels M up to but not including R. On R and later it
            // requests only when the app is not an external storage manager. Below M nothing is
            // requested.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.R || !Environment.isExternalStorageManager()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppContext.requestPermissions(this.launchActivity, Permissions.storage);
            }
            // Starts the scan whether or not the permission was requested.
            FileScanner.startScan();
            break;
        default:
            this.launchActivity.startActivity(new Intent(this.launchActivity, MainActivity.class));
            // Finishing removes the launch screen, so Back from MainActivity does not return to
            // it.
            this.launchActivity.finish();
            break;
        }

    }
}
