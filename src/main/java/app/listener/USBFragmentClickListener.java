package app.listener;

import android.view.View;

import aldalio.mirror.recorder.fragment.USBFragment;

/**
 * Routes a dialog button click to USBFragment. flag selects the positive or negative handler.
 */
public final class USBFragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final USBFragment fragment;
    public final boolean flag;

    public USBFragmentClickListener(USBFragment fragment, boolean flag, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                if (this.flag) {
                    // Only mode 0 sets connectFailed after a positive click, so a pending
                    // connection check is skipped.
                    this.fragment.onPositiveClick();
                    this.fragment.connectFailed = true;
                } else {
                    this.fragment.onNegativeClick();
                }
                return;
            }
        }
        if (this.flag) {
            this.fragment.onPositiveClick();
        } else {
            this.fragment.onNegativeClick();
        }
    }
}
