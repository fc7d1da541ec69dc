/*
 * Lists recorded screen captures with name, duration and length, and in check mode shows a
 * checkbox per row for multi-selection. Checkbox changes go to a HistoryCheckListener bound to the
 * row's record and position, and row clicks go to a HistoryClickListener given this adapter, the
 * holder and the position.
 */
package aldalio.mirror.recorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.lib_tool.bean.RecordHistoryInfo;

import aldalio.mirror.recorder.R;

import app.ui.listener.HistoryCheckListener;
import app.ui.listener.HistoryClickListener;

import java.util.List;

/**
 * Desc: 录屏历史记录
 */
public class RecordHistoryAdapter extends RecyclerView.Adapter {

    public final Context context;
    public OnHistoryClickListener listener;
    /**
     * Held by reference; a null list shows no rows.
     */
    public final List<RecordHistoryInfo> records;
    /**
     * Changing this affects only rows bound afterwards; visible rows change once the adapter is
     * notified and rebinds them.
     */
    public boolean checkMode = false;

    public RecordHistoryAdapter(Context context, List<RecordHistoryInfo> list) {
        this.context = context;
        this.records = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        RecordHistoryInfo info = records.get(position);
        recordViewHolder.nameText.setText(info.getName());
        // Duration and length are joined with three spaces, so duration D and length L become "D
        // L".
        recordViewHolder.infoText.setText(info.getDuration() + "   " + info.getLength());
        // GONE rather than INVISIBLE, so outside check mode the checkbox takes no space in the row
        // layout.
        recordViewHolder.checkBox.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        // The checked state comes from the record, not the row view. A selection therefore
        // survives recycling and mode switches. A reused row's old listener is dropped first, so
        // restoring the state does not flip the record it was bound to before.
        recordViewHolder.checkBox.setOnCheckedChangeListener(null);
        recordViewHolder.checkBox.setChecked(info.isChecked());
        // The click listener is replaced on every bind, so a recycled row never reports the
        // position it held before.
        recordViewHolder.itemView.setOnClickListener(new HistoryClickListener(this, recordViewHolder, position));
        recordViewHolder.checkBox.setOnCheckedChangeListener(new HistoryCheckListener(this, info, position));
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    public interface OnHistoryClickListener {
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView infoText;
        public CheckBox checkBox;

        public RecordViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_nick);
            infoText = view.findViewById(R.id.tv_info);
            checkBox = view.findViewById(R.id.check_del);
        }

    }

}
