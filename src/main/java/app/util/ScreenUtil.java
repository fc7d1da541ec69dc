package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.context.AppContext;

/**
 * Utility class for screen-related operations and dimensions.
 * Provides methods to get screen dimensions and perform dp/pixel conversions.
 */
public class ScreenUtil {

    /**
     * Gets the actual screen height in pixels, including navigation bar.
     * Uses getRealMetrics to get full screen dimensions.
     *
     * @return screen height in pixels (including nav bar)
     */
    public static int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppContext.context
                .getSystemService(Context.WINDOW_SERVICE);
        // Real metrics follow the current rotation, so height and width swap in landscape.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Gets the actual screen width in pixels, including navigation bar.
     * Uses getRealMetrics to get full screen dimensions.
     *
     * @return screen width in pixels (including nav bar)
     */
    public static int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppContext.context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Converts density-independent pixels (dp) to actual pixels.
     *
     * @param context the context to get display density
     * @param dpValue the dp value to convert
     * @return the equivalent pixel value
     */
    public static int dpToPx(Context context, float dpValue) {
        // density is the scale relative to a 160 dpi baseline, e.g. 2.0 at 320 dpi.
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5, so 28. Negative results are cut toward zero: -10dp gives -27.
        return (int) (dpValue * density + 0.5f);
    }
}
