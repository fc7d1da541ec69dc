package mirror;

import com.jalrotor.lib_socket.tcp.service.MirrorService;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.info.AppInfo;
import app.util.IntBox;

/**
 * Phone-side listener for one of the sockets the PC dials back (README): type 0 video on
 * MirrorService.portVideo, 2 command on MirrorService.port, 1 audio on MirrorService.portAudio.
 * It accepts one connection, builds its connection object into AppInfo and stops listening.
 * The command socket posts IntBox(1) (the PC is connected); failing to listen posts IntBox(-1).
 */
public class ServerListener implements Runnable {
    public final int type;
    private ServerSocket serverSocket;
    private volatile boolean stopped;

    public ServerListener(int type) {
        this.type = type;
    }

    @Override
    public void run() {
        int port = type == 0 ? MirrorService.portVideo : type == 1 ? MirrorService.portAudio : MirrorService.port;
        try {
            ServerSocket server = new ServerSocket();
            synchronized (this) {
                if (stopped) {
                    return;
                }
                serverSocket = server;
            }
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(port));
            Socket socket = server.accept();
            server.close();
            socket.setTcpNoDelay(true);
            if (type == 0) {
                AppInfo.frameConnection = new FrameConnection(socket);
            } else if (type == 1) {
                AppInfo.commandConnection = new CommandConnection(socket);
            } else {
                InputReader reader = new InputReader(socket);
                // Without an audio socket (Wi-Fi) the audio side shares the command socket.
                if (!MirrorService.audioEnabled) {
                    AppInfo.commandConnection = new CommandConnection(socket);
                }
                AppInfo.inputReader = reader;
                new Thread(reader).start();
                EventBus.getDefault().postSticky(new IntBox(1));
            }
        } catch (IOException e) {
            if (!stopped) {
                EventBus.getDefault().postSticky(new IntBox(-1));
            }
        }
    }

    public synchronized void stop() {
        stopped = true;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
