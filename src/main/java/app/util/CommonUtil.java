package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.projection.MediaProjection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import app.context.AppContext;

/**
 * Holder of the cast's screen values and the projection, plus
 * short messages and the duration format.
 */
public class CommonUtil {
    private static final long MESSAGE_MILLIS = 2000L;

    /** Application context. */
    public static Context appContext;
    /** Screen width. */
    public static int screenWidth;
    /** Screen height. */
    public static int screenHeight;
    /** Cast bit rate. */
    public static float bitrateMbps;
    /** Screen density dpi. */
    public static int densityDpi;
    /** The granted screen capture. */
    public static MediaProjection mediaProjection;

    /** Shows a toast. */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows a short message at the bottom of the view's window, or a toast when there is no window. */
    public static void showMessage(View view, String message) {
        if (view == null || view.getWindowToken() == null) {
            showToast(view == null ? AppContext.context : view.getContext(), message);
            return;
        }
        Context context = view.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (12 * density);
        text.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(8 * density);
        text.setBackground(background);
        PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (64 * density));
        view.postDelayed(popup::dismiss, MESSAGE_MILLIS);
    }

    /** Formats a duration as HH:mm:ss. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600L, (seconds / 60L) % 60L, seconds % 60L);
    }
}
