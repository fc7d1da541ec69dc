/*
 * Keeps the app's process active as a started foreground service with a notification. It also
 * holds a looping, muted MediaPlayer that broadcasts with action "com.aoko.play_state" start and
 * pause. onCreate sets the static running flag, registers the receiver, launches a coroutine loop
 * on an IO scope and shows the notification. onStartCommand either handles a STOP action or
 * creates the player once. onDestroy cancels the scope, unregisters the receiver and releases the
 * player.
 */
package com.jalrotor.keep.alive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import aldalio.mirror.recorder.R;

import app.keepalive.StartServiceLoopKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public class KeepAliveService extends Service {

    /**
     * Static, so other classes can check it. onCreate sets it to true and onDestroy sets it to
     * false.
     */
    public static boolean running = false;
    /**
     * Shared by every instance of the service and built only while null, so later starts reuse the
     * same notification.
     */
    public static Notification notification;
    public MediaPlayer player;
    public PlayStateReceiver receiver;
    /**
     * Cancelled in onDestroy, which ends the loop that onCreate launches on it.
     */
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        receiver = new PlayStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.aoko.play_state");
        registerReceiver(receiver, intentFilter);
        StartServiceLoopKt.launchServiceLoop(scope, this);

        String appName = getResources().getString(R.string.app_name);
        if (notification == null) {
            // The channel id "Alive_ID" must match the channel created below on Android O and
            // later.
            notification = new NotificationCompat.Builder(this, "Alive_ID")
                    .setContentTitle(appName)
                    .setSmallIcon(R.mipmap.ic_notify)
                    .build();
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O the channel must exist before the notification is posted, and the service
        // enters the foreground. Older versions only post the notification, so the service stays
        // in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Alive_ID", appName, NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }

            // Both branches use id 4098.
            startForeground(4098,notification);
        } else {
            if (manager != null) {
                manager.notify(4098, notification);
            }
        }


    }


    @Override
    public void onDestroy() {
        running = false;
        CoroutineScopeKt.cancel(scope, null);
        // Pairs with registerReceiver in onCreate. Skipping it would leak the receiver after the
        // service is destroyed.
        unregisterReceiver(receiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // false leaves the notification on screen after the service leaves the foreground.
            stopForeground(false);
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the sticky service, so the null check comes
        // before reading the action.
        if (intent != null && AliveAction.STOP.name().equals(intent.getAction())) {
            // A start through startForegroundService must reach startForeground before stopping.
            startForeground(4098, notification);
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        // Created once for each service instance. It stays silent because the volume is 0, and it
        // stays idle until a start broadcast arrives.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.op);
            player.setLooping(true);
            player.setVolume(0, 0);
        }
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }

    public void log(String message) {
        android.util.Log.i("KeepAliveService", message);
    }

    public class PlayStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The player may still be null if the broadcast arrives before onStartCommand. Any
            // other "KEY_NOTIFY" value is ignored.
            if (intent.getAction().equals("com.aoko.play_state")) {
                String key = intent.getStringExtra("KEY_NOTIFY");
                if (key.equals("KEY_NOTIFY_PLAYER_START")) {
                    if (player != null) {
                        player.start();
                    }
                } else if (key.equals("KEY_NOTIFY_PLAYER_STOP")) {
                    if (player != null) {
                        player.pause();
                    }
                }
            }
        }
    }

}
