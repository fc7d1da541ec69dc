/*
 * Holds one process-wide helper, built from the application context, that pauses the keep-alive
 * player by broadcasting "com.aoko.play_state" with KEY_NOTIFY set to KEY_NOTIFY_PLAYER_STOP. A
 * caller may register one callback beforehand; stop() invokes it after sending the broadcast and
 * then clears it, so a registration fires at most once.
 */
package com.jalrotor.keep.alive;

import android.content.Context;
import android.content.Intent;

/**
 * Controls the keep-alive player of KeepAliveService through its "com.aoko.play_state" broadcast.
 */
public class AliveHelper {
    private static AliveHelper instance;
    private final Context context;
    private Callback callback;

    private AliveHelper(Context context) {
        // Keeping the application context instead of the caller's lets the singleton outlive
        // whichever activity first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized AliveHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AliveHelper(context);
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Pauses the keep-alive player and tells the callback, which is then dropped. */
    public void stop() {
        Intent intent = new Intent("com.aoko.play_state");
        intent.setPackage(context.getPackageName());
        intent.putExtra("KEY_NOTIFY", "KEY_NOTIFY_PLAYER_STOP");
        context.sendBroadcast(intent);
        if (callback != null) {
            callback.onStop();
        }
        callback = null;
    }

    public interface Callback {
        void onStop();
    }
}
