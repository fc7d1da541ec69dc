package aldalio.mirror.recorder.shell;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import aldalio.mirror.recorder.AppRun;
import app.stack.ActivityStackManager;
import app.state.AppState;

import static org.robolectric.Shadows.shadowOf;

/** What the shell's tests share: a device as it comes (no all-files access), fresh app flags. */
public final class ShellRun {

    private ShellRun() {
    }

    /** All-files access as the settings page leaves it: off on a fresh install, on once the user allows it. */
    public static void allFilesAccess(boolean allowed) {
        Context context = AppRun.context();
        AppOpsManager ops = context.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode("android:manage_external_storage", Process.myUid(), context.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
    }

    /** The flags a new process starts with, for the tests of a class that share its statics. */
    public static void freshProcess() {
        AppState.aliveStarted = false;
        AppState.upgradeShown = false;
        AppState.background = false;
        AppState.idle = true;
        AppState.heartTime = 0;
        if (ActivityStackManager.activityStack != null) {
            ActivityStackManager.activityStack.clear();
        }
    }

    /** Forgets the activities started so far, so that a check for "nothing started" sees only what follows. */
    public static void forgetStarted() {
        while (shadowOf((Application) AppRun.context()).getNextStartedActivity() != null) {
        }
    }
}
