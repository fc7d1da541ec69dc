package app.listener;

import aldalio.mirror.recorder.fragment.NearbyFragment;

import app.info.AppInfo;

import app.state.AppState;

import java.util.TimerTask;
import app.ui.events.UiTask;

/**
 * Runs the same connection check as the other timer tasks, but cancels and clears pollTimer
 * itself. The null checks keep a repeat run harmless.
 */
public class NearbyFragmentTimerTask extends TimerTask {
    public final NearbyFragment fragment;

    public NearbyFragmentTimerTask(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!this.fragment.connectFailed) {
            // Returns with pollTimer still set, so the timer stays active for a later run.
            if (AppInfo.frameConnection == null || AppInfo.commandConnection == null) {
                return;
            }
            if (AppState.background) {
                this.fragment.mainActivity.showVideoNotification();
                AppState.resumeRequested = true;
            } else {
                this.fragment.mainActivity.runOnUiThread(new UiTask(this));
            }
            this.fragment.connectFailed = true;
            if (this.fragment.pollTimer == null) {
                return;
            }
        } else if (this.fragment.pollTimer == null) {
            return;
        }
        this.fragment.pollTimer.cancel();
        this.fragment.pollTimer = null;
    }
}
