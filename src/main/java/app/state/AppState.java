package app.state;

import android.app.Activity;

/**
 * Process-wide state flags shared by the activities, fragments and the mirror code.
 */
public class AppState {
    /** This phone's id as sent to the PC (pref KEY_DEVICE_UUID, ANDROID_ID or a random UUID). */
    public static String deviceUuid;
    /** BRAND + " " + MODEL. */
    public static String deviceName;
    /** This phone's current IP address, refreshed by NetworkHelperUtil. */
    public static String ipAddress;
    /** The idle flag: true while no connection or mirroring is under way. */
    public static boolean idle = true;
    /** True while no activity of the app is started. */
    public static boolean background;
    /** A mirror request arrived in the background; MainActivity.onResume answers it. */
    public static boolean resumeRequested;
    /** Simple class name of the activity last resumed. */
    public static String currentActivityName = "";
    public static Activity currentActivity;
    public static boolean landscape;
    public static boolean projectionRequested;
    public static boolean cancelRequested;
    public static boolean disabled;
    /** Set when the user is sent to the settings for the audio permission. */
    public static boolean needsPermissionCheck;
    public static boolean aliveStarted;
    /** Time of the last heartbeat from the PC. */
    public static long heartTime;
    public static boolean heartActive;
    public static boolean upgradeShown;
    public static boolean showRecordToast = true;
}
