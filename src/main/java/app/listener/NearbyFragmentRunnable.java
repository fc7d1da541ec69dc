package app.listener;

import aldalio.mirror.recorder.fragment.NearbyFragment;

import app.state.AppState;

/**
 * UI-thread step for NearbyFragment. Mode 0 follows a removal and mode 1 an addition. Any other
 * mode is the 30 s connect timeout, which shows the connection failure.
 */
public final class NearbyFragmentRunnable implements Runnable {
    public final int mode;
    public final NearbyFragment fragment;

    public NearbyFragmentRunnable(NearbyFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // isAdded guards against a detached fragment. The list view updates only while no
                // scan is running.
                if (this.fragment.isAdded()) {
                    this.fragment.deviceAdapter.notifyDataSetChanged();
                    if (!this.fragment.scanStarted) {
                        this.fragment.showScanFailure();
                    }
                }
                return;
            }
            case 1: {
                this.fragment.deviceAdapter.notifyDataSetChanged();
                // A listed PC enables pull-to-refresh; startScan turns it off again.
                this.fragment.refreshLayout.setEnabled(true);
                return;
            }
        }
        // The failure shows only if no connect outcome is recorded and the page is not idle.
        if (!this.fragment.connectFailed && !AppState.idle) {
            this.fragment.showConnectFailure(true);
        }
    }
}
