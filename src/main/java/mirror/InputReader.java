/*
 * Runs on its own thread and reads packets from the command socket. Each packet has an int header
 * length H, then H header bytes whose bytes 1 to 4 give the payload length n, then n payload
 * bytes. Only "M" packets are decoded, as UTF-8 text, split at the first colon and mapped to one
 * or two events. The loop ends when stopped is set between packets, when the stream ends, or on an
 * I/O error. The catch blocks decide whether that end is reported.
 */
package mirror;

import com.jalrotor.lib_tool.bean.SubCmdNotificationInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import app.util.AudioPermissionEvent;
import app.util.BoolBox;
import app.util.ErrorEvent;
import app.util.FloatBox;
import app.util.HeartEvent;
import app.util.IntBox;
import app.util.MirrorRequestEvent;
import app.util.StopAudioEvent;
import app.util.StopToggleAudioEvent;
import app.util.StringBox;
import app.util.TextBox;
import app.util.UpgradeEvent;

/**
 * Reads the PC's commands from the command socket until it closes, and posts each as the event
 * MainActivity subscribes to. A command is an "M" packet whose text is "subcmd" or "subcmd:value"
 * (README). The PC closing the socket posts IntBox(0); a read error posts ErrorEvent.
 */
public class InputReader implements Runnable {
    /**
     * Volatile because another thread sets it. It is checked only between packets, so a read that
     * is blocked ends only when the socket is closed, which lands in the IOException branch.
     */
    public volatile boolean stopped;
    public InputStream input;
    public Socket socket;

    public InputReader(Socket socket) throws IOException {
        this.socket = socket;
        this.input = socket.getInputStream();
    }

    @Override
    public void run() {
        // Keeps the socket this reader started on, so the close check in the catch refers to it
        // even if the field is later reassigned.
        Socket own = socket;
        DataInputStream in = new DataInputStream(input);
        try {
            while (!stopped) {
                // The header length comes first. For example, an M packet built like
                // MessageDispatcher's starts with int 5, then "M" and the four payload-length
                // bytes.
                byte[] header = new byte[in.readInt()];
                in.readFully(header);
                // Header bytes 1 to 4, after the tag byte, hold the payload length as a big-endian
                // int, the default order of both DataInputStream and ByteBuffer.
                byte[] payload = new byte[ByteBuffer.wrap(header, 1, 4).getInt()];
                in.readFully(payload);
                // Packets with other tags are still read in full and then dropped, which keeps the
                // stream aligned on the next packet.
                if (header[0] == 'M') {
                    handle(new String(payload, StandardCharsets.UTF_8));
                }
            }
        } catch (EOFException e) {
            // A sticky IntBox(0) is kept by EventBus, so a subscriber that registers later still
            // receives it. Nothing is posted once this side has set stopped.
            if (!stopped) {
                EventBus.getDefault().postSticky(new IntBox(0));
            }
        } catch (IOException e) {
            // Not an error when this side closed the socket (teardown in MainActivity).
            if (!stopped && !own.isClosed()) {
                EventBus.getDefault().post(new ErrorEvent(String.valueOf(e.getMessage())));
            }
        }
    }

    private void handle(String command) {
        // Only the first colon splits, so "name:a:b" gives subcmd "name" and value "a:b"; without
        // a colon the value is empty.
        int colon = command.indexOf(':');
        String subcmd = colon < 0 ? command : command.substring(0, colon);
        String value = colon < 0 ? "" : command.substring(colon + 1);
        EventBus bus = EventBus.getDefault();
        switch (subcmd) {
            case SubCmdNotificationInfo.KEY_NOTOFICATION_HEART:
                bus.post(new HeartEvent());
                break;
            case SubCmdNotificationInfo.KEY_NOTOFICATION_START:
                bus.post(new MirrorRequestEvent());
                break;
            case SubCmdNotificationInfo.KEY_NOTOFICATION_PRODUCT_NAME:
                bus.post(new StringBox(value));
                break;
            case SubCmdNotificationInfo.KEY_NOTOFICATION_RESOLUTION:
                bus.post(new TextBox(value));
                break;
            case SubCmdNotificationInfo.KEY_NOTOFICATION_BIT_RATE:
                bus.post(new FloatBox(Float.parseFloat(value)));
                break;
            case SubCmdNotificationInfo.KEY_NOTOFICATION_PERMISSION:
                bus.post(new AudioPermissionEvent());
                break;
            case SubCmdNotificationInfo.KEY_NOTOFICATION_AUDIO:
                // "audio:stop" ends the audio mirroring now and a start parked in the background.
                if (value.equals("stop")) {
                    // Both events are posted, one after the other, in this order.
                    bus.post(new StopToggleAudioEvent());
                    bus.post(new StopAudioEvent());
                } else {
                    // Boolean.parseBoolean gives true only for "true" in any letter case; "yes" or
                    // "1" posts BoolBox(false).
                    bus.post(new BoolBox(Boolean.parseBoolean(value)));
                }
                break;
            case SubCmdNotificationInfo.KEY_NOTOFICATION_PROTOCOL:
                // A protocol number above 3 posts UpgradeEvent; for example, "4" posts it and "3"
                // posts nothing.
                if (Integer.parseInt(value) > 3) {
                    bus.post(new UpgradeEvent());
                }
                break;
            // Unknown subcommands are ignored without any event.
            default:
                break;
        }
    }
}
