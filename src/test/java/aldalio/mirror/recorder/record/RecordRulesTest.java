/*
 * Covers the record screens' side paths with the same RecordRun helpers, screen size and
 * MediaRecorder shadow as the job tests. The paths are the duration picker's cancel and a zero
 * auto-stop, a refused consent and the exit dialog, a consent with no data, a second start during
 * a recording, deleting with and without a selection, a record whose file vanished, and an
 * unsupported resolution followed by a remembered choice. Each test starts from openRecord and
 * counts saved records through history().
 */
package aldalio.mirror.recorder.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.RecordActivity;
import aldalio.mirror.recorder.activity.RecordHistoryActivity;
import aldalio.mirror.recorder.service.RecordService;
import app.util.PrefsUtil;
import host.FileWritingMediaRecorder;
import host.ScreenCapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record screens' rules, branches and error paths, from the app's start. A 1080x1920 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = FileWritingMediaRecorder.class)
public class RecordRulesTest extends RecordRun {

    @Test
    public void pickerCancelKeepsTheDurationAndAutoStopAtZeroStopsAtTheFirstTick() {
        RecordActivity record = openRecord();
        AppRun.click(record, R.id.ll_switch_auth);
        Dialog picker = ShadowDialog.getLatestDialog();
        AppRun.idle(100);
        // A drag of 10 would give 20 s, but cancel discards it, so the button keeps 00:00:30.
        drag(picker.findViewById(R.id.wv_second), 10);
        assertTrue(picker.findViewById(R.id.tv_cancel).performClick());
        AppRun.idle(0);
        assertFalse(picker.isShowing());
        assertEquals("00:00:30", record.timeSetButton.getText().toString());
        // Reading with a -1 fallback returns -1, so cancel stored no duration at all.
        assertEquals(-1, PrefsUtil.getInt(record, "KEY_DURATION_SECOND", -1));

        // The time button reopens the picker; a drag of 30 from 30 reaches 0 s.
        AppRun.click(record, R.id.btn_time_set);
        picker = ShadowDialog.getLatestDialog();
        AppRun.idle(100);
        drag(picker.findViewById(R.id.wv_second), 30);
        assertTrue(picker.findViewById(R.id.tv_ok).performClick());
        AppRun.idle(0);
        assertEquals("00:00:00", record.timeSetButton.getText().toString());
        RecordService service = start(record);
        // With 0 s set, the recording has already stopped 500 ms after the start, and it still
        // saves one record.
        AppRun.idle(500);
        assertFalse("a zero auto-stop never stopped", RecordActivity.isRecording);
        stopped(service);
        assertEquals(1, history().size());
    }

    @Test
    public void refusedConsentStartsNothingAndBackWhileRecordingAsksBeforeItStopsAndSaves() {
        RecordActivity record = openRecord();
        AppRun.click(record, R.id.btn_sr_start);
        Intent consent = shadowOf(record).getNextStartedActivity();
        // A refused consent comes back as RESULT_CANCELED with no data.
        shadowOf(record).receiveResult(consent, Activity.RESULT_CANCELED, null);
        AppRun.idle(4000);
        assertFalse(RecordActivity.isRecording);
        assertNull(record.outputPath);
        // Four seconds later nothing is recording, no output path is set and the start button
        // still takes clicks.
        assertTrue(record.startButton.isClickable());

        RecordService service = start(record);
        // Back during a recording only opens the exit dialog; cancel closes it and the recording
        // goes on.
        AppRun.click(record, R.id.fl_back);
        assertTrue(record.exitDialog.isShowing());
        assertTrue(record.exitDialog.findViewById(R.id.tv_dialog_cancel).performClick());
        AppRun.idle(0);
        assertFalse(record.exitDialog.isShowing());
        assertTrue(RecordActivity.isRecording);
        assertFalse(record.isFinishing());

        AppRun.click(record, R.id.fl_back);
        // Confirm stops and saves the recording, but unlike the stop button it does not open the
        // history.
        assertTrue(record.exitDialog.findViewById(R.id.tv_dialog_confirm).performClick());
        AppRun.idle(0);
        assertFalse(RecordActivity.isRecording);
        stopped(service);
        assertEquals(1, history().size());
        assertEquals(record.outputPath, history().get(0).getPath());
        assertEquals(View.GONE, record.recordingLayout.getVisibility());
        for (Intent next; (next = shadowOf(record).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains(RecordHistoryActivity.class.getName()));
        }
        // With no recording running, back finishes the screen straight away.
        AppRun.click(record, R.id.fl_back);
        assertTrue(record.isFinishing());
    }

    @Test
    public void aConsentWithoutResultStopsCleanlyAndASecondStartEndsTheFirstRecording() {
        RecordActivity record = openRecord();
        AppRun.click(record, R.id.btn_sr_start);
        // The consent returns RESULT_OK with null data: the service still starts, but the record
        // error toast is shown.
        shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivity(), Activity.RESULT_OK, null);
        AppRun.idle(3000);
        RecordService service = AppRun.runService(RecordService.class);
        assertEquals(record.getString(R.string.str_record_error), ShadowToast.getTextOfLatestToast());
        // The stop button still ends that failed run.
        AppRun.click(record, R.id.btn_sr_stop);
        stopped(service);
        AppRun.idle(1000);

        service = start(record);
        // The first run's file is kept, then a second onStartCommand, with start id 2, gets a new
        // output path while the first run is going.
        File first = new File(RecordService.outputPath);
        RecordService.outputPath = new File(DIR, "second.mp4").getPath();
        service.onStartCommand(new Intent().putExtra("resultCode", Activity.RESULT_OK).putExtra("data", new Intent()), 0, 2);
        long length = first.length();
        ScreenCapture.show(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        AppRun.idle(200);
        // A new frame leaves the first file's length unchanged and grows the second one, so the
        // second start ended the first recording.
        assertEquals(length, first.length());
        assertTrue(new File(RecordService.outputPath).length() > 0);
        AppRun.click(record, R.id.btn_sr_stop);
        stopped(service);
    }

    @Test
    public void deleteWithNothingSelectedSaysSoAfterAnEarlierDeleteAndAVanishedRecordIsNotPlayed() {
        RecordActivity record = openRecord();
        recordOnce(record).finish();
        AppRun.idle(1000);
        // After two recordings, the second recordOnce's history lists both.
        RecordHistoryActivity list = recordOnce(record);
        assertEquals(2, list.recordList.getAdapter().getItemCount());
        AppRun.click(list, R.id.tv_select);
        // Checking row 0 and deleting leaves one row and one record.
        assertTrue(row(list.recordList, 0).performClick());
        AppRun.click(list, R.id.ll_del);
        assertEquals(1, list.recordList.getAdapter().getItemCount());
        assertEquals(1, history().size());

        AppRun.click(list, R.id.tv_select);
        // Select mode opened again starts with nothing checked, so delete only asks for a
        // selection and the record stays.
        AppRun.click(list, R.id.ll_del);
        assertEquals(list.getString(R.string.str_please_select_your_data_del), message());
        assertEquals(1, history().size());

        // Complete leaves select mode, so the next tap opens the record instead of checking it.
        AppRun.click(list, R.id.ll_complete);
        // The file is deleted behind the list's back; tapping its row shows the file-not-found
        // message and starts no player.
        assertTrue(new File(history().get(0).getPath()).delete());
        assertTrue(row(list.recordList, 0).performClick());
        AppRun.idle(0);
        assertEquals(list.getString(R.string.error_file_n_found), message());
        for (Intent next; (next = shadowOf(list).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains("Player"));
        }
    }

    @Test
    public void unsupportedResolutionIsIgnoredAndTheChoiceComesBackWithTheScreen() {
        RecordActivity record = openRecord();
        // On the 1080x1920 screen the default is portrait 1080P.
        assertEquals("1080P (1080x1920)", record.resolutionButton.getText().toString());
        AppRun.click(record, R.id.btn_resolution);
        // Portrait row 0 is refused: the list stays open and the button text is unchanged.
        assertTrue(row(record.resolutionList, 0).performClick());
        AppRun.idle(0);
        assertEquals(View.VISIBLE, record.resolutionLayout.getVisibility());
        assertEquals("1080P (1080x1920)", record.resolutionButton.getText().toString());
        AppRun.click(record, R.id.tv_land);
        assertTrue(row(record.resolutionList, 4).performClick());
        AppRun.idle(0);
        assertEquals("640P (1138x640)", record.resolutionButton.getText().toString());
        recordOnce(record).finish();
        AppRun.idle(1000);
        AppRun.click(record, R.id.fl_back);
        assertTrue(record.isFinishing());

        // Opening the record screen again from the main screen restores the 640P landscape choice,
        // its size and its index.
        AppRun.click(main, R.id.ll_record);
        RecordActivity again = AppRun.next(main, RecordActivity.class);
        assertEquals("640P (1138x640)", again.resolutionButton.getText().toString());
        assertEquals(1138, again.videoWidth);
        assertEquals(640, again.videoHeight);
        assertEquals(3, again.resolutionIndex);
    }
}
