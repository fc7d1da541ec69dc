/*
 * Finds the VideoView with id view_video in the layout and stores it in PlayerActivity.videoView;
 * unbind() clears that field.
 */
package aldalio.mirror.recorder.activity;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import aldalio.mirror.recorder.R;

public class PlayerActivity_ViewBinding implements Unbinder {
    public PlayerActivity target;

    @UiThread
    public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.view_video, "field 'videoView'", VideoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled first, so it doubles as the flag that makes a second call throw.
        PlayerActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        activity.videoView = null;
    }
}
