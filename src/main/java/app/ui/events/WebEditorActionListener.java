/*
 * Sends the URL entered in WebActivity's field when the keyboard's Done action fires. Other
 * actions are ignored.
 */
package app.ui.events;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import aldalio.mirror.recorder.activity.WebActivity;

public final class WebEditorActionListener implements TextView.OnEditorActionListener {
    public final WebActivity activity;

    public WebEditorActionListener(WebActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.activity.submitUrl();
        }

        // Returning false leaves the action unconsumed, so the default editor handling still runs
        // after submitUrl.
        return false;
    }
}
