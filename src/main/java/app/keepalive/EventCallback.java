/*
 * Only logs on onStop, naming the activity's class, so the stored activity is used just for that
 * message.
 */
package app.keepalive;

import android.util.Log;

import aldalio.mirror.recorder.activity.base.SocketActivity;

import com.jalrotor.keep.alive.AliveHelper;

/**
 * Keep-alive callback of the resumed activity.
 */
public class EventCallback implements AliveHelper.Callback {
    public final SocketActivity activity;

    public EventCallback(SocketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStop() {
        Log.i("EventCallback", "keep-alive stopped by " + activity.getClass().getSimpleName());
    }
}
