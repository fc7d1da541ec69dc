package aldalio.mirror.recorder.record;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.activity.RecordActivity;
import aldalio.mirror.recorder.activity.RecordHistoryActivity;
import aldalio.mirror.recorder.service.RecordService;
import aldalio.mirror.recorder.widget.wheel.WheelView;
import app.util.PrefsUtil;
import com.github.dfqin.grantor.GrantorActivity;
import com.jalrotor.lib_tool.bean.RecordHistoryInfo;
import host.ScreenCapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The record screens as a user reaches them from the app's start, with the helpers the record
 * tests share. Cleans up the recordings a test wrote under /sdcard/DCIM/<app name>.
 */
public abstract class RecordRun {
    /** Where the record screen writes (RecordActivity); what was there before a test, and the folders it made. */
    static final File DIR = new File("/sdcard/DCIM/Mirror Recorder");
    private final List<String> kept = new ArrayList<>();
    private final List<File> made = new ArrayList<>();
    /** The main screen of the current test's start. */
    static MainActivity main;

    @Before
    public void setUp() {
        // The prefs holder outlives the previous test's application.
        PrefsUtil.prefs = null;
        for (File dir = DIR; dir != null && !dir.exists(); dir = dir.getParentFile()) {
            made.add(dir);
        }
        if (DIR.exists()) {
            kept.addAll(Arrays.asList(DIR.list()));
        }
    }

    @After
    public void cleanUp() {
        File[] files = DIR.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (!kept.contains(files[i].getName())) {
                files[i].delete();
            }
        }
        for (File dir : made) {
            dir.delete();
        }
    }

    /** From the app's start: the tools tab, then its record entry. */
    static RecordActivity openRecord() {
        main = AppRun.startAgreed();
        AppRun.click(main, R.id.rl_tool);
        AppRun.click(main, R.id.ll_record);
        RecordActivity record = AppRun.next(main, RecordActivity.class);
        AppRun.idle(100);
        return record;
    }

    /** Start, the system's capture consent granted, the countdown, the service on a showing screen. */
    static RecordService start(RecordActivity record) {
        AppRun.click(record, R.id.btn_sr_start);
        Intent consent = shadowOf(record).getNextStartedActivity();
        assertEquals(record.projectionManager.createScreenCaptureIntent().getComponent(), consent.getComponent());
        shadowOf(record).receiveResult(consent, Activity.RESULT_OK, new Intent());
        AppRun.idle(0);
        String start = record.getString(R.string.sr_start);
        assertEquals(start + "（ 3 ）", record.startButton.getText().toString());
        assertFalse(record.historyButton.isClickable());
        AppRun.idle(2000);
        assertEquals(start + "（ 1 ）", record.startButton.getText().toString());
        AppRun.idle(1000);
        assertEquals(start, record.startButton.getText().toString());
        assertTrue(RecordActivity.isRecording);
        assertEquals(View.VISIBLE, record.recordingLayout.getVisibility());
        RecordService service = AppRun.runService(RecordService.class);
        Bitmap screen = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.RED);
        for (int i = 0; i < 3; i++) {
            ScreenCapture.show(screen);
            AppRun.idle(200);
        }
        return service;
    }

    /** The service stopped as the system does once the app asked for it. */
    static void stopped(RecordService service) {
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(RecordService.class.getName(), stop.getComponent().getClassName());
        service.onDestroy();
    }

    /** A finger dragging the wheel by {@code rows} items (down = earlier items), slowly, then lifting. */
    static void drag(WheelView wheel, int rows) {
        int step = wheel.getChildAt(0).getHeight();
        assertTrue("wheel not laid out", step > 0);
        long down = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        long t = down;
        for (int i = 0; i < Math.abs(rows); i++) {
            t += 100;
            y += Integer.signum(rows) * step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        t += 500;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, 10, y, 0));
        AppRun.idle(500);
    }

    /** The system's permission prompt that {@code from} opened, answered "allow". */
    static void allow(Activity from, String permission) {
        GrantorActivity prompt = AppRun.next(from, GrantorActivity.class);
        assertEquals(permission, shadowOf(prompt).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(prompt.getApplication()).grantPermissions(permission);
        prompt.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prompt.isFinishing());
        AppRun.idle(0);
    }

    /** One recording stopped by hand on the record screen; the history it opens. */
    static RecordHistoryActivity recordOnce(RecordActivity record) {
        RecordService service = start(record);
        AppRun.click(record, R.id.btn_sr_stop);
        stopped(service);
        return AppRun.next(record, RecordHistoryActivity.class);
    }

    /** The text of the last short message the app showed (CommonUtil.showMessage: a popup, or a toast without a window). */
    static String message() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) popup.getContentView()).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        AppRun.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<RecordHistoryInfo> history() {
        return PrefsUtil.readList(AppRun.context(), "KEY_RECORD_HISTORY_LIST");
    }

    static byte[] head(String path, int n) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return in.readNBytes(n);
        }
    }
}
