package app.listener;

import android.view.View;

import aldalio.mirror.recorder.fragment.QRCodeFragment;

/**
 * Routes a dialog button click to QRCodeFragment. flag selects the positive or negative handler.
 */
public final class QRCodeFragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final QRCodeFragment fragment;
    public final boolean flag;

    public QRCodeFragmentClickListener(QRCodeFragment fragment, boolean flag, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                if (this.flag) {
                    this.fragment.showMainPage();
                    // Marking connectFailed stops QRCodeFragmentTimerTask from checking the
                    // connection.
                    this.fragment.connectFailed = true;
                } else {
                    this.fragment.showPreparePage();
                }
                return;
            }
        }
        if (this.flag) {
            // In modes other than 0, a positive click goes to the activity and connectFailed is
            // left unchanged.
            this.fragment.activity.openScanner();
        } else {
            this.fragment.showPreparePage();
        }
    }
}
