/*
 * Shows a scan screen. initActivityData sets up the title bar with a back button, pushes the
 * fragment container down by a top margin and places a CaptureFragment in it, with scanListener as
 * its callback and ScanResultCallback.INSTANCE as its result handler. tvTitle and flBack must be
 * bound before it runs.
 */
package aldalio.mirror.recorder.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import callback.ScanResultCallback;

import click.BackClickListener;

import com.jalrotor.lib_zxing.CaptureFragment;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.base.SocketActivity;

public class CaptureActivity extends SocketActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.fl_back)
    public FrameLayout flBack;

    public CaptureFragment.CaptureCallback scanListener = new CaptureFragment.CaptureCallback() {

    };

    @Override
    public void initActivityData() {
        flBack.setVisibility(View.VISIBLE);
        flBack.setOnClickListener(new BackClickListener(this));
        tvTitle.setText(getResources().getString(R.string.connect_scan));

        FrameLayout container = findViewById(R.id.fl_zxing_container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Adding 0.5 before the int cast rounds to the nearest pixel: density 2.75 gives 137.5 +
        // 0.5 = 138.
        float scale = getResources().getDisplayMetrics().density;
        // 50dp top margin, converted to pixels
        params.topMargin = (int) ((scale * 50) + 0.5f);
        container.setLayoutParams(params);

        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.callback = scanListener;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();
        // commit() only schedules the transaction, so this assignment still comes before the
        // queued transaction runs on this thread.
        captureFragment.analyzeCallback = ScanResultCallback.INSTANCE;
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_capture;
    }
}
