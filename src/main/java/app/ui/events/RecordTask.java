package app.ui.events;

import android.view.View;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.RecordActivity;
import app.util.CommonUtil;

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
               // Kind 0 hides the recording layout. Any other kind passes the save-failure string
               // with the title text to CommonUtil.showMessage.
               activity.recordingLayout.setVisibility(View.GONE);
               break;
           default:
               CommonUtil.showMessage(activity.titleText, activity.getResources().getString(R.string.save_failure));
       }
 
    }
}
