/*
 * Keeps a history row's selection in step with its checkbox. Each change is written to the row's
 * RecordHistoryInfo. When the adapter has a listener, the change is also mirrored into the owning
 * RecordHistoryActivity's selectedRecords by adding or removing the record.
 */
package app.ui.listener;

import android.widget.CompoundButton;

import com.jalrotor.lib_tool.bean.RecordHistoryInfo;

import aldalio.mirror.recorder.activity.RecordHistoryActivity;
import aldalio.mirror.recorder.adapter.RecordHistoryAdapter;

public final class HistoryCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final RecordHistoryAdapter adapter;
    public final RecordHistoryInfo info;
    public final int position;

    public HistoryCheckListener(RecordHistoryAdapter adapter, RecordHistoryInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        info.setChecked(isChecked);
        RecordHistoryAdapter.OnHistoryClickListener listener = adapter.listener;
        if (listener != null) {
            // Requires the adapter's listener to be a RecordHistoryActivity.HistoryItemListener.
            // The record is then looked up in activity.records by the position captured at
            // construction, not taken from info.
            RecordHistoryActivity activity = ((RecordHistoryActivity.HistoryItemListener) listener).activity;
            if (isChecked) {
                activity.selectedRecords.add(activity.records.get(position));
            } else {
                activity.selectedRecords.remove(activity.records.get(position));
            }
        }
    }

}
