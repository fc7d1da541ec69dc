/*
 * Runs screen capture as an Android service. A host activity starts it with the "start-mp-record"
 * action and the result of the capture-consent dialog, and onStartCommand turns that result into a
 * MediaProjection kept in CommonUtil.mediaProjection, then opens a CastSession on it that uses the
 * static castCallback. On Android O and later the service first moves itself to the foreground
 * with a notification that is built once and cached in AudioConfig.notification. A receiver
 * registered in onCreate listens for settings broadcasts, writes the new capture size or bitrate
 * into CommonUtil, and then rebuilds the session. The static isRunning, castEngine and
 * castCallback fields are shared with the host, which must set castCallback before it starts the
 * service.
 */
package com.aldalio.lib.mirror;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.util.ScreenUtil;

import cast.AudioConfig;
import cast.CastCallback;
import cast.CastConfig;

import app.util.CommonUtil;

import app.context.AppContext;

import aldalio.mirror.recorder.R;

import app.info.AppInfo;

import screencast.CastSession;

public class MediaProjectionService extends Service {

    /**
     * Set true when a start command arrives and false in onDestroy; the host reads it to decide
     * whether to stop an older instance first.
     */
    public static boolean isRunning = false;

    /**
     * The session now casting; each startCasting call replaces it and onDestroy clears it. It is
     * static so the host activity can stop it before it starts a new one.
     */
    public static CastSession castEngine;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDestroy() {
        // Stops the cast session and the projection obtained in onStartCommand and unregisters
        // the receiver that onCreate registered.
        isRunning = false;
        // Only O and later entered the foreground in onStartCommand, so only they leave it here;
        // passing false leaves the notification posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(false);
        }
        // The session is stopped and dropped before the projection it captures from is released.
        if (castEngine != null) {
            castEngine.stop();
            castEngine = null;
        }
        if (CommonUtil.mediaProjection != null) {
            CommonUtil.mediaProjection.stop();
            CommonUtil.mediaProjection = null;
        }
        if(notifyReceiver != null) {
            unregisterReceiver(notifyReceiver);
        }
        super.onDestroy();
    }

    /**
     * Callback given to every CastSession this service builds; the host sets it before starting
     * the service, and restarts read it again.
     */
    public static CastCallback castCallback;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action skips all setup and only returns the default result.
        if (intent != null && "start-mp-record".equals(intent.getAction())) {
            isRunning = true;
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.O) {
                // The notification is built once and then reused by later starts; it is built only
                // when AudioConfig.provider is set, and otherwise the cached value is passed on as
                // it is.
                if (AudioConfig.notification == null) {
                    if (AudioConfig.provider != null) {
                        Context context = AppContext.context;
                        if (sdk >= Build.VERSION_CODES.O) {
                            // The builder below posts to this channel through the same "Mirror_ID"
                            // id.
                            NotificationChannel channel = new NotificationChannel("Mirror_ID",
                                    AppInfo.appName + " Mirror",
                                    NotificationManager.IMPORTANCE_DEFAULT);
                            channel.enableLights(false);
                            channel.setLightColor(Color.RED);
                            channel.setShowBadge(false);
                            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                                    .createNotificationChannel(channel);
                        }
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Mirror_ID");
                        // Custom layout that shows the icon and the app name; the message line is
                        // INVISIBLE, not GONE, so it is hidden but still takes its space.
                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_notify_background);
                        views.setImageViewResource(R.id.iv_icon, R.mipmap.ic_launcher);
                        views.setTextViewText(R.id.tv_title, context.getResources().getString(R.string.app_name));
                        views.setViewVisibility(R.id.tv_msg, View.INVISIBLE);
                        builder.setContent(views).setSmallIcon(R.mipmap.ic_notify);
                        builder.setWhen(System.currentTimeMillis());
                        builder.setAutoCancel(false);
                        // Ongoing and not auto-cancelled, so the notification stays posted while
                        // capture runs.
                        builder.setOngoing(true);
                        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                        AudioConfig.notification = builder.build();
                    }
                }
                // A service started with startForegroundService must call startForeground soon
                // after it starts; here that happens before the projection is requested.
                startForeground(4097, AudioConfig.notification);
            }
            // The result code and data intent come from the system's consent dialog and are
            // forwarded by the host activity; getMediaProjection needs both.
            int resultCode = intent.getIntExtra("resultCode", 1);
            Intent data = intent.getParcelableExtra("data");
            MediaProjectionManager  mpm = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            // Stored in CommonUtil so startCasting, onDestroy and the host activity can all reach
            // it.
            CommonUtil.mediaProjection = mpm.getMediaProjection(resultCode, data);
            startCasting();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds a new session from the current size and bitrate in CommonUtil and makes it
     * castEngine; the earlier session is not stopped here, so restartCasting stops it before
     * calling this. The backend starts only when a projection exists, so without one the session
     * is created but stays idle.
     */
    public final void startCasting() {
        CastConfig config = new CastConfig();
        config.width = CommonUtil.screenWidth;
        config.height = CommonUtil.screenHeight;
        config.bitrateMbps = CommonUtil.bitrateMbps;
        CastSession session = new CastSession(CastSession.CastType.VideoESCast, config, castCallback);
        castEngine = session;
        MediaProjection projection = CommonUtil.mediaProjection;
        if (projection != null) {
            session.backend.start(projection);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Inner class so it can call the service's startCasting; each settings broadcast updates
     * CommonUtil and then restarts the session so the new values take effect.
     */
    public class NotifyReceiver extends BroadcastReceiver {
        /**
         * Does nothing when there is no session. Otherwise it stops the session, waits one second,
         * and then builds a fresh one on the projection stored in CommonUtil.
         */
        public final void restartCasting() {
            CastSession session = castEngine;
            if (session != null) {
                session.stop();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startCasting();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in onCreate is handled; other actions are ignored.
            switch (intent.getAction()) {
                case "com.aoko.aldalio.mirror.notify":
                    String type = intent.getStringExtra("KEY_NOTIFY");
                    // A missing or unknown KEY_NOTIFY value returns before restartCasting, so only
                    // the three types recognised below restart the session.
                    if(type == null) {
                        return;
                    }
                    if(type.equals("KEY_NOTIFY_ORIENTATION")) {
                        // After a rotation the capture size follows the screen size that
                        // ScreenUtil reports.
                        CommonUtil.screenWidth = ScreenUtil.getScreenWidth();
                        CommonUtil.screenHeight = ScreenUtil.getScreenHeight();
                    } else if(type.equals("KEY_NOTIFY_RESOLUTION")) {
                        String resolution = intent.getStringExtra("KEY_NOTIFY_RESOLUTION_INFO");
                        if(resolution == null) {
                            return;
                        }
                        // The resolution arrives as "width*height": for example, " 1280 * 720"
                        // splits on the literal asterisk into " 1280 " and " 720", which are
                        // trimmed to 1280 and 720. Input that does not give exactly two parts, is
                        // not numeric, or has a zero or negative side is dropped without a
                        // restart.
                        String[] parts = resolution.split("\\*");
                        if(parts.length != 2) {
                            return;
                        }
                        int width;
                        int height;
                        try {
                            width = Integer.parseInt(parts[0].trim());
                            height = Integer.parseInt(parts[1].trim());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if(width <= 0 || height <= 0) {
                            return;
                        }
                        // Each side is capped on its own at the screen size, so 4000*720 on a
                        // screen 1080 wide becomes 1080*720; the aspect ratio is not kept.
                        if(width > ScreenUtil.getScreenWidth()) width = ScreenUtil.getScreenWidth();
                        if(height > ScreenUtil.getScreenHeight()) height = ScreenUtil.getScreenHeight();
                        CommonUtil.screenWidth = width;
                        CommonUtil.screenHeight = height;
                    } else if(type.equals("KEY_NOTIFY_BITRATE")) {
                        // If the extra is missing, the bitrate falls back to 5.0 Mbps.
                        CommonUtil.bitrateMbps = intent.getFloatExtra("KEY_NOTIFY_BITRATE_VALUE", 5.0f);
                    } else return;
                    restartCasting();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Kept so that onDestroy can unregister this same instance.
     */
    public NotifyReceiver notifyReceiver;

    @Override
    public void onCreate() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aoko.aldalio.mirror.notify");
        notifyReceiver = new NotifyReceiver();
        // Registered as not exported, so broadcasts from other apps are not delivered to it.
        ContextCompat.registerReceiver(this, notifyReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onCreate();
    }
}
