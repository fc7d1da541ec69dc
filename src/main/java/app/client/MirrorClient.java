package app.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalrotor.lib_tool.bean.MirrorDeviceInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import app.listener.NearbyDeviceListener;
import app.state.AppState;
import app.util.AppUtils;
import app.util.IntBox;

/**
 * The phone's UDP client to the PC (README): the nearby search and the connect request.
 * Datagrams go to port on the host named by the setting "mirror.peer.host" (a system property),
 * or, when it is unset, to the broadcast address of the network that holds AppState.ipAddress.
 */
public class MirrorClient {
    private static final MirrorClient instance = new MirrorClient();
    /** How long the search keeps asking; the nearby page counts the same 20 s down. */
    private static final long SEARCH_MILLIS = 20000;

    public int port;
    public String message;
    public boolean keepAlive;
    private DatagramSocket socket;

    public static MirrorClient getInstance() {
        return instance;
    }

    /**
     * Sends a query every second for 20 s and hands every reply, as {sender IP, JSON}, to
     * listener.onDeviceFound on the main thread, where the nearby list is shown. Replies are read
     * until stop(); one handed over but not yet run when stop() comes is dropped.
     */
    public synchronized void startSearch(Context context, NearbyDeviceListener listener) {
        DatagramSocket search;
        try {
            search = open();
        } catch (IOException e) {
            return;
        }
        byte[] query = AppUtils.toJson(new MirrorDeviceInfo(AppState.deviceName, AppState.deviceUuid,
                MirrorDeviceInfo.PLATFORM_ANDROID, 3)).getBytes(StandardCharsets.UTF_8);
        int searchPort = port;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            long end = System.currentTimeMillis() + SEARCH_MILLIS;
            long next = 0;
            byte[] buffer = new byte[4096];
            try {
                search.setSoTimeout(500);
                while (!search.isClosed()) {
                    long now = System.currentTimeMillis();
                    if (now >= next && now < end) {
                        search.send(new DatagramPacket(query, query.length, target(), searchPort));
                        next = now + 1000;
                    }
                    DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                    try {
                        search.receive(reply);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    String[] found = {reply.getAddress().getHostAddress(),
                            new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8)};
                    main.post(() -> {
                        if (!search.isClosed()) {
                            listener.onDeviceFound(found);
                        }
                    });
                }
            } catch (IOException e) {
                // closed by stop(), or no network to send on
            } finally {
                search.close();
            }
        }, "MirrorSearch").start();
    }

    /**
     * Sends message once to the PC(s) on port. The PC whose id or code is the request's t dials
     * back. No reply is awaited; a failed send posts IntBox(-1). The callback is unused (callers
     * pass null).
     */
    public synchronized void connect(Context context, Object callback) {
        byte[] request = message.getBytes(StandardCharsets.UTF_8);
        int requestPort = port;
        new Thread(() -> {
            try (DatagramSocket sender = new DatagramSocket()) {
                sender.setBroadcast(true);
                sender.send(new DatagramPacket(request, request.length, target(), requestPort));
            } catch (IOException e) {
                EventBus.getDefault().postSticky(new IntBox(-1));
            }
        }, "MirrorConnect").start();
    }

    /** Ends the running search. */
    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private synchronized DatagramSocket open() throws IOException {
        stop();
        socket = new DatagramSocket();
        socket.setBroadcast(true);
        return socket;
    }

    private static InetAddress target() throws IOException {
        String host = System.getProperty("mirror.peer.host");
        if (!TextUtils.isEmpty(host)) {
            return InetAddress.getByName(host);
        }
        NetworkInterface network = NetworkInterface.getByInetAddress(InetAddress.getByName(AppState.ipAddress));
        if (network != null) {
            for (InterfaceAddress address : network.getInterfaceAddresses()) {
                if (address.getBroadcast() != null) {
                    return address.getBroadcast();
                }
            }
        }
        throw new IOException("no broadcast address for " + AppState.ipAddress);
    }
}
