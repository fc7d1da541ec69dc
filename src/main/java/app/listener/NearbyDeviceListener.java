/*
 * Turns one nearby-device discovery reply into a change to NearbyFragment's device list, and
 * passes pull-to-refresh on to the fragment's handler. onDeviceFound parses the reply into a
 * MirrorDeviceInfo. A reply marking the device offline removes the matching entry. Any other reply
 * is added only if the sender address passes the IPv4 checks and the device is a PC whose id
 * differs from this device's. Each change is followed by a NearbyFragmentRunnable posted to the UI
 * thread.
 */
package app.listener;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;

import app.state.AppState;

import com.jalrotor.lib_tool.bean.MirrorDeviceInfo;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.adapter.DeviceAdapter;
import aldalio.mirror.recorder.fragment.NearbyFragment;

import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public final class NearbyDeviceListener implements DeviceAdapter.OnDeviceClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final NearbyFragment fragment;

    public NearbyDeviceListener(NearbyFragment fragment, int mode) {
        this.fragment = fragment;
    }

    // result[0] holds the sender's IP, result[1] its device info
    public void onDeviceFound(String[] result) {
        // Replies that are not JSON are dropped without any change to the list.
        if (AppUtils.isJson(result[1])) {
            MirrorDeviceInfo info = null;
            boolean exists = false;
            try {
                // If Gson cannot map the reply, the fallback below copies only the five known keys
                // from a generic map.
                info = new Gson().fromJson(result[1], MirrorDeviceInfo.class);
            } catch (Exception e) {
                Map<String, Object> map = AppUtils.jsonToMap(result[1]);
                // A null map leaves info null, so the reply is ignored.
                if (map != null) {
                    info = new MirrorDeviceInfo();
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        switch (entry.getKey()) {
                            case "online":
                                info.setOnline((String) entry.getValue());
                                break;
                            case "deviceName":
                                info.setDeviceName((String) entry.getValue());
                                break;
                            case "deviceId":
                                info.setDeviceId((String) entry.getValue());
                                break;
                            case "protocolVersion":
                                // protocolVersion is the only key read as an Integer.
                                info.setProtocolVersion((Integer) entry.getValue());
                                break;
                            case "platform":
                                info.setPlatform((String) entry.getValue());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            if (info != null) {
                // An online value of "-1" removes the first listed device with the same id,
                // without checking the sender's address, and refreshes through
                // NearbyFragmentRunnable mode 0.
                if (info.getOnline() != null && info.getOnline().equals("-1")) {
                    Iterator<MirrorDeviceInfo> iterator = fragment.devices.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getDeviceId().equals(info.getDeviceId())) {
                            iterator.remove();
                            break;
                        }
                    }
                    fragment.mainActivity.runOnUiThread(new NearbyFragmentRunnable(fragment, 0));
                    return;
                }
                AppCompatActivity activity = fragment.mainActivity;
                String ip = result[0];
                boolean validIp = false;
                if (ip.length() >= 7 && ip.length() <= 15 && !TextUtils.isEmpty(ip)
                        && Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}")
                                .matcher(ip).find()) {
                    // The split text comes from the str_point_udid resource and is treated as a
                    // regex; anything but exactly four parts leaves validIp false.
                    String[] parts = ip.split(activity.getResources().getString(R.string.str_point_udid));
                    if (parts.length == 4) {
                        try {
                            // validIp starts true, and any part above 255 or any parse failure
                            // resets it.
                            validIp = true;
                            for (String part : parts) {
                                if (Integer.parseInt(part) < 0 || Integer.parseInt(part) > 255) {
                                    validIp = false;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            validIp = false;
                        }
                    }
                }
                if (validIp) {
                    info.setIp(result[0]);
                    // Only PC devices whose id differs from this device's are listed. A reply
                    // without a platform is not a PC's.
                    if (!TextUtils.isEmpty(info.getDeviceId()) && !info.getDeviceId().equals(AppState.deviceUuid)
                            && MirrorDeviceInfo.PLATFORM_PC.equalsIgnoreCase(info.getPlatform())) {
                        // A listed entry counts as a duplicate only when both id and name match,
                        // so a known id with a new name is added as a second entry.
                        for (int i = 0; i < fragment.devices.size(); i++) {
                            MirrorDeviceInfo device = fragment.devices.get(i);
                            if (device != null && device.getDeviceId().equals(info.getDeviceId())
                                    && device.getDeviceName().equals(info.getDeviceName())) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists && info.getPlatform().equalsIgnoreCase(MirrorDeviceInfo.PLATFORM_PC)) {
                            fragment.devices.add(info);
                            // This runs on the UI thread (MirrorClient hands each reply there),
                            // where the adapter reads the list.
                            fragment.mainActivity.runOnUiThread(new NearbyFragmentRunnable(fragment, 1));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onRefresh() {
        // Posts message 2 to the fragment's handler after 50 ms; the refresh itself happens there.
        this.fragment.handler.sendEmptyMessageDelayed(2, 50L);
    }
}
