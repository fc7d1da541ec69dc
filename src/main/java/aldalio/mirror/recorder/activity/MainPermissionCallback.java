/*
 * Reacts to the result of a permission request made from MainActivity, choosing what to do from
 * the activity's pendingDestination. On grant it reruns the file scan, then either starts logcat
 * capture or opens the word or record screen. On denial only the record destination still goes
 * ahead.
 */
package aldalio.mirror.recorder.activity;

import androidx.annotation.NonNull;

import app.util.FileScanner;
import app.util.LogcatRecorder;

import app.callback.PermissionCallback;

public class MainPermissionCallback implements PermissionCallback {

    public final MainActivity activity;

    public MainPermissionCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onGranted(@NonNull String[] permissions) {
        // The scan at start ran without the permission, so it is repeated now.
        FileScanner.startScan();
        MainActivity.Destination destination = activity.pendingDestination;
        boolean shouldLogcat = (destination == MainActivity.Destination.To_Save_Log);
        if (shouldLogcat) {
            LogcatRecorder.startLogcatCapture();
        } else {
            // Any destination other than To_Word, a null one included, opens RecordActivity here.
            activity.launchActivity(
                    (destination == MainActivity.Destination.To_Word) ? FileTypeActivity.class : RecordActivity.class);
        }
    }

    @Override
    public void onDenied(@NonNull String[] permissions) {
        if (activity.pendingDestination == MainActivity.Destination.To_Record) {
            activity.launchActivity(RecordActivity.class);
        }
    }
}
