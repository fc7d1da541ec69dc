package app.listener;

import android.view.View;

import aldalio.mirror.recorder.fragment.QRCodeFragment;

/**
 * Routes a dialog button click to QRCodeFragment. connectStage (true for the connect stage, false
 * for the mirror stage) selects the handler.
 */
public final class QRCodeFragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final QRCodeFragment fragment;
    public final boolean connectStage;

    public QRCodeFragmentClickListener(QRCodeFragment fragment, boolean connectStage, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.connectStage = connectStage;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                if (this.connectStage) {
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
        if (this.connectStage) {
            // In modes other than 0, a connect-stage click goes to the activity and connectFailed
            // is left unchanged.
            this.fragment.activity.openScanner();
        } else {
            this.fragment.showPreparePage();
        }
    }
}
