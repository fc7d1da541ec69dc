/*
 * Sets up the application process. After MultiDex is installed when the base context attaches,
 * onCreate stores the instance in a static field and registers an activity tracker. It then fills
 * the shared static AppContext with this instance and the launch activity class, and AppInfo with
 * the app name.
 */
package aldalio.mirror.recorder;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.info.AppInfo;

import aldalio.mirror.recorder.activity.LaunchActivity;

import lifecycle.ActivityTracker;

import app.context.AppContext;

public class MobieApp extends MultiDexApplication {
    public static MobieApp instance;
    public int counter = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        this.registerActivityLifecycleCallbacks(new ActivityTracker(this));

        Context applicationContext = instance;
        AppContext.context = applicationContext;
        AppContext.launchActivity = LaunchActivity.class;
        AppInfo.appName = applicationContext.getResources().getString(R.string.app_name);
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }

}
