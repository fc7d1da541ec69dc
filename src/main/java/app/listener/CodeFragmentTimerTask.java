/*
 * Waits until CodeFragment has both the frame and command connections, then reports the connection
 * once and cancels the fragment's timer.
 */
package app.listener;

import aldalio.mirror.recorder.fragment.CodeFragment;

import app.info.AppInfo;

import app.state.AppState;

import java.util.TimerTask;
import app.ui.events.UiTask;

public class CodeFragmentTimerTask extends TimerTask {
    public final CodeFragment fragment;

    public CodeFragmentTimerTask(CodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!this.fragment.connectFailed) {
            // Returns before cancelTimer, leaving the timer running.
            if (AppInfo.frameConnection == null || AppInfo.commandConnection == null) {
                return;
            }
            if (AppState.background) {
                this.fragment.mainActivity.showVideoNotification();
                AppState.resumeRequested = true;
            } else {
                this.fragment.mainActivity.runOnUiThread(new UiTask(this));
            }
            // Set on either path, so any later run skips straight to cancelTimer.
            this.fragment.connectFailed = true;
        }
        this.fragment.cancelTimer();
    }
}
