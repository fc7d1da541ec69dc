package app.ui.events;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.RecordActivity;

public final class RecordTask implements Runnable {
    public final int kind;
    public final RecordActivity activity;

    public RecordTask(RecordActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void run() {
       switch (kind) {
           case 0:
               // Kind 0 hides the recording layout (8 is View.GONE). Any other kind passes the
               // save-failure string with the title text to h_2.c.
               activity.recordingLayout.setVisibility(8);
               break;
           default:
               com.bumptech.glide.h_2.c(activity.titleText, activity.getResources().getString(R.string.save_failure));
       }
 
    }
}
