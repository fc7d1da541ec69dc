/*
 * Starts mirroring from a broadcast: it copies three port numbers from the intent into
 * MirrorService's static fields, gives up if any is zero, then starts the mirror service with a
 * foreground notification on Android O and later and posts a ConnectEvent.
 */
package aldalio.mirror.recorder.broadcast;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.util.AppUtils;
import app.util.ConnectEvent;
import app.util.NotificationHelper;

import com.jalrotor.lib_socket.tcp.service.MirrorService;

public class USBStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!action.equals("aldalio.mirror.recorder.start")) {
            return;
        }
        MirrorService.port = intent.getIntExtra("cmdPort", 0);
        MirrorService.portVideo = intent.getIntExtra("videoPort", 0);
        MirrorService.portAudio = intent.getIntExtra("audioPort", 0);
        // getIntExtra returns 0 for a missing extra, so a missing port and an explicit 0 are both
        // rejected; ports read before the check stay set.
        if (MirrorService.port == 0 || MirrorService.portVideo == 0 || MirrorService.portAudio == 0) {
            return;
        }
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = NotificationHelper.createServiceNotification(context);
        }
        MirrorService.startMirror(context, notification, true);
        AppUtils.post(new ConnectEvent());
    }
}
