package app.context;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Patterns;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The application context, the launcher activity, and the permission and input checks.
 */
public class AppContext {
    private static final String PREFS_ASKED = "permissions_asked";
    private static final int REQUEST_CODE = 4097;

    public static Context context;
    public static Class<?> launchActivity;

    public static boolean hasPermissions(Context ctx, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the system request dialog can still appear for this permission: it was never asked
     * for through this check before (the first call records it), or the system wants a rationale.
     * Otherwise only the settings page can grant it.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_ASKED, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(permission, false)) {
            prefs.edit().putBoolean(permission, true).apply();
            return true;
        }
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public static boolean isValidUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static boolean isValidCode(String code) {
        return code.matches("\\d{4}");
    }
}
