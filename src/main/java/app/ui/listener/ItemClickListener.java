/*
 * Handles taps on rows of four lists, and the constructor used sets a type code that onClick
 * switches on. Colour and local rows forward the position to a PositionClickListener, and the
 * colour list first moves its highlight. Supported resolution rows update the owning
 * RecordActivity's chosen size and picker. Device rows act only once the nearby fragment is ready
 * and a usable IP address is known. They then start MirrorService, show a waiting state with a
 * 30-second follow-up, and point the shared MirrorClient at the chosen device.
 */
package app.ui.listener;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.callback.ItemCallback;
import app.client.MirrorClient;
import app.listener.NearbyDeviceListener;
import app.listener.NearbyFragmentRunnable;
import app.state.AppState;
import app.state.CacheHolder;
import app.util.AppUtils;
import app.util.NotificationHelper;

import app.util.CommonUtil;
import com.jalrotor.lib_socket.tcp.service.MirrorService;
import com.jalrotor.lib_tool.bean.MirrorDeviceInfo;
import com.jalrotor.lib_tool.bean.RecordResolutionInfo;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.activity.RecordActivity;
import aldalio.mirror.recorder.adapter.BoardColorAdapter;
import aldalio.mirror.recorder.adapter.DeviceAdapter;
import aldalio.mirror.recorder.adapter.LocalAdapter;
import aldalio.mirror.recorder.adapter.ResolutionAdapter;
import aldalio.mirror.recorder.fragment.NearbyFragment;

public final class ItemClickListener implements View.OnClickListener {

    /**
     * Holds 2 for LocalAdapter, 0 for BoardColorAdapter, 3 for ResolutionAdapter and 1 for
     * DeviceAdapter. Target is cast back to the matching adapter.
     */
    public final int type;
    public final Object target;
    public final int position;

    public ItemClickListener(LocalAdapter target, int position) {
        this.type = 2;
        this.target = target;
        this.position = position;
    }

    public ItemClickListener(BoardColorAdapter target, int position) {
        this.type = 0;
        this.target = target;
        this.position = position;
    }

    public ItemClickListener(ResolutionAdapter target, int position) {
        this.type = 3;
        this.target = target;
        this.position = position;
    }

    public ItemClickListener(DeviceAdapter target, int position) {
        this.type = 1;
        this.target = target;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: {
                BoardColorAdapter boardColorAdapter = (BoardColorAdapter) target;
                // selectedIndex is set before notifyDataSetChanged so the rebind draws the
                // highlight on the tapped colour. The listener must be a PositionClickListener.
                boardColorAdapter.selectedIndex = position;
                boardColorAdapter.notifyDataSetChanged();
                BoardColorAdapter.OnColorClickListener listener = boardColorAdapter.listener;
                if (listener != null) {
                    ((PositionClickListener) listener).onItemClick(position);
                }
            }
            break;
            case 2: {
                // Local rows change no adapter state and only forward the position, under the same
                // PositionClickListener cast.
                LocalAdapter.OnLocalClickListener listener = ((LocalAdapter) target).listener;
                if (listener != null) {
                    ((PositionClickListener) listener).onItemClick(position);
                }
            }
            break;
            case 3: {
                ResolutionAdapter resolutionAdapter = (ResolutionAdapter) target;
                ResolutionAdapter.OnResolutionClickListener listener = resolutionAdapter.listener;
                if (listener != null) {
                    ItemCallback callback = (ItemCallback) listener;
                    RecordActivity activity = (RecordActivity) callback.owner;
                    RecordResolutionInfo info = (RecordResolutionInfo) callback.items.get(position);
                    // Unsupported resolutions are ignored, so the picker stays open and nothing
                    // changes.
                    if (info.isSupport()) {
                        activity.resolutionLayout.setVisibility(View.GONE);
                        activity.resolutionButton.setText(info.getAttr());
                        // The index runs opposite to list order: position 0 gives 7, and position
                        // 7 gives 0.
                        activity.resolutionIndex = 7 - position;
                        ResolutionAdapter adapter = activity.resolutionAdapter;
                        // selectedAttr lets the adapter highlight the chosen entry on rebind. The
                        // entry's width and height are then copied onto the activity.
                        adapter.selectedAttr = info.getAttr();
                        adapter.notifyDataSetChanged();
                        activity.videoWidth = info.getWidth();
                        activity.videoHeight = info.getHeight();
                    }
                }
            }
            break;
            case 1: {
                DeviceAdapter deviceAdapter = (DeviceAdapter) target;
                DeviceAdapter.OnDeviceClickListener listener = deviceAdapter.listener;
                if (listener != null) {
                    NearbyFragment fragment = ((NearbyDeviceListener) listener).fragment;
                    // Clicks are dropped while the fragment is not ready.
                    if (fragment.ready) {
                        if (!TextUtils.isEmpty(AppState.ipAddress) && !AppState.ipAddress.equals("0.0.0.0")) {
                            fragment.mirrorConnected = false;
                            // From API 26 a notification built by NotificationHelper is passed
                            // when starting the service. Older versions pass null.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                MainActivity activity = fragment.mainActivity;
                                MirrorService.startMirror(activity, NotificationHelper.createServiceNotification(activity), false);
                            } else {
                                MirrorService.startMirror(fragment.mainActivity, null, false);
                            }
                            // The waiting state is shown and connectFailed is cleared before the
                            // delayed NearbyFragmentRunnable with code 2 is posted. This way each
                            // attempt starts from a cleared failure flag.
                            fragment.showWaitingState(true);
                            fragment.connectFailed = false;
                            // Scheduled check after 30 seconds
                            fragment.handler.postDelayed(new NearbyFragmentRunnable(fragment, 2), 30000L);
                            String deviceId = fragment.devices.get(position).getDeviceId();
                            // The shared client is stopped before its fields are rewritten and it
                            // connects again.
                            MirrorClient.getInstance().stop();
                            // The message carries this device's IP and the service's three ports,
                            // serialized to JSON. The target device's id comes from
                            // fragment.devices at the tapped position.
                            MirrorDeviceInfo info = new MirrorDeviceInfo(deviceId, AppState.ipAddress,
                                    MirrorService.port, MirrorService.portVideo, MirrorService.portAudio,
                                    MirrorDeviceInfo.PLATFORM_ANDROID, 3);
                            MirrorClient client = MirrorClient.getInstance();
                            client.port = 23457;
                            client.message = AppUtils.toJson(info);
                            // keepAlive is turned off for this connection. The device id is added
                            // to CacheHolder.devices once connect returns, whatever its outcome.
                            client.keepAlive = false;
                            client.connect(fragment.mainActivity, null);
                            CacheHolder.devices.add(new MirrorDeviceInfo(deviceId));
                        } else {
                            CommonUtil.showMessage(fragment.getView(), fragment.getResources().getString(R.string.error_device));
                        }
                    }
                }
            }
            break;
        }
    }

}
