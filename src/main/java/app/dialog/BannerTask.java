/*
 * Timer task that asks the hint dialog's handler to show the next guide page, and wraps around
 * after the last page.
 */
package app.dialog;

import android.os.Message;

import java.util.TimerTask;

public class BannerTask extends TimerTask {
    public final HwHintDialog dialog;
    public BannerTask(HwHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 0x0100;
        // Page 2 is the last one; resetting to -1 makes arg1 come out as 0, so the pager wraps
        // back to the first page.
        if (dialog.currentPage == 2) {
            dialog.currentPage = -1;
        }
        msg.arg1 = dialog.currentPage + 1;
        dialog.handler.sendMessage(msg);
    }
}
