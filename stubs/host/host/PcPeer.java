package host;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The PC stand-in (not app code): plays the PC program the phone mirrors to, which does not exist
 * here, speaking the protocol in the README ("Phone and PC protocol") on the host named by the setting
 * "mirror.peer.host" (default: loopback). It answers discovery on UDP 23457 with its id, name,
 * platform "PC" and protocolVersion 3, and can announce going offline; it accepts a connect
 * request (UDP, or the QR request over HTTP) whose t is its id, its 4-digit code or its QR token,
 * dials the phone's ports back, sends its name, heartbeats every 2 s and, on request, the start,
 * audio, resolution and bitrate commands; it reads the phone's packets and counts them per socket
 * and tag ("video:D", "command:M", "audio:D", ...; "video:closed" when a socket ends), keeping the
 * text messages. For USB it sends
 * the start/stop broadcasts (in-process through the app's context with {@link AppBroadcasts};
 * standalone it prints the adb command lines) and dials the forwarded ports on loopback.
 *
 * Standalone: java -cp target/test-classes:&lt;gson jar&gt; host.PcPeer [name] — then type a command
 * per line: a PC command ("start", "audio:true", "resolution:1280*720", ...), "offline", "usb",
 * "usbstop", "stats" or "quit".
 */
public class PcPeer implements Closeable {
    /** The app's discovery and request port (MirrorClient.port). */
    public static final int PORT = 23457;
    /** Heartbeat period; the phone's watchdog gives up after 6 s. */
    public static final long HEART_MILLIS = 2000;

    public final String id = UUID.randomUUID().toString();
    public final String name;
    public final String code = String.format("%04d", new Random().nextInt(10000));
    public final String token = UUID.randomUUID().toString().replace("-", "");
    /** Packets read from the phone, per "socket:tag". */
    public final Map<String, Integer> counts = new ConcurrentHashMap<>();
    /** Text messages read from the phone, as "socket:text", in arrival order. */
    public final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    private final InetAddress host;
    private final Gson gson = new Gson();
    private final Set<SocketAddress> phones = ConcurrentHashMap.newKeySet();
    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<>());
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "PcPeer-heart");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> heartbeat;
    private DatagramSocket udp;
    private HttpServer http;
    private DataOutputStream commands;

    public PcPeer(String name) throws IOException {
        this.name = name;
        String setting = System.getProperty("mirror.peer.host");
        host = setting == null || setting.isEmpty() ? InetAddress.getLoopbackAddress() : InetAddress.getByName(setting);
    }

    /** Binds UDP host:23457 and the QR endpoint (HTTP on host, a free port). */
    public PcPeer start() throws IOException {
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(host, PORT));
        http = HttpServer.create(new InetSocketAddress(host, 0), 0);
        http.createContext("/aldalio-mirror", this::onQrRequest);
        http.start();
        Thread discovery = new Thread(this::serveUdp, "PcPeer-udp");
        discovery.setDaemon(true);
        discovery.start();
        return this;
    }

    /** What the PC shows as its QR code. */
    public String qrUrl() {
        return "http://" + host.getHostAddress() + ":" + http.getAddress().getPort() + "/aldalio-mirror?t=" + token;
    }

    private boolean accepts(String t) {
        return id.equals(t) || code.equals(t) || token.equals(t);
    }

    private void serveUdp() {
        byte[] buffer = new byte[4096];
        while (!udp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udp.receive(packet);
                Map<String, Object> message = gson.fromJson(
                        new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8),
                        new TypeToken<Map<String, Object>>() { }.getType());
                if (message.get("t") == null) {
                    // a discovery query
                    phones.add(packet.getSocketAddress());
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("deviceId", id);
                    reply.put("deviceName", name);
                    reply.put("platform", "PC");
                    reply.put("protocolVersion", 3);
                    reply.put("online", "1");
                    send(packet.getSocketAddress(), reply);
                } else if (accepts(String.valueOf(message.get("t")))) {
                    dialBack(message);
                }
            } catch (IOException | RuntimeException e) {
                if (!udp.isClosed()) {
                    System.out.println("PcPeer: " + e);
                }
            }
        }
    }

    private void send(SocketAddress to, Map<String, Object> json) throws IOException {
        byte[] data = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        udp.send(new DatagramPacket(data, data.length, to));
    }

    /** Tells every phone that searched that this PC went away. */
    public void goOffline() throws IOException {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("deviceId", id);
        notice.put("online", "-1");
        for (SocketAddress phone : phones) {
            send(phone, notice);
        }
    }

    private void onQrRequest(HttpExchange exchange) throws IOException {
        Map<String, Object> request = gson.fromJson(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                new TypeToken<Map<String, Object>>() { }.getType());
        boolean ok = "POST".equals(exchange.getRequestMethod()) && request != null
                && accepts(String.valueOf(request.get("t")));
        exchange.sendResponseHeaders(ok ? 200 : 403, -1);
        exchange.close();
        if (ok) {
            dialBack(request);
        }
    }

    /** Wi-Fi: dials the command and video ports the request names (audio rides on the command socket). */
    private void dialBack(Map<String, Object> request) {
        String ip = String.valueOf(request.get("ip"));
        connect(ip, ((Number) request.get("port")).intValue(), "command");
        connect(ip, ((Number) request.get("portVideo")).intValue(), "video");
    }

    /** Dials ip:port on its own thread, retrying for 10 s while the phone does not listen yet. */
    private void connect(String ip, int port, String kind) {
        Thread dialer = new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (true) {
                try {
                    Socket socket = new Socket(ip, port);
                    sockets.add(socket);
                    if (kind.equals("command")) {
                        onCommandSocket(socket);
                    }
                    read(socket, kind);
                    return;
                } catch (IOException e) {
                    if (System.currentTimeMillis() > end) {
                        System.out.println("PcPeer: cannot reach " + ip + ":" + port + " (" + e + ")");
                        return;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException interrupted) {
                        return;
                    }
                }
            }
        }, "PcPeer-" + kind);
        dialer.setDaemon(true);
        dialer.start();
    }

    private void onCommandSocket(Socket socket) throws IOException {
        synchronized (this) {
            commands = new DataOutputStream(socket.getOutputStream());
        }
        command("ProductName:" + name);
        stopHeartbeat();
        heartbeat = timer.scheduleAtFixedRate(() -> {
            try {
                command("heart");
            } catch (IOException e) {
                stopHeartbeat();
            }
        }, 0, HEART_MILLIS, TimeUnit.MILLISECONDS);
    }

    /** Reads the phone's packets until the socket closes: int H, H header bytes, payload. */
    private void read(Socket socket, String kind) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] header = new byte[in.readInt()];
                in.readFully(header);
                byte[] payload = new byte[ByteBuffer.wrap(header, 1, 4).getInt()];
                in.readFully(payload);
                String key = kind + ":" + (char) header[0];
                counts.merge(key, 1, Integer::sum);
                if (header[0] == 'M') {
                    String text = kind + ":" + new String(payload, StandardCharsets.UTF_8);
                    messages.add(text);
                    System.out.println("PcPeer < " + text);
                }
            }
        } catch (IOException e) {
            // the phone closed the socket, or close()
        }
        counts.merge(kind + ":closed", 1, Integer::sum);
    }

    /** Sends one command to the phone ("start", "audio:true", "bitrate:4.0", ...): int 5, "M", int n, text. */
    public synchronized void command(String text) throws IOException {
        if (commands == null) {
            throw new IOException("no command socket");
        }
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        commands.writeInt(5);
        commands.writeByte('M');
        commands.writeInt(data.length);
        commands.write(data);
        commands.flush();
    }

    public synchronized void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.cancel(false);
        }
    }

    public int count(String key) {
        return counts.getOrDefault(key, 0);
    }

    /** Waits up to millis for at least n packets under key; returns whether they came. */
    public boolean waitFor(String key, int n, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (count(key) < n && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return count(key) >= n;
    }

    /** Ends the session from the PC side: closes the phone's sockets. */
    public void disconnect() throws IOException {
        stopHeartbeat();
        synchronized (sockets) {
            for (Socket socket : sockets) {
                socket.close();
            }
            sockets.clear();
        }
    }

    /** The PC program dies: its sockets are reset (RST) instead of closed. */
    public void abort() throws IOException {
        synchronized (sockets) {
            for (Socket socket : sockets) {
                socket.setSoLinger(true, 0);
            }
        }
        disconnect();
    }

    /** How the USB broadcasts reach the phone. */
    public interface Broadcaster {
        void send(String action, Map<String, Integer> intExtras);
    }

    /** Standalone: prints the adb command line that delivers the broadcast. */
    public static final Broadcaster ADB = (action, extras) -> {
        StringBuilder line = new StringBuilder("adb shell am broadcast -a " + action);
        extras.forEach((key, value) -> line.append(" --ei ").append(key).append(' ').append(value));
        System.out.println(line);
    };

    /**
     * USB start: picks three free ports, has them forwarded (adb forward, printed standalone),
     * sends "aldalio.mirror.recorder.start" with them and dials each on loopback.
     */
    public void usbStart(Broadcaster broadcaster) throws IOException {
        int video = freePort();
        int audio = freePort();
        int command = freePort();
        if (broadcaster == ADB) {
            for (int port : new int[]{video, audio, command}) {
                System.out.println("adb forward tcp:" + port + " tcp:" + port);
            }
        }
        Map<String, Integer> extras = new LinkedHashMap<>();
        extras.put("videoPort", video);
        extras.put("audioPort", audio);
        extras.put("cmdPort", command);
        broadcaster.send("aldalio.mirror.recorder.start", extras);
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        connect(loopback, command, "command");
        connect(loopback, video, "video");
        connect(loopback, audio, "audio");
    }

    /** USB stop: sends "aldalio.mirror.recorder.stop" and closes the sockets. */
    public void usbStop(Broadcaster broadcaster) throws IOException {
        broadcaster.send("aldalio.mirror.recorder.stop", Collections.emptyMap());
        disconnect();
    }

    private static int freePort() throws IOException {
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        }
    }

    @Override
    public void close() throws IOException {
        disconnect();
        timer.shutdownNow();
        if (udp != null) {
            udp.close();
        }
        if (http != null) {
            http.stop(0);
        }
    }

    /** In-process (Robolectric): delivers the broadcast through the app's context, as adb would. */
    public static class AppBroadcasts implements Broadcaster {
        private final android.content.Context context;

        public AppBroadcasts(android.content.Context context) {
            this.context = context;
        }

        @Override
        public void send(String action, Map<String, Integer> intExtras) {
            android.content.Intent intent = new android.content.Intent(action);
            intExtras.forEach(intent::putExtra);
            context.sendBroadcast(intent);
        }
    }

    public static void main(String[] args) throws IOException {
        PcPeer peer = new PcPeer(args.length > 0 ? args[0] : "PC stand-in").start();
        System.out.println("PcPeer " + peer.name + " id " + peer.id + " code " + peer.code);
        System.out.println("QR: " + peer.qrUrl());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.equals("quit"); ) {
            try {
                switch (line) {
                    case "offline":
                        peer.goOffline();
                        break;
                    case "usb":
                        peer.usbStart(ADB);
                        break;
                    case "usbstop":
                        peer.usbStop(ADB);
                        break;
                    case "stats":
                        System.out.println(peer.counts);
                        break;
                    default:
                        peer.command(line);
                        break;
                }
            } catch (IOException e) {
                System.out.println("PcPeer: " + e.getMessage());
            }
        }
        System.out.println(peer.counts);
        peer.close();
    }
}
