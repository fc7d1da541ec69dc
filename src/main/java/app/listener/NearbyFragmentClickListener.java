package app.listener;

import android.view.View;

import aldalio.mirror.recorder.fragment.NearbyFragment;

/**
 * Routes a dialog button click to NearbyFragment. connectStage (true for the connect stage, false
 * for the mirror stage) selects the handler.
 */
public final class NearbyFragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final NearbyFragment fragment;
    public final boolean connectStage;

    public NearbyFragmentClickListener(NearbyFragment fragment, boolean connectStage, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.connectStage = connectStage;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Only mode 0 sets connectFailed after a connect-stage click, which stops the
                // fragment's timer task from checking the connection.
                if (this.connectStage) {
                    this.fragment.showSearching();
                    this.fragment.connectFailed = true;
                } else {
                    this.fragment.showMirrorPreparing();
                }
                return;
            }
        }
        if (this.connectStage) {
            this.fragment.showSearching();
        } else {
            this.fragment.showMirrorPreparing();
        }
    }
}
