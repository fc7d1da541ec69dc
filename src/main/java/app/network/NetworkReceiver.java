package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import app.state.AppState;
import app.util.NetworkHelperUtil;

/**
 * Connectivity changes: refreshes this phone's address and resets the mirror state when the
 * address changed or the network is gone.
 */
public class NetworkReceiver extends BroadcastReceiver {
    public final NetworkListener listener;

    public NetworkReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        String previous = AppState.ipAddress;
        boolean available = NetworkHelperUtil.updateNetworkAddress(context);
        if (!available || !Objects.equals(previous, AppState.ipAddress)) {
            listener.setMirrorState(true);
        }
    }

    public interface NetworkListener {
        void setMirrorState(boolean idle);
    }
}
