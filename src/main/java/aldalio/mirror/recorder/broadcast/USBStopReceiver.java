package aldalio.mirror.recorder.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotor.lib_socket.tcp.service.MirrorService;

import org.greenrobot.eventbus.EventBus;

import app.util.IntBox;

/**
 * Ends a USB session on "aldalio.mirror.recorder.stop" (sent by the PC through adb) or when the
 * cable's power goes. It posts IntBox(0), on which the USB page returns to its guidance and
 * setMirrorState(true) closes everything. Only a USB session, the one with an audio listener, is
 * ended: unplugging a charger leaves a Wi-Fi session alone.
 */
public class USBStopReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (MirrorService.audioWorker == null) {
            return;
        }
        EventBus.getDefault().postSticky(new IntBox(0));
    }
}
