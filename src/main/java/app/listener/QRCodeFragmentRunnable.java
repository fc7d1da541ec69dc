package app.listener;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.fragment.QRCodeFragment;

import app.state.AppState;

import com.bumptech.glide.h_2;

/**
 * UI-thread step for QRCodeFragment. Any mode other than 0 re-enables connecting unconditionally
 * and passes the state_up_failure text to h_2.c.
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
        int i = this.mode;
        if (i == 0) {
            // Mode 0 re-enables connecting only when no outcome is recorded and mirroring is off.
            if (!this.fragment.connectFailed && !AppState.mirroring) {
                this.fragment.setConnectEnabled(true);
            }
        } else if (i == 1) {
            this.fragment.setConnectEnabled(true);
            h_2.c(this.fragment.getView(), this.fragment.getResources().getString(R.string.state_up_failure));
        } else {
            this.fragment.setConnectEnabled(true);
            h_2.c(this.fragment.getView(), this.fragment.getResources().getString(R.string.state_up_failure));
        }
    }
}
