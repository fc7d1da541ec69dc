package app.util;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Helper class to manage status bar appearance
 */
public class StatusBarHelper {

    /**
     * Sets dark status bar for MIUI devices
     * @param activity The activity context
     * @param theme The theme mode (0 = dark status bar, other values do nothing)
     */
    public static void setDarkStatusBar(Activity activity, int theme) {
        // Any theme other than 0 returns at once and leaves the window untouched.
        if (theme == 0) {
            try {
                Window window = activity.getWindow();
                // getMethod only finds public methods, so setExtraFlags must be public on the
                // runtime window class.
                Class<?> cls = window.getClass();

                // Get MiuiWindowManager LayoutParams class
                Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParamsClass);

                // Set extra flags for MIUI
                Method setExtraFlags = cls.getMethod("setExtraFlags", int.class, int.class);
                setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);

            } catch (Exception e) {
                // Where these classes or methods are missing, the lookup throws and is only
                // logged, so the call does nothing.
                e.printStackTrace();
            }
        }
    }
}
