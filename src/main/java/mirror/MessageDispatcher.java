package mirror;

import app.info.AppInfo;
import app.util.AppUtils;

/**
 * Sends a text message to the PC as an "M" packet: int 5, "M", int n, n bytes. onVideoSocket true goes on
 * the video socket (mirroring messages), false on the CommandConnection (audio messages). Without
 * that connection the message is dropped.
 */
public class MessageDispatcher {
    public static void send(byte[] data, boolean onVideoSocket) {
        FrameConnection connection = onVideoSocket ? AppInfo.frameConnection : AppInfo.commandConnection;
        if (connection == null) {
            return;
        }
        byte[] tag = "M".getBytes();
        byte[] length = AppUtils.intToBytes(data.length);
        connection.write(AppUtils.intToBytes(tag.length + length.length));
        connection.write(tag);
        connection.write(length);
        connection.write(data);
    }
}
