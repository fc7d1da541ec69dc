/*
 * Lists mirror devices by name in a RecyclerView, one row per entry in the caller's list, and
 * hands each row's clicks to an ItemClickListener built with this adapter and the row position.
 */
package aldalio.mirror.recorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.lib_tool.bean.MirrorDeviceInfo;

import aldalio.mirror.recorder.R;

import app.ui.listener.ItemClickListener;

import java.util.List;

/**
 * Desc: 设备列表
 */
public class DeviceAdapter extends RecyclerView.Adapter {

    public final Context context;
    public OnDeviceClickListener listener;
    /**
     * Held by reference, so the caller can change it and then notify the adapter; a null list
     * shows no rows.
     */
    public final List<MirrorDeviceInfo> devices;

    public DeviceAdapter(Context context, List<MirrorDeviceInfo> list) {
        this.context = context;
        this.devices = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent view; RecyclerView attaches the row itself.
        return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        MirrorDeviceInfo deviceInfo = devices.get(position);
        // A null entry is allowed and only skips setting the name; the row still gets its click
        // listener.
        if (null != deviceInfo)
            deviceViewHolder.nameText.setText(deviceInfo.getDeviceName());
        deviceViewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    public interface OnDeviceClickListener {
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Bound to the tv_device view of item_device.
         */
        public TextView nameText;

        public DeviceViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_device);
        }

    }

}
