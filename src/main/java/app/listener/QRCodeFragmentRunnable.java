package app.listener;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.fragment.QRCodeFragment;

import app.state.AppState;

import app.util.CommonUtil;

/**
 * UI-thread step for QRCodeFragment. Mode 0 is the 30 s connect timeout. Any other mode (the QR
 * request failed) shows the connection failure unconditionally and passes the state_up_failure
 * text to CommonUtil.showMessage.
 */
public final class QRCodeFragmentRunnable implements Runnable {
    public final int mode;
    public final QRCodeFragment fragment;

    public QRCodeFragmentRunnable(QRCodeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.mode == 0) {
            // Mode 0 shows the failure only when no outcome is recorded and the page is not idle.
            if (!this.fragment.connectFailed && !AppState.idle) {
                this.fragment.showFailure(true);
            }
        } else if (this.mode == 1) {
            this.fragment.showFailure(true);
            CommonUtil.showMessage(this.fragment.getView(), this.fragment.getResources().getString(R.string.state_up_failure));
        } else {
            this.fragment.showFailure(true);
            CommonUtil.showMessage(this.fragment.getView(), this.fragment.getResources().getString(R.string.state_up_failure));
        }
    }
}
