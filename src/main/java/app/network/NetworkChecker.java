package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * The phone's network state (active network, Wi-Fi, hotspot) and its interface addresses.
 */
public class NetworkChecker {
    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * Same result as isConnected(), both using the stored context.
     */
    public boolean isNetworkAvailable() {
        return isConnected(context);
    }

    public boolean isConnected() {
        return isConnected(context);
    }

    public boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public boolean isWifi() {
        NetworkInfo info = activeNetwork(context);
        // Tests only the network type, so Wi-Fi that is still connecting counts; isWifiConnected
        // adds the connected check.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isWifiConnected() {
        return isWifi() && isConnected();
    }

    /** The hotspot state, WifiManager.WIFI_AP_STATE_* (13 = enabled); -1 when it cannot be read. */
    public int getWifiApState(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            // Called by reflection, so any failure, including a missing method or a null manager,
            // is caught and gives -1.
            return (Integer) WifiManager.class.getMethod("getWifiApState").invoke(wifiManager);
        } catch (Exception e) {
            return -1;
        }
    }

    public String[] getInterfaceNames() {
        List<String> names = new ArrayList<>();
        for (NetworkInterface network : interfaces()) {
            names.add(network.getName());
        }
        return names.toArray(new String[0]);
    }

    /** The IPv4 address of the named interface, or the default address when it has none. */
    public String getInterfaceAddress(String name) {
        for (NetworkInterface network : interfaces()) {
            // Only an exact name match counts; for example, "wlan0" without an IPv4 address falls
            // through to the default address.
            if (network.getName().equals(name)) {
                String address = ipv4(network);
                if (address != null) {
                    return address;
                }
            }
        }
        return getDefaultAddress();
    }

    /** The first IPv4 address of an interface that is up and not loopback, else "0.0.0.0". */
    public String getDefaultAddress() {
        for (NetworkInterface network : interfaces()) {
            try {
                // isUp and isLoopback can throw; only the failing interface is skipped.
                if (network.isUp() && !network.isLoopback()) {
                    String address = ipv4(network);
                    if (address != null) {
                        return address;
                    }
                }
            } catch (SocketException e) {
                // skip this interface
            }
        }
        return "0.0.0.0";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private static List<NetworkInterface> interfaces() {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            // A null enumeration and a failure both give an empty list, so callers loop zero
            // times.
            return all == null ? new ArrayList<>() : Collections.list(all);
        } catch (SocketException e) {
            return new ArrayList<>();
        }
    }

    private static String ipv4(NetworkInterface network) {
        // Returns the first IPv4 address in enumeration order and skips IPv6 addresses.
        for (InetAddress address : Collections.list(network.getInetAddresses())) {
            if (address instanceof Inet4Address) {
                return address.getHostAddress();
            }
        }
        return null;
    }
}
