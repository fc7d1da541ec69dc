/*
 * Chooses the device IP address to store in AppState.ipAddress from the current network state and
 * reports whether a network is available. updateNetworkAddress asks a NetworkChecker and takes, in
 * this order, a connected Wi-Fi interface, then a hotspot interface when the AP state is 13, then
 * the checker's default address. openAppSettings opens the system details page for this app.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;

import aldalio.mirror.recorder.R;

import app.context.AppContext;
import app.state.AppState;
import app.network.NetworkChecker;

public class NetworkHelperUtil {

    public static boolean updateNetworkAddress(Context targetContext) {
        NetworkChecker checker = new NetworkChecker(targetContext);
        // This only logs an analytics event; it does not change which address is chosen below.
        if (checker.isWifi() && checker.isConnected(targetContext) && checker.getWifiApState(targetContext) == 13) {
            // Report that Wi-Fi and hotspot are active at the same time
            FirebaseAnalytics.getInstance(AppContext.context).logEvent("WIFI_AND_HOT_MEAN_TIME", null);
        }

        // The Wi-Fi branch takes priority over the hotspot state 13 branch, even when both
        // conditions hold.
        if (checker.isWifi() && checker.isConnected(targetContext)) {
            String[] interfaceNames = checker.getInterfaceNames();

            boolean found = false;
            int count = interfaceNames.length;

            for (int index = 0; index < count; ++index) {
                String interfaceName = interfaceNames[index];
                // The first name containing wlan0 in the checker's order wins; e.g. [lo, rmnet0,
                // wlan0] stores the address of wlan0 on the third pass.
                if (interfaceName.contains("wlan0")) {
                    found = true;
                    AppState.ipAddress = checker.getInterfaceAddress(interfaceName);
                    break;
                }
            }

            if (!found) {
                // When no interface name contains wlan0, the checker's default address is used
                // instead.
                AppState.ipAddress = checker.getDefaultAddress();
            }
        } else if (checker.getWifiApState(targetContext) == 13) {
            // Look for the hotspot interface
            String[] interfaceNames = checker.getInterfaceNames();
            boolean found = false;
            int count = interfaceNames.length;

            for (int index = 0; index < count; ++index) {
                String interfaceName = interfaceNames[index];
                // Either swlan or wlan1 matches, whichever comes first in the array.
                if (interfaceName.contains("swlan") || interfaceName.contains("wlan1")) {
                    found = true;
                    AppState.ipAddress = checker.getInterfaceAddress(interfaceName);
                    break;
                }
            }

            if (!found) {
                AppState.ipAddress = checker.getDefaultAddress();
            }
        } else if (!checker.isNetworkAvailable()) {
            // Only a toast is shown here, and AppState.ipAddress keeps its previous value.
            CommonUtil.showToast(targetContext, targetContext.getResources().getString(R.string.error_network));
        } else {
            AppState.ipAddress = checker.getDefaultAddress();
        }

        // Availability is queried again instead of being taken from the branch above, so the
        // result does not depend on which branch set the address.
        return checker.isNetworkAvailable();
    }

    public static void openAppSettings(Context targetContext) {
        Intent settingsIntent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when targetContext is not an
        // Activity.
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens the settings screen on this app's own details page.
        Uri packageUri = Uri.fromParts("package", targetContext.getPackageName(), null);
        settingsIntent.setData(packageUri);
        targetContext.startActivity(settingsIntent);
    }
}
