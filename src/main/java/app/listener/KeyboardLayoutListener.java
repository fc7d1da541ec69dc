/*
 * Adjusts CodeFragment's layout on each global layout pass, using the window's visible display
 * frame to choose the scroll direction and whether the activity's menu is shown.
 */
package app.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.ScreenUtil;

import aldalio.mirror.recorder.fragment.CodeFragment;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CodeFragment fragment;

    public KeyboardLayoutListener(CodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        if (fragment.rootLayout != null && fragment.scrollUp != null && fragment.phoneCodeView != null) {
            Rect rect = new Rect();
            fragment.rootLayout.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom - rect.top;
            // Scrolls up only when the visible height exceeds the root height by 150 or more; for
            // example, a visible height of 1200 and a root of 1800 give -600, so it scrolls down.
            fragment.scrollUp.fullScroll(visibleHeight - fragment.rootLayout.getHeight() < 150 ? View.FOCUS_DOWN : View.FOCUS_UP);
            // Hide the bottom view when the visible frame is more than 360px shorter than the screen
            int hiddenHeight = ScreenUtil.getScreenHeight() - visibleHeight;
            fragment.mainActivity.menuLayout.setVisibility(hiddenHeight > 360 ? View.GONE : View.VISIBLE);
        }
    }
}
