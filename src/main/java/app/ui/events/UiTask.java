package app.ui.events;

import app.util.CommonUtil;

/**
 * Runnables: one constructor per host that posts it, each
 * running that host's step.
 */
public final class UiTask implements Runnable {

    private final Runnable step;

    /** Shows the recording's elapsed time. */
    public UiTask(RecordTimerTask task) {
        this.step = () -> task.activity.timeText.setText(CommonUtil.formatDuration(task.activity.elapsedSeconds * 1000L));
    }

    /** Hides the player's title bar again. */
    public UiTask(aldalio.mirror.recorder.activity.PlayerLandActivity activity) {
        this.step = () -> activity.titleBar.setVisibility(android.view.View.GONE);
    }

    /** Hides the player's title bar again. */
    public UiTask(aldalio.mirror.recorder.activity.PlayerPortActivity activity) {
        this.step = () -> activity.titleBar.setVisibility(android.view.View.GONE);
    }

    /** The PC's sockets are up with the app in front: wait for and ask for the screen capture. */
    public UiTask(app.listener.CodeFragmentTimerTask task) {
        this.step = () -> {
            task.fragment.showWaiting(false);
            task.fragment.mainActivity.requestMediaProjection();
        };
    }

    /** The PC's sockets are up with the app in front: wait for and ask for the screen capture. */
    public UiTask(app.listener.NearbyFragmentTimerTask task) {
        this.step = () -> {
            task.fragment.showWaitingState(false);
            task.fragment.mainActivity.requestMediaProjection();
        };
    }

    /** The PC's sockets are up with the app in front: wait for and ask for the screen capture. */
    public UiTask(app.listener.QRCodeFragmentTimerTask task) {
        this.step = () -> {
            task.fragment.showWaiting(false);
            task.fragment.activity.requestMediaProjection();
        };
    }

    /** No heartbeat from the PC for 6 s: the current page resets, which closes the connection. */
    public UiTask(aldalio.mirror.recorder.activity.MainActivity activity) {
        this.step = () -> {
            if (activity.isDestroyed()) {
                return;
            }
            if (activity.currentFragment == activity.usbFragment) {
                activity.usbFragment.showMainPage();
            } else if (activity.currentFragment == activity.wifiFragment) {
                activity.wifiFragment.resetCurrentPage();
            }
        };
    }

    /** The cast reported its size to the PC: the current page shows that mirroring runs. */
    public UiTask(aldalio.mirror.recorder.activity.MirrorCallback callback) {
        this.step = new app.ui.events.TabPagerTask(callback.host, 1);
    }

    @Override
    public void run() {
        step.run();
    }
}
