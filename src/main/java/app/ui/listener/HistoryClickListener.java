/*
 * Handles taps on rows of two lists, and the constructor used decides which branch onClick takes.
 * For a file row it gets the path through the adapter's ItemCallback and builds an ACTION_VIEW
 * intent. That intent carries a MIME type from FileUtils.MIME_TYPES and a URI suited to the API
 * level, and is handed to another app, or an error is shown under the title. For a recording row
 * it toggles the row's checkbox while checkboxes are shown, or otherwise opens a landscape or
 * portrait player for the recording's file.
 */
package app.ui.listener;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemCallback;
import app.model.FileInfo;
import app.util.FileUtils;

import app.util.CommonUtil;
import com.jalrotor.lib_tool.bean.RecordHistoryInfo;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.FileShowActivity;
import aldalio.mirror.recorder.activity.PlayerLandActivity;
import aldalio.mirror.recorder.activity.PlayerPortActivity;
import aldalio.mirror.recorder.activity.RecordHistoryActivity;
import aldalio.mirror.recorder.adapter.FileInfoAdapter;
import aldalio.mirror.recorder.adapter.RecordHistoryAdapter;

import java.io.File;

public final class HistoryClickListener implements View.OnClickListener {

    /**
     * Holds 0 for a FileInfoAdapter row and 1 for a RecordHistoryAdapter row. Target and holder
     * are stored as Object and cast back in the matching branch.
     */
    public final int type;
    public final Object target;
    /**
     * Read only in the record branch, where it gives access to the row's checkbox.
     */
    public final Object holder;
    public final int position;

    public HistoryClickListener(FileInfoAdapter target, RecyclerView.ViewHolder holder, int position) {
        this.type = 0;
        this.target = target;
        this.holder = holder;
        this.position = position;
    }

    public HistoryClickListener(RecordHistoryAdapter target, RecordHistoryAdapter.RecordViewHolder holder, int position) {
        this.type = 1;
        this.target = target;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: {
                FileInfoAdapter fileInfoAdapter = (FileInfoAdapter) target;
                FileInfoAdapter.OnFileClickListener onFileClickListener = fileInfoAdapter.listener;
                if (onFileClickListener != null) {
                    ItemCallback callback = (ItemCallback) onFileClickListener;
                    // Requires the adapter's listener to be an ItemCallback whose owner is a
                    // FileShowActivity. The path comes from the callback's item list at the stored
                    // position.
                    FileShowActivity activity = (FileShowActivity) callback.owner;
                    String path = ((FileInfo) callback.items.get(position)).path;
                    // A null or empty path ends the click silently, with no message.
                    if (!TextUtils.isEmpty(path)) {
                        View titleView = activity.getWindow().findViewById(R.id.tv_title);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Use the MIME type of the entry whose extension ends the path, in any case
                        String mimeType = "";
                        for (String[] entry : FileUtils.MIME_TYPES) {
                            if (path.toLowerCase().endsWith(entry[0])) {
                                mimeType = entry[1];
                                break;
                            }
                        }
                        try {
                            File file = new File(path);
                            String message;
                            if (!file.exists()) {
                                message = activity.getResources().getString(R.string.error_file_n_found);
                            } else {
                                intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                        ? FileProvider.getUriForFile(activity,
                                        activity.getApplicationContext().getPackageName() + ".provider", file)
                                        : Uri.fromFile(file), mimeType);
                                // Checking for a handler first avoids ActivityNotFoundException.
                                // On success the method returns, so no message is shown.
                                if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                    activity.startActivity(intent);
                                    return;
                                }
                                message = activity.getResources().getString(R.string.error_file_open_error);
                            }
                            CommonUtil.showMessage(titleView, message);
                        } catch (Exception e) {
                            CommonUtil.showMessage(titleView, activity.getResources().getString(R.string.error_file_open_error));
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
            case 1: {
                RecordHistoryAdapter recordHistoryAdapter = (RecordHistoryAdapter) target;
                RecordHistoryAdapter.RecordViewHolder viewHolder = (RecordHistoryAdapter.RecordViewHolder) holder;
                if (recordHistoryAdapter.listener != null) {
                    // A visible checkbox means the list is in selection mode, so the tap flips
                    // that row's check instead of playing the file.
                    if (viewHolder.checkBox.getVisibility() == View.VISIBLE) {
                        viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    } else {
                        RecordHistoryActivity activity = ((RecordHistoryActivity.HistoryItemListener) recordHistoryAdapter.listener).activity;
                        RecordHistoryInfo recordHistoryInfo = activity.records.get(position);
                        String path = recordHistoryInfo.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (!new File(path).exists()) {
                                CommonUtil.showMessage(activity.titleView, activity.getResources().getString(R.string.error_file_n_found));
                            } else {
                                // The recording's isLandScreen flag chooses which player activity
                                // receives the path. A missing file only shows the not-found
                                // message under activity.titleView.
                                Intent intent = new Intent(activity, recordHistoryInfo.isLandScreen() ? PlayerLandActivity.class : PlayerPortActivity.class);
                                intent.putExtra("KEY_HISTORTY_PLAY_PATH", path);
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
            }
            break;
        }
    }

}
