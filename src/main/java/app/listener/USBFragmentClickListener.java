package app.listener;

import android.view.View;

import aldalio.mirror.recorder.fragment.USBFragment;

/**
 * Routes a dialog button click to USBFragment. connectStage (true for the connect stage, false for
 * the mirror stage) selects the handler.
 */
public final class USBFragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final USBFragment fragment;
    public final boolean connectStage;

    public USBFragmentClickListener(USBFragment fragment, boolean connectStage, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.connectStage = connectStage;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                if (this.connectStage) {
                    // Only mode 0 sets deviceReady after a connect-stage click, so a pending
                    // connection check is skipped.
                    this.fragment.showMainPage();
                    this.fragment.deviceReady = true;
                } else {
                    this.fragment.showPreparePage();
                }
                return;
            }
        }
        if (this.connectStage) {
            this.fragment.showMainPage();
        } else {
            this.fragment.showPreparePage();
        }
    }
}
