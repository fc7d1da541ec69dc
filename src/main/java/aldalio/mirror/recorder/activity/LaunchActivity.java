/*
 * Shows the activity_launch layout and queues two LaunchTask runs on the main thread, one with
 * argument 0 at once and one with argument 1 after SPLASH_MILLIS.
 */
package aldalio.mirror.recorder.activity;

import android.os.Handler;
import android.os.Looper;

import com.jalrotor.lib_tool.base.RootBaseActivity;

import aldalio.mirror.recorder.R;

import app.ui.events.LaunchTask;

/**
 * Splash screen: asks for storage and starts the file scan, then opens MainActivity.
 */
public class LaunchActivity extends RootBaseActivity {
    private static final long SPLASH_MILLIS = 1500L;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public void initActivityData() {
        handler.post(new LaunchTask(this, 0));
        // The delay counts from this post, so the second run comes about 1.5 s after the first is
        // queued.
        handler.postDelayed(new LaunchTask(this, 1), SPLASH_MILLIS);
    }

    @Override
    public void onDestroy() {
        // Clears every pending post, so leaving before the delay ends means the delayed LaunchTask
        // never runs.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
