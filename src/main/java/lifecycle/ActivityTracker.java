/*
 * Registered as activity lifecycle callbacks, it keeps MobieApp.counter equal to the number of
 * activities that are started and not yet stopped. AppState.background mirrors "none started".
 * When the count rises from 0 to 1 it broadcasts KEY_NOTIFY_PLAYER_STOP on "com.aoko.play_state";
 * when the count falls to 0 it broadcasts KEY_NOTIFY_PLAYER_START. Only the started and stopped
 * callbacks have bodies.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aldalio.mirror.recorder.MobieApp;

import app.state.AppState;

/**
 * Counts the started activities in MobieApp.counter; the app is in the background while none is
 * started. On each edge the keep-alive player is started (background) or paused (foreground).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private final MobieApp app;

    public ActivityTracker(MobieApp app) {
        this.app = app;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The post-increment tests the old value, so only the step from 0 to 1 sends the
        // broadcast. For example, a second activity starting over the first (1 to 2) sends
        // nothing.
        if (app.counter++ == 0) {
            notifyPlayer("KEY_NOTIFY_PLAYER_STOP");
        }
        AppState.background = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        app.counter--;
        AppState.background = app.counter == 0;
        if (AppState.background) {
            notifyPlayer("KEY_NOTIFY_PLAYER_START");
        }
    }

    private void notifyPlayer(String key) {
        Intent intent = new Intent("com.aoko.play_state");
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(app.getPackageName());
        intent.putExtra("KEY_NOTIFY", key);
        app.sendBroadcast(intent);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
