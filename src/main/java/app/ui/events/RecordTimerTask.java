/*
 * A timer task that counts seconds of recording for RecordActivity and asks the UI thread to
 * refresh.
 */
package app.ui.events;

import aldalio.mirror.recorder.activity.RecordActivity;

import java.util.TimerTask;

public class RecordTimerTask extends TimerTask {
    public final RecordActivity activity;

      public RecordTimerTask(RecordActivity activity) {
            this.activity = activity;
        }

    public void run() {
      // Incremented on the timer's thread before the UI task is posted, so the task sees the new
      // count.
      this.activity.elapsedSeconds++;
      this.activity.runOnUiThread(new UiTask(this));
    }
}
