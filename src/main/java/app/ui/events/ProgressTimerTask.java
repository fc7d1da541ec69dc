/*
 * A timer task that polls FileScanner.scanFinished on the timer's thread. Once the scan is done,
 * it tells the activity's handler to show the file types and stops the timer.
 */
package app.ui.events;

import app.util.FileScanner;

import aldalio.mirror.recorder.activity.FileTypeActivity;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {
    public final FileTypeActivity activity;

    public ProgressTimerTask(FileTypeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (FileScanner.scanFinished) {
            this.activity.handler.sendEmptyMessage(FileTypeActivity.state_show_types);
            // Cancelling stops later runs, so the message is sent once. Clearing the field drops
            // the activity's timer reference.
            this.activity.timer.cancel();
            this.activity.timer = null;
        }
    }
}
