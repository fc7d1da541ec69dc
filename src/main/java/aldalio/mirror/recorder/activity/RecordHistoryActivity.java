/*
 * Shows the saved recording history, read from preferences under KEY_RECORD_HISTORY_LIST. Entries
 * whose files are gone are dropped and saved back, and the rest are listed newest first; with no
 * entries an empty view shows instead. The select button switches the adapter into check mode, and
 * the chosen records collect in selectedRecords. Delete removes the chosen files from disk and
 * calls loadHistory again, whose pruning drops the deleted entries from the stored list.
 * HistoryItemListener is the adapter's link back to this activity.
 */
package aldalio.mirror.recorder.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.RecordHistoryOrder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FileUtils;
import app.util.PrefsUtil;

import app.util.CommonUtil;
import com.jalrotor.lib_tool.bean.RecordHistoryInfo;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.base.SocketActivity;
import aldalio.mirror.recorder.adapter.RecordHistoryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RecordHistoryActivity extends SocketActivity implements View.OnClickListener {

    public TextView titleView;
    public RecordHistoryAdapter adapter;
    public RecyclerView recordList;
    public FrameLayout emptyLayout, flback;
    public TextView selectButton;
    public RelativeLayout selectLayout;
    public LinearLayout bottomLayout;
    /**
     * Replaced on every loadHistory call and sorted in place; a null value from preferences counts
     * as an empty history.
     */
    public List<RecordHistoryInfo> records;
    /**
     * Created once in initActivityData and holds references to elements of records, so the check
     * flags and this list must be changed together.
     */
    public List<RecordHistoryInfo> selectedRecords;
    public View dividerView;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_record_history;
    }

    @Override
    public void initActivityData() {
        this.titleView = findViewById(R.id.tv_title);
        FrameLayout backButton = findViewById(R.id.fl_back);
        this.recordList = findViewById(R.id.rlv_sr);
        this.dividerView = findViewById(R.id.view_line);
        this.bottomLayout = findViewById(R.id.ll_bottom);
        this.selectLayout = findViewById(R.id.rl_select);
        this.selectButton = findViewById(R.id.tv_select);
        this.emptyLayout = findViewById(R.id.fl_null);
        // All seven clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        findViewById(R.id.fl_back).setOnClickListener(this);
        findViewById(R.id.ll_del).setOnClickListener(this);
        findViewById(R.id.ll_trans).setOnClickListener(this);
        findViewById(R.id.ll_complete).setOnClickListener(this);
        findViewById(R.id.tv_select).setOnClickListener(this);
        findViewById(R.id.tv_select_all).setOnClickListener(this);
        findViewById(R.id.tv_unselect_all).setOnClickListener(this);
        this.titleView.setText(getResources().getString(R.string.sr_history));
        backButton.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(linearLayoutManager);
        // Created before loadHistory runs, so the clear calls in onClick always have a list even
        // when the history is empty.
        selectedRecords = new ArrayList<>();
        loadHistory();
    }

    /**
     * Rebuilds the screen from storage each time, so it serves both for the first display and as
     * the refresh after a delete.
     */
    public final void loadHistory() {
        records = PrefsUtil.readList(this, "KEY_RECORD_HISTORY_LIST");
        if (records != null && records.size() > 0) {
            // Drop entries whose recording file no longer exists and persist the cleaned list
            boolean removed = false;
            Iterator<RecordHistoryInfo> iterator = records.iterator();
            while (iterator.hasNext()) {
                RecordHistoryInfo info = iterator.next();
                // Both files and directories count as present, since exists() is true for either.
                File file = new File(info.getPath());
                if (!file.exists()) {
                    iterator.remove();
                    removed = true;
                }
            }
            // The list is written back only when at least one entry was pruned, which spares a
            // preferences write on every open.
            if (removed) {
                PrefsUtil.saveList(this, "KEY_RECORD_HISTORY_LIST", records);
            }
        }
        // Reached both when nothing was stored and when pruning removed every entry, for example
        // after the last remaining recording was deleted.
        if ((null == records) || (records.size() == 0)) {
            emptyLayout.setVisibility(View.VISIBLE);
            recordList.setVisibility(View.GONE);
            selectButton.setVisibility(View.GONE);
            selectLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            // The adapter is given this same sorted list, so the row order and the objects flagged
            // by the select actions match.
            Collections.sort(records, RecordHistoryOrder.NEWEST_FIRST);
            adapter = new RecordHistoryAdapter(this, records);
            recordList.setAdapter(adapter);
            // Each reload builds a new adapter, so the listener must be attached again every time.
            adapter.listener = new HistoryItemListener(this);
            // A reload leaves selection mode's bar, divider and bottom actions hidden and shows
            // only the select button.
            selectLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            selectButton.setVisibility(records.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
            // Leaves selection mode: the normal header comes back, checkboxes go away and the
            // selection is emptied.
            case R.id.ll_complete:
                selectButton.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.checkMode = false;
                    adapter.notifyDataSetChanged();
                }
                selectedRecords.clear();
                break;
            // Entries are not removed from the stored list here; once their paths no longer exist,
            // loadHistory prunes them and saves the shorter list.
            case R.id.ll_del:
                if (selectedRecords != null && selectedRecords.size() > 0) {
                    for (RecordHistoryInfo info : selectedRecords) {
                        String path = info.getPath();
                        File file = new File(path);
                        if (file.exists()) {
                            if (file.isFile()) {
                                FileUtils.deleteFile(path);
                            } else {
                                FileUtils.deleteDirectory(path);
                            }
                        }
                    }
                    loadHistory();
                } else {
                    // Nothing selected: a message is shown and nothing is deleted.
                    CommonUtil.showMessage(this.titleView, getResources().getString(R.string.str_please_select_your_data_del));
                }
                break;
            // Enters selection mode and shows the select-all, unselect-all and bottom action
            // controls.
            case R.id.tv_select:
                selectButton.setVisibility(View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                // Entering selection mode clears every check flag and the selection before the
                // checkboxes are shown.
                for (RecordHistoryInfo info : records) {
                    info.setChecked(false);
                }
                selectedRecords.clear();
                if (adapter != null) {
                    adapter.checkMode = true;
                    adapter.notifyDataSetChanged();
                }
                break;
            // Flags every record as checked, redraws the rows, and adds all records to
            // selectedRecords.
            case R.id.tv_select_all:
                for (RecordHistoryInfo info : records) {
                    info.setChecked(true);
                }
                adapter.notifyDataSetChanged();
                selectedRecords.addAll(records);
                break;
            // Clears every check flag and the selection together, so the two stay in step.
            case R.id.tv_unselect_all:
                for (RecordHistoryInfo info : records) {
                    info.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                selectedRecords.clear();
                break;
        }
    }

    /**
     * The adapter's listener: row taps and check boxes reach this activity through it.
     */
    public static final class HistoryItemListener implements RecordHistoryAdapter.OnHistoryClickListener {
        /**
         * The owning activity, held so that adapter events can reach its lists and views.
         */
        public final RecordHistoryActivity activity;

        public HistoryItemListener(RecordHistoryActivity activity) {
            this.activity = activity;
        }
    }
}
