/*
 * Lists the seven file categories with an icon, a name and the current file count for each, and
 * shows a spinner while a file scan runs. initActivityData builds the list at once and starts a
 * repeating ProgressTimerTask. If FileScanner has not finished, it also shows the spinner and
 * starts a scan. A state_show_types message rebuilds the list with fresh counts and then queues
 * state_loading_finished, which hides the spinner. The timer is cancelled in onDestroy.
 */
package aldalio.mirror.recorder.activity;

import app.data.FileCategories;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.listener.PositionClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.events.ProgressTimerTask;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.base.SocketActivity;
import aldalio.mirror.recorder.adapter.LocalAdapter;

import app.dialog.LoadingSpinnerDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

import app.util.FileScanner;

public class FileTypeActivity extends SocketActivity implements View.OnClickListener {
    /**
     * These are the handler's message codes: loading shows the spinner, finished hides it, and
     * show types reloads the counts. Only show types is public.
     */
    private static final int state_loading = 0x02;
    private static final int state_loading_finished = 0x03;
    public static final int state_show_types = 0x04;

    public TextView tvTitle;
    public FrameLayout flBack;
    public ImageView mIvProgress;
    public RecyclerView recyclerView;
    public Timer timer;
    public FrameLayout loadingLayout;
    public LoadingSpinnerDrawable progressDrawable;
    public int state = 0;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_file_type;
    }

    @Override
    public void initActivityData() {
        TextView titleName = findViewById(R.id.tv_title);
        FrameLayout back = findViewById(R.id.fl_back);
        back.setOnClickListener(this);
        recyclerView = findViewById(R.id.rlv_file_type);
        loadingLayout = findViewById(R.id.fl_loading);
        ImageView progressImage = findViewById(R.id.iv_progress);

        back.setVisibility(View.VISIBLE);
        titleName.setText(getResources().getString(R.string.more_word));
        try {
            // If the drawable cannot be built, the exception is only logged and progressDrawable
            // stays null. The handler's null checks then skip start and stop, and the empty
            // loading layout is still toggled.
            progressDrawable = new LoadingSpinnerDrawable();
            progressDrawable.paint.setColor(Color.WHITE);
            progressImage.setImageDrawable(progressDrawable);

        } catch (Exception e) {
            e.printStackTrace();
        }

        loadTypeAdapter();

        timer = new Timer();
        // The first run comes after 1 s and then every 1.5 s, on the Timer's own thread, until
        // onDestroy cancels it.
        timer.schedule(new ProgressTimerTask(this), 1000L, 1500L);

        // When the scan has already finished, the counts loaded just above stand, and the spinner
        // is never shown.
        if (!FileScanner.scanFinished) {
            handler.sendEmptyMessage(state_loading);
            FileScanner.startScan();
        }
    }

    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case state_loading:
                    loadingLayout.setVisibility(View.VISIBLE);
                    if (progressDrawable != null) {
                        progressDrawable.start();
                    }
                    break;

                case state_loading_finished:
                    loadingLayout.setVisibility(View.GONE);
                    if (progressDrawable != null) {
                        progressDrawable.stop();
                    }
                    break;

                case state_show_types:
                    loadTypeAdapter();
                    // This is queued as a separate message, so the spinner hides only after the
                    // rebuilt list has been set.
                    handler.sendEmptyMessage(state_loading_finished);
                    break;
            }
        }
    };

    public final void loadTypeAdapter() {
        // The order must match FileCategories.icons and names and the 1..7 types in
        // FileShowActivity: word, excel, ppt, txt, pdf, archives, html.
        ArrayList<Integer> fileSize = new ArrayList<>();
        fileSize.add(FileCategories.documents.size());
        fileSize.add(FileCategories.excels.size());
        fileSize.add(FileCategories.ppts.size());
        fileSize.add(FileCategories.texts.size());
        fileSize.add(FileCategories.pdfs.size());
        fileSize.add(FileCategories.archives.size());
        fileSize.add(FileCategories.htmls.size());
        // Each call makes a new layout manager and adapter that replace the previous ones, which
        // is how a reload shows the latest counts.
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        LocalAdapter adapter = new LocalAdapter(FileTypeActivity.this, Arrays.asList(FileCategories.icons), Arrays.asList(FileCategories.names), fileSize);
        recyclerView.setAdapter(adapter);
        // Row taps are handled by a PositionClickListener holding this activity.
        adapter.listener = new PositionClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops any further ProgressTimerTask runs once the screen is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
