/*
 * Converts the spinner animator's value into the drawable's angle and redraws it.
 */
package app.dialog;

import android.animation.ValueAnimator;

public final class SpinnerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        // 角度按30度取整
        int step = (int) anim.getAnimatedValue() / 30;
        // For example, a value of 95 gives step 3 and an angle of 90, so the spinner jumps from
        // bar to bar instead of turning smoothly.
        drawable.angle = 30 * step;
        drawable.invalidateSelf();

    }

    public SpinnerUpdateListener(LoadingSpinnerDrawable drawable) {
        this.drawable = drawable;
    }


    public final LoadingSpinnerDrawable drawable;
}
