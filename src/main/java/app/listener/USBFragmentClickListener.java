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
                    // Only mode 0 sets deviceReady after a positive click, so a pending
                    // connection check is skipped.
                    this.fragment.showMainPage();
                    this.fragment.deviceReady = true;
                } else {
                    this.fragment.showPreparePage();
                }
                return;
            }
        }
        if (this.flag) {
            this.fragment.showMainPage();
        } else {
            this.fragment.showPreparePage();
        }
    }
}
