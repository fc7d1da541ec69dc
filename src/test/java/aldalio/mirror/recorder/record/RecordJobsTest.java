/*
 * Drives the record screen, the record history and both players with helpers inherited from
 * RecordRun, such as openRecord, start, stopped, history and recordOnce. The xxhdpi qualifier
 * triples the 360x640 dp size, giving 1080x1920 pixels, which fixes the resolutions on offer.
 * FileWritingMediaRecorder takes MediaRecorder's place, and the tests read back the files a
 * recording leaves: their length, their MP4 header and their entries in history(). The first test
 * sets resolution, audio and auto-stop, then saves one record by a manual stop and one by the
 * timer; the others take a saved record through the list and the players.
 */
package aldalio.mirror.recorder.record;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.PlayerLandActivity;
import aldalio.mirror.recorder.activity.PlayerPortActivity;
import aldalio.mirror.recorder.activity.RecordActivity;
import aldalio.mirror.recorder.activity.RecordHistoryActivity;
import aldalio.mirror.recorder.service.RecordService;
import app.util.FileUtils;
import app.util.PrefsUtil;
import host.FileWritingMediaRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18-20: record from the tools panel, the history, the players. A 1080x1920 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = FileWritingMediaRecorder.class)
public class RecordJobsTest extends RecordRun {

    @Test
    public void recordScreenSettingsThenManualAndAutoStopEachSaveOneRecord() throws IOException {
        RecordActivity record = openRecord();
        assertEquals(record.getString(R.string.more_sr), record.titleText.getText().toString());
        // Before any pick, the auto-stop time shows the 30 s default.
        assertEquals("00:00:30", record.timeSetButton.getText().toString());

        // Resolution: landscape, 720P.
        AppRun.click(record, R.id.btn_resolution);
        assertEquals(View.VISIBLE, record.resolutionLayout.getVisibility());
        AppRun.click(record, R.id.tv_land);
        AppRun.idle(100);
        // In the landscape list, position 3 is the 720P row; its text is checked before it is
        // tapped.
        RecyclerView.ViewHolder row = record.resolutionList.findViewHolderForAdapterPosition(3);
        assertEquals("720P (1280x720)", ((TextView) row.itemView.findViewById(R.id.tv_resolution)).getText().toString());
        assertTrue(row.itemView.performClick());
        AppRun.idle(0);
        // Picking a row closes the list and shows the choice on the resolution button.
        assertEquals(View.GONE, record.resolutionLayout.getVisibility());
        assertEquals("720P (1280x720)", record.resolutionButton.getText().toString());

        // Audio: the first switch-on asks for the microphone; allowed, audio is on.
        AppRun.click(record, R.id.ll_switch_audio);
        // The first switch-on only asks for RECORD_AUDIO; audio turns on once allow grants it.
        assertFalse(record.audioEnabled);
        allow(record, android.Manifest.permission.RECORD_AUDIO);
        assertTrue(record.audioEnabled);
        assertEquals(View.VISIBLE, record.audioOnText.getVisibility());

        // Auto-stop: the first switch-on opens the duration picker; 30 s dragged to 5 s, OK.
        AppRun.click(record, R.id.ll_switch_auth);
        assertTrue(record.autoStopEnabled);
        assertEquals(View.VISIBLE, record.timeSetButton.getVisibility());
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        AppRun.idle(100);
        // The drag count is the wheel's step down: 30 - 25 = 5.
        drag(picker.findViewById(R.id.wv_second), 25);
        assertTrue(picker.findViewById(R.id.tv_ok).performClick());
        AppRun.idle(0);
        assertFalse(picker.isShowing());
        assertEquals("00:00:05", record.timeSetButton.getText().toString());
        // OK both shows the new time and stores it under KEY_DURATION_SECOND; 30 is only the
        // fallback if nothing were stored.
        assertEquals(5, PrefsUtil.getInt(record, "KEY_DURATION_SECOND", 30));
        // Switched off and on again, the picker no longer opens by itself.
        AppRun.click(record, R.id.ll_switch_auth);
        AppRun.click(record, R.id.ll_switch_auth);
        assertTrue(record.autoStopEnabled);
        // The latest dialog is still the first picker, so neither click opened a new one.
        assertEquals(picker, ShadowDialog.getLatestDialog());

        // Manual stop (before the 5 s run out): one entry for the written file, history opens.
        RecordService service = start(record);
        String first = record.outputPath;
        assertTrue(first.startsWith(DIR.getPath() + "/"));
        assertTrue(RecordService.audioEnabled);
        // The 720P landscape choice reaches the service as a width of 1280.
        assertEquals(1280, RecordService.videoWidth);
        AppRun.click(record, R.id.btn_sr_stop);
        stopped(service);
        assertEquals(1, history().size());
        assertEquals(first, history().get(0).getPath());
        assertTrue(history().get(0).isLandScreen());
        assertTrue(new File(first).length() > 100);
        // An MP4 file starts with a box whose type, in bytes 4 to 7, is ftyp.
        assertEquals("ftyp", new String(head(first, 8), 4, 4));
        RecordHistoryActivity list = AppRun.next(record, RecordHistoryActivity.class);
        assertEquals(1, list.recordList.getAdapter().getItemCount());
        list.finish();
        // After the history is closed and a second passes, the recording layout is hidden.
        AppRun.idle(1000);
        assertEquals(View.GONE, record.recordingLayout.getVisibility());

        // Auto-stop after the 5 s set: one more entry, the history does not open.
        service = start(record);
        String second = record.outputPath;
        // Each recording gets its own output path.
        assertFalse(first.equals(second));
        // The two waits bracket the auto-stop: still recording after 4300 ms, stopped after 200 ms
        // more.
        AppRun.idle(4300);
        assertTrue("stopped before 5 s", RecordActivity.isRecording);
        AppRun.idle(200);
        assertFalse(RecordActivity.isRecording);
        stopped(service);
        assertEquals(View.GONE, record.recordingLayout.getVisibility());
        // Every activity started since is drained one by one, so any history start among them
        // fails the test.
        for (Intent next; (next = shadowOf(record).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains(RecordHistoryActivity.class.getName()));
        }
        assertEquals(2, history().size());
        assertEquals(second, history().get(1).getPath());
        assertTrue(new File(second).length() > 100);
        assertEquals("00:00:05", record.timeSetButton.getText().toString());
        // After the stop, the countdown is back at the 5 s set for the next run.
        assertEquals(5, record.remainingSeconds);
    }

    @Test
    public void historyListsOpensSelectsAndDeletesARecord() {
        RecordActivity record = openRecord();
        // recordOnce records once and returns the history screen that opens afterwards.
        RecordHistoryActivity list = recordOnce(record);
        String path = record.outputPath;
        String name = new File(path).getName();
        assertEquals(list.getString(R.string.sr_history), list.titleView.getText().toString());
        assertEquals(View.VISIBLE, list.selectButton.getVisibility());
        View item = row(list.recordList, 0);
        assertEquals(name, ((TextView) item.findViewById(R.id.tv_nick)).getText().toString());
        // The info line ends with the file's size in FileUtils' format.
        assertTrue(((TextView) item.findViewById(R.id.tv_info)).getText().toString().endsWith(FileUtils.formatSize(new File(path).length())));
        // Rows show no check box outside select mode.
        assertEquals(View.GONE, item.findViewById(R.id.check_del).getVisibility());

        // A tap in browse mode opens the portrait record in the portrait player.
        assertTrue(item.performClick());
        PlayerPortActivity player = AppRun.next(list, PlayerPortActivity.class);
        assertEquals(name, ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        AppRun.click(player, R.id.fl_back);
        assertTrue(player.isFinishing());

        // Select mode: delete with nothing selected says so; a checked row is deleted.
        AppRun.click(list, R.id.tv_select);
        assertEquals(View.VISIBLE, list.bottomLayout.getVisibility());
        AppRun.click(list, R.id.ll_del);
        assertEquals(list.getString(R.string.str_please_select_your_data_del), message());
        // The empty delete touched no file.
        assertTrue(new File(path).exists());
        item = row(list.recordList, 0);
        // In select mode a tap checks the row instead of opening a player.
        assertTrue(item.performClick());
        AppRun.idle(0);
        assertTrue(((CheckBox) item.findViewById(R.id.check_del)).isChecked());
        assertEquals(1, list.selectedRecords.size());
        AppRun.click(list, R.id.ll_del);
        // Deleting the only record removes its file, and history() empties.
        assertFalse(new File(path).exists());
        assertEquals(View.VISIBLE, list.emptyLayout.getVisibility());
        assertEquals(View.GONE, list.selectButton.getVisibility());
        // The emptied list, its divider and the delete bar give way to the empty view.
        assertEquals(View.GONE, list.recordList.getVisibility());
        assertEquals(View.GONE, list.dividerView.getVisibility());
        assertEquals(View.GONE, list.bottomLayout.getVisibility());
        assertTrue(history().isEmpty());
    }

    @Test
    public void landscapeRecordPlaysInTheLandPlayerWhoseTitleBarHidesAfter3s() {
        RecordActivity record = openRecord();
        AppRun.click(record, R.id.btn_resolution);
        AppRun.click(record, R.id.tv_land);
        // Landscape row 3 is 720P, so this record plays in the landscape player.
        assertTrue(row(record.resolutionList, 3).performClick());
        RecordHistoryActivity list = recordOnce(record);
        String path = record.outputPath;
        assertTrue(row(list.recordList, 0).performClick());
        PlayerLandActivity player = AppRun.next(list, PlayerLandActivity.class);

        ShadowVideoView video = shadowOf(player.videoView);
        // The video is given as a content URI of the provider's root path followed by the file's
        // absolute path; Uri.decode undoes any percent-escaping before the compare.
        assertEquals("content://aldalio.mirror.recorder.provider/root" + path,
                Uri.decode(video.getVideoURIString()));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(player.videoView.isPlaying());
        assertEquals(new File(path).getName(), ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        // The title bar starts hidden.
        assertEquals(View.GONE, player.titleBar.getVisibility());

        // A touch shows the title bar; it hides again 3 s later.
        long now = SystemClock.uptimeMillis();
        player.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertEquals(View.VISIBLE, player.titleBar.getVisibility());
        // 2900 ms and then 100 ms more put the hide at 3000 ms after the touch.
        AppRun.idle(2900);
        assertEquals(View.VISIBLE, player.titleBar.getVisibility());
        AppRun.idle(100);
        assertEquals(View.GONE, player.titleBar.getVisibility());

        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
