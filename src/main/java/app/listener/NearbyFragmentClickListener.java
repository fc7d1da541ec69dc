package app.listener;

import android.view.View;

import aldalio.mirror.recorder.fragment.NearbyFragment;

/**
 * Routes a dialog button click to NearbyFragment. flag selects the positive or negative handler.
 */
public final class NearbyFragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final NearbyFragment fragment;
    public final boolean flag;

    public NearbyFragmentClickListener(NearbyFragment fragment, boolean flag, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Only mode 0 sets connectFailed after a positive click, which stops the
                // fragment's timer task from checking the connection.
                if (this.flag) {
                    this.fragment.showSearching();
                    this.fragment.connectFailed = true;
                } else {
                    this.fragment.showMirrorPreparing();
                }
                return;
            }
        }
        if (this.flag) {
            this.fragment.showSearching();
        } else {
            this.fragment.showMirrorPreparing();
        }
    }
}
