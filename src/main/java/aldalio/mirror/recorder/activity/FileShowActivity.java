/*
 * Shows the files of one category in a list. The category number comes from the KEY_SKIP_TYPE
 * extra, 1 by default, and picks both the title from FileCategories.names and the list from
 * FileCategories. A FileLoadTask runs on a five-thread pool: it chooses the list, toggles the list
 * view or the empty placeholder on the UI thread, and then in onPostExecute binds a
 * FileInfoAdapter and an ItemCallback to that same list.
 */
package aldalio.mirror.recorder.activity;

import app.data.FileCategories;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.base.SocketActivity;
import aldalio.mirror.recorder.adapter.FileInfoAdapter;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callback.ItemCallback;

import app.model.FileInfo;

public class FileShowActivity extends SocketActivity implements View.OnClickListener {
    public static final int defaultType = 0;
    /**
     * Categories are numbered from 1, and the title lookup and the adapter use skipType - 1 as a
     * zero-based index. skipType must therefore lie between 1 and names.length.
     */
    public int skipType = defaultType + 1;

    public TextView tvTitle;
    public FrameLayout fl_back;
    public RecyclerView typeList;
    public FrameLayout emptyLayout;
    public FileInfoAdapter adapter;
    public final ExecutorService executor = Executors.newFixedThreadPool(5);

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_file_show;
    }

    @Override
    public void initActivityData() {
        TextView titleName = findViewById(R.id.tv_title);
        FrameLayout back = findViewById(R.id.fl_back);
        back.setOnClickListener(this);
        typeList = findViewById(R.id.rlv_file_type);
        emptyLayout = findViewById(R.id.fl_null);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            skipType = bundle.getInt("KEY_SKIP_TYPE", defaultType + 1);
        }
        back.setVisibility(View.VISIBLE);
        titleName.setText(FileCategories.names[skipType - 1]);
        // The empty String array only fills the task's varargs parameter; doInBackground does not
        // read it.
        new FileLoadTask(skipType).executeOnExecutor(executor, new String[0]);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The pool's threads end once the load task is done.
        executor.shutdown();
        super.onDestroy();
    }

    public class FileLoadTask extends AsyncTask {
        public List<FileInfo> files = null;
        public int type;

        public FileLoadTask(int type) {
            this.type = type;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params) {
            // pick the file list of the requested category (1..7)
            if (type == 1) {
                files = FileCategories.documents;

            } else if (type == 2) {
                files = FileCategories.excels;

            } else if (type == 3) {
                files = FileCategories.ppts;

            } else if (type == 4) {
                files = FileCategories.texts;

            } else if (type == 5) {
                files = FileCategories.pdfs;

            } else if (type == 6) {
                files = FileCategories.archives;

            } else if (type == 7) {
                files = FileCategories.htmls;

            }

            // A null list, or an empty one, shows the empty placeholder in place of the list. Views
            // are touched on the main thread only.
            runOnUiThread(() -> {
                if (files != null && files.size() > 0) {
                    typeList.setVisibility(View.VISIBLE);
                    typeList.setLayoutManager(new LinearLayoutManager(FileShowActivity.this));
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    typeList.setVisibility(View.GONE);
                }
            });
            // The returned value goes unused, since onPostExecute reads the files field instead.
            return files;
        }

        @Override
        public void onPostExecute(Object o) {
            // Only a null list skips binding. An empty list still gets an adapter, but it stays
            // behind the visible placeholder.
            if (files != null) {
                // skipType - 1 is the zero-based category index, so the first category passes 0.
                adapter = new FileInfoAdapter(FileShowActivity.this, files, skipType - 1);
                typeList.setAdapter(adapter);
                adapter.listener = new ItemCallback(FileShowActivity.this, files);
            }
        }
    }
}
