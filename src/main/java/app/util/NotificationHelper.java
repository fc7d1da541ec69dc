/*
 * Registers a high-importance notification channel and builds a notification on it. The
 * notification uses a custom layout that shows the launcher icon and the app name, with the
 * message text hidden.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import aldalio.mirror.recorder.R;

import app.info.AppInfo;

public class NotificationHelper {
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification createServiceNotification(Context targetContext) {
        // The channel id must equal the id passed to the Builder below. Registering an existing id
        // again does not create a second channel.
        NotificationChannel notificationChannel = new NotificationChannel("Service_ID",
            AppInfo.appName + " Runnable",
            NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notifyManager = (NotificationManager) targetContext
            .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager != null) {
            notifyManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(targetContext, "Service_ID");
        RemoteViews remotelayout = new RemoteViews(targetContext.getPackageName(), R.layout.view_notify_background);
        remotelayout.setImageViewResource(R.id.iv_icon, R.mipmap.ic_launcher);
        remotelayout.setTextViewText(R.id.tv_title, targetContext.getResources().getString(R.string.app_name));
        // INVISIBLE hides the message text but keeps its space in the layout.
        remotelayout.setViewVisibility(R.id.tv_msg, View.INVISIBLE);
        // DEFAULT_ALL enables sound, vibration and lights.
        builder.setContent(remotelayout).setSmallIcon(R.mipmap.ic_notify).setAutoCancel(false).setDefaults(NotificationCompat.DEFAULT_ALL);
        // The notification is returned without being posted. Because auto-cancel is off, tapping
        // it does not remove it.
        return builder.build();
    }
}
