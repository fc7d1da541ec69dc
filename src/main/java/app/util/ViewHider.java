package app.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener that hides a view when animation completes
 */
public class ViewHider implements Animation.AnimationListener {

    public final View viewToHide;

    /**
     * The given view stays visible while the animation runs and repeats.
     */
    public ViewHider(View view) {
        this.viewToHide = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No action needed
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        viewToHide.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No action needed
    }
}
