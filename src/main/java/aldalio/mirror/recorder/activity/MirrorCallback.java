package aldalio.mirror.recorder.activity;

import android.content.Intent;

import app.ui.events.UiTask;

import app.util.AppUtils;

import app.state.AppState;

import cast.CastCallback;

import app.info.AppInfo;
import app.ui.events.MainActivityCallbacks;

import mirror.FrameConnection;
import mirror.MessageDispatcher;

/**
 * description: 手机屏幕回调
 */
public class MirrorCallback implements CastCallback {

    /**
     * Gives access to MainActivity for broadcasts and UI-thread work.
     */
    public final MainActivityCallbacks host;

    public MirrorCallback(MainActivityCallbacks host) {
        this.host = host;
    }

    @Override
    public void onStarted() {
        // Nothing to do;
    }

    @Override
    public void onStopped() {
        // Nothing to do;
    }

    @Override
    public void onFrame(byte[] data, long timestampUs) {
        int length = data.length;
        FrameConnection connection = AppInfo.frameConnection;
        // Frames are dropped when no connection exists.
        if (null == connection) {
            return;
        }
        // Packet: header size, "D" tag, frame length, timestamp, frame data
        byte[] identity = "D".getBytes();
        byte[] lengthInfo = AppUtils.intToBytes(length);
        byte[] timestampBytes = AppUtils.longToBytes(timestampUs);
        // The header counts the tag, length and timestamp bytes but not the frame, whose size is
        // carried in lengthInfo.
        byte[] headInfo = AppUtils.intToBytes(identity.length + lengthInfo.length + timestampBytes.length);
        // The order of these writes is the packet layout, and the frame data always comes last.
        connection.write(headInfo);
        connection.write(identity);
        connection.write(lengthInfo);
        connection.write(timestampBytes);
        connection.write(data);
    }

    @Override
    public void onRotation(int rotation) {
        // Nothing to do;
    }

    @Override
    public void onSize(int width, int height) {
        MainActivity mainActivity = host.mainActivity;
        // Size changes that arrive after the activity is destroyed are ignored.
        if (mainActivity.isDestroyed()) {
            return;
        }
        boolean landscape = AppState.landscape;
        // && binds tighter than ||. This is true when the frame's shape disagrees with the
        // orientation in AppState.landscape: a wider frame in portrait, or a taller frame in
        // landscape. Square frames never disagree.
        boolean isOrientationChanged =
                (!landscape) && (width > height) || (landscape && (height > width));
        if (isOrientationChanged) {
            Intent intent = new Intent("com.aoko.aldalio.mirror.notify");
            intent.putExtra("KEY_NOTIFY", "KEY_NOTIFY_ORIENTATION");
            mainActivity.sendBroadcast(intent);
            return;
        }
        // The size is sent as text in the form width*height, for example "1080*1920".
        String sizeValue = width + "*" + height;
        MessageDispatcher.send(sizeValue.getBytes(), true);
        mainActivity.runOnUiThread(new UiTask(this));
    }
}
