package util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * View animations.
 */
public class AnimUtil {
    private static final long FADE_MILLIS = 300L;

    /**
     * Shows the view and fades it in from transparent.
     */
    public static void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(FADE_MILLIS);
        view.startAnimation(animation);
    }
}
