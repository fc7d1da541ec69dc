/*
 * Base activity that sets up the window, inflates and binds the subclass layout, and keeps shared
 * app state current. onCreate applies window flags and the status bar color and pushes the
 * activity onto ActivityStackManager's static stack. On a fresh start it then runs
 * initActivityData; when restored from saved state it redirects to the launch activity and
 * finishes. onResume records this activity in AppState, and onDestroy removes it from the stack.
 */
package com.jalrotor.lib_tool.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import app.context.AppContext;
import app.stack.ActivityStackManager;
import app.state.AppState;
import app.util.AppUtils;
import app.util.StatusBarHelper;

import butterknife.ButterKnife;

import aldalio.mirror.recorder.activity.MainActivity;

import java.util.Stack;

public abstract class RootBaseActivity extends AppCompatActivity {
    /**
     * The bundle passed to onCreate; null on a fresh start.
     */
    public Bundle savedState;

    public abstract int getActivityLayoutId();

    public abstract void initActivityData();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getActivityLayoutId());
        // Binding runs after setContentView so that the annotated views can be found in the
        // inflated layout.
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int color = Color.parseColor("#07072E");
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarHelper.setDarkStatusBar(this, 3);
            } else if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
                StatusBarHelper.setDarkStatusBar(this, 0);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        // The manager and its stack are created lazily by whichever activity is created first,
        // then shared by later activities that extend this class.
        if (ActivityStackManager.instance == null) {
            ActivityStackManager.instance = new ActivityStackManager(5);
        }
        if (ActivityStackManager.activityStack == null) {
            ActivityStackManager.activityStack = new Stack<>();
        }
        ActivityStackManager.activityStack.add(this);
        // Only MainActivity instances register with AppUtils here; onDestroy unregisters them.
        if (this instanceof MainActivity) AppUtils.register(this);
        this.savedState = savedInstanceState;

        // A non-null bundle means the system is recreating this activity; rather than restoring
        // it, the code restarts from the launch activity, so initActivityData runs only on a fresh
        // start.
        if (savedInstanceState == null) {
            this.initActivityData();
        } else {
            // 获取APP进程的主 Activity
            Class<?> mainActivityClass = AppContext.launchActivity;
            if (mainActivityClass == null) {
                finish();
                // 启动启动页
                Intent intent = getPackageManager()
                        .getLaunchIntentForPackage(this.getPackageName());
                // CLEAR_TOP removes any activities above the launch activity if it is already in
                // the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
            } else {
                startActivity(new Intent(this, mainActivityClass));
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the app as in the foreground, with this activity as the current one.
        AppState.currentActivityName = this.getClass().getSimpleName();
        AppState.currentActivity = this;
        AppState.background = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this instanceof MainActivity) AppUtils.unregister(this);
        if (ActivityStackManager.instance == null) {
            ActivityStackManager.instance = new ActivityStackManager(5);
        }
        ActivityStackManager.activityStack.remove(this);
        finish();
    }

}
