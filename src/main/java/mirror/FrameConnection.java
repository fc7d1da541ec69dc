package mirror;

import android.os.Handler;
import android.os.HandlerThread;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

import app.util.ErrorEvent;

/**
 * Phone-to-PC writer on one accepted socket (the video socket; CommandConnection on the command or
 * audio socket). Writes never block the caller: bytes go to writerThread, in call order.
 * Packets (README) are written by several calls: int H, H header bytes (a tag byte, then
 * the payload length n as an int, then for "D" a long timestamp), then n payload bytes. Each
 * thread's calls are gathered until they form a whole packet, which is queued at once, so packets
 * from the encoder, audio and UI threads never interleave on the wire.
 */
public class FrameConnection {
    public HandlerThread writerThread;
    public OutputStream outputStream;
    public Socket socket;
    private final Handler writer;
    private final ThreadLocal<ByteArrayOutputStream> pending = new ThreadLocal<>();
    private boolean failed;

    public FrameConnection(Socket socket) throws IOException {
        this.socket = socket;
        this.outputStream = socket.getOutputStream();
        writerThread = new HandlerThread(getClass().getSimpleName());
        writerThread.start();
        writer = new Handler(writerThread.getLooper());
    }

    public void write(byte[] bytes) {
        ByteArrayOutputStream buffer = pending.get();
        if (buffer == null) {
            buffer = new ByteArrayOutputStream();
            pending.set(buffer);
        }
        buffer.write(bytes, 0, bytes.length);
        int size = buffer.size();
        if (size < 9) {
            return;
        }
        byte[] packet = buffer.toByteArray();
        ByteBuffer view = ByteBuffer.wrap(packet);
        int headerSize = view.getInt(0);
        if (size < 4 + headerSize || size < 4 + headerSize + view.getInt(5)) {
            return;
        }
        buffer.reset();
        writer.post(() -> send(packet));
    }

    private void send(byte[] packet) {
        OutputStream out = outputStream;
        if (out == null || failed) {
            return;
        }
        try {
            out.write(packet);
            out.flush();
        } catch (IOException e) {
            // One report per connection; MainActivity.showErrorMessage resets the page, which
            // closes the sockets.
            failed = true;
            EventBus.getDefault().post(new ErrorEvent(String.valueOf(e.getMessage())));
        }
    }
}
