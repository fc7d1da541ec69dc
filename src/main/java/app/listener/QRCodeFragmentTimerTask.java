/*
 * Waits until both the frame and command connections exist, then reports the connection for
 * QRCodeFragment once and cancels the fragment's timer. It shows the video notification when the
 * app is in the background and posts a UiTask otherwise.
 */
package app.listener;

import aldalio.mirror.recorder.fragment.QRCodeFragment;

import app.info.AppInfo;

import app.state.AppState;

import java.util.TimerTask;
import app.ui.events.UiTask;

public class QRCodeFragmentTimerTask extends TimerTask {
    public final QRCodeFragment fragment;

    public QRCodeFragmentTimerTask(QRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!this.fragment.connectFailed) {
            // If either connection is missing, it returns without cancelling the timer.
            if (AppInfo.frameConnection == null || AppInfo.commandConnection == null) {
                return;
            }
            if (AppState.background) {
                this.fragment.activity.showVideoNotification();
                AppState.resumeRequested = true;
            } else {
                this.fragment.activity.runOnUiThread(new UiTask(this));
            }
            this.fragment.connectFailed = true;
        }
        this.fragment.cancelTimer();
    }
}
