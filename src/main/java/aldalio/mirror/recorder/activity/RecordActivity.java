/*
 * Runs a screen-recording screen. It builds portrait and landscape size presets from the screen's
 * aspect ratio, restores the last used size and the stored auto-stop duration, and blocks starting
 * while mirroring runs or, on API 23 to 29, while storage permission is missing. Start asks the
 * system for screen-capture consent; on approval a handler-driven countdown creates an mp4 file
 * and starts RecordService, passing size, audio flag and bitrate factor through its static fields.
 * While recording, a Timer ticks every second, and with auto-stop on a second handler task counts
 * the duration down to stopRecording, which stops the service, cancels both timers and appends the
 * file to the stored history list.
 */
package aldalio.mirror.recorder.activity;

import app.state.AppState;
import app.constants.Permissions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ChoiceDialog;
import app.dialog.DurationPickerDialog;
import app.ui.events.RecordCallback;
import app.ui.events.RecordTask;
import app.ui.events.RecordTimerTask;
import app.util.FileUtils;
import app.util.MediaScanUtil;
import app.util.PrefsUtil;
import app.util.ScreenUtil;

import app.callback.ItemCallback;

import app.util.CommonUtil;
import com.jalrotor.lib_tool.bean.RecordHistoryInfo;
import com.jalrotor.lib_tool.bean.RecordResolutionInfo;

import app.context.AppContext;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.base.SocketActivity;
import aldalio.mirror.recorder.adapter.ResolutionAdapter;
import aldalio.mirror.recorder.service.RecordService;

import app.callback.PermissionCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class RecordActivity extends SocketActivity implements View.OnClickListener {
    /**
     * Static, so it outlives one instance; it turns true only after the service has been started,
     * and is cleared by stopRecording, by initActivityData and by onDestroy.
     */
    public static boolean isRecording;
    /**
     * Both switches start off on every new screen, and audioEnabled only becomes true once the
     * record-audio permission is held.
     */
    public boolean audioEnabled = false, autoStopEnabled = false;
    public String outputPath;
    /**
     * The chosen capture size; width greater than height is what marks a recording as landscape,
     * both for the history entry and for the restored orientation.
     */
    public int videoWidth, videoHeight;
    /**
     * 7 minus the matched preset's list position, so 7 for the first preset down to 1 for 360, or
     * 3 when no preset matches; handed to RecordService as bitRateFactor.
     */
    public int resolutionIndex;
    public TextView titleText, audioOnText, audioOffText, authOnText, authOffText, portraitText, landscapeText, timeText;
    public Button permissionButton, resolutionButton, timeSetButton, startButton, stopButton, historyButton;
    public LinearLayout audioSwitchLayout, authSwitchLayout, recordingLayout;
    public FrameLayout resolutionLayout, flback;
    public RecyclerView resolutionList;
    /**
     * A java.util.Timer runs its task on its own background thread, not on the handler's thread.
     */
    public Timer recordTimer;
    /**
     * Reset to 0 only when a new recordTimer is created at the start of a recording.
     */
    public long elapsedSeconds;
    /**
     * Seconds left before auto-stop; reloaded from the stored hour, minute and second (defaults 0,
     * 0, 30) at init, after each auto-stop, and after a manual stop that cancels a running
     * countdown.
     */
    public long remainingSeconds;
    public MediaProjectionManager projectionManager;
    public ChoiceDialog exitDialog;
    public Intent captureIntent;
    /**
     * Starts at 4 because each tick decrements before showing, so the button reads 3, 2, 1 and
     * recording begins on the tick that reaches 0.
     */
    public long startCountdownSeconds = 4;
    /**
     * The width and height strings split from the stored "W*H" text.
     */
    public String[] savedResolution;
    public ResolutionAdapter resolutionAdapter;
    public StartCountdownTask startTask;
    public DurationTask durationTask;
    public List<RecordResolutionInfo> portraitResolutions, landscapeResolutions;
    /**
     * Message 1 starts the auto-stop countdown and message 2 the start countdown; the null checks
     * stop a second chain from running beside one already active, and each task clears its field
     * when it ends so a later message can start a fresh chain.
     */
    public final Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if(durationTask == null){
                        durationTask = new DurationTask();
                        // The first auto-stop tick is delayed a full second so that the first
                        // decrement lands one second into the recording.
                        handler.postDelayed(durationTask, 1000);
                    }
                    break;
                case 2:
                    if(startTask == null){
                        startTask = new StartCountdownTask();
                        // Posted without delay so the button shows the first countdown number at
                        // once.
                        handler.post(startTask);
                    }
                    break;
            }
        }
    };

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_record;
    }

    /**
     * Finds the views, routes every clickable id to onClick, loads the stored auto-stop duration,
     * builds both preset lists and then restores the saved capture size or falls back to portrait
     * at screen size.
     */
    @Override
    public void initActivityData() {
        titleText = findViewById(R.id.tv_title);
        FrameLayout backLayout = findViewById(R.id.fl_back);
        permissionButton = findViewById(R.id.btn_permission);
        resolutionButton = findViewById(R.id.btn_resolution);
        audioSwitchLayout = findViewById(R.id.ll_switch_audio);
        audioOnText = findViewById(R.id.tv_on);
        audioOffText = findViewById(R.id.tv_off);
        authSwitchLayout = findViewById(R.id.ll_switch_auth);
        authOnText = findViewById(R.id.tv_on_auth);
        authOffText = findViewById(R.id.tv_off_auth);
        timeSetButton = findViewById(R.id.btn_time_set);
        recordingLayout = findViewById(R.id.ll_record_ing);
        timeText = findViewById(R.id.tv_time);
        startButton = findViewById(R.id.btn_sr_start);
        stopButton = findViewById(R.id.btn_sr_stop);
        historyButton = findViewById(R.id.btn_sr_history);
        resolutionLayout = findViewById(R.id.fl_resolution);
        resolutionList = findViewById(R.id.rlv_resolution);
        portraitText = findViewById(R.id.tv_port);
        landscapeText = findViewById(R.id.tv_land);

        // Every listed id goes to this activity's onClick, which switches on the view id.
        findViewById(R.id.fl_back).setOnClickListener(this);
        findViewById(R.id.btn_sr_start).setOnClickListener(this);
        findViewById(R.id.btn_sr_stop).setOnClickListener(this);
        findViewById(R.id.btn_sr_history).setOnClickListener(this);
        findViewById(R.id.btn_resolution).setOnClickListener(this);
        findViewById(R.id.btn_permission).setOnClickListener(this);
        findViewById(R.id.ll_switch_audio).setOnClickListener(this);
        findViewById(R.id.ll_switch_auth).setOnClickListener(this);
        findViewById(R.id.btn_time_set).setOnClickListener(this);
        findViewById(R.id.tv_land).setOnClickListener(this);
        findViewById(R.id.tv_port).setOnClickListener(this);
        findViewById(R.id.fl_resolution).setOnClickListener(this);

        titleText.setText(getResources().getString(R.string.more_sr));
        backLayout.setVisibility(View.VISIBLE);
        // Reset here because the static flag can still hold a value from an earlier instance.
        isRecording = false;

        // Stored parts are padded to two digits for the button label and parsed back for the
        // total; for example hour 1, minute 5, second 7 shows "01:05:07" and gives 3600 + 300 + 7
        // = 3907 seconds. With nothing stored the defaults give "00:00:30" and 30.
        String hourText = "" + PrefsUtil.getInt(this, "KEY_DURATION_HOUR", 0);
        String minuteText = "" + PrefsUtil.getInt(this, "KEY_DURATION_MINUTE", 0);
        String secondText = "" + PrefsUtil.getInt(this, "KEY_DURATION_SECOND", 30);

        if(hourText.length() == 1) hourText = "0" + hourText;
        if(minuteText.length() == 1) minuteText = "0" + minuteText;
        if(secondText.length() == 1) secondText = "0" + secondText;

        timeSetButton.setText(hourText + ":" + minuteText + ":" + secondText);

        long totalSeconds = Long.parseLong(hourText) * 60 * 60;
        totalSeconds += Long.parseLong(minuteText) * 60;
        totalSeconds += Long.parseLong(secondText);

        remainingSeconds = totalSeconds;

        // Used only by requestScreenCapture to build the consent intent.
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        exitDialog = new ChoiceDialog(this);
        exitDialog.config.title = getResources().getString(R.string.dialog_title);
        exitDialog.config.message = getResources().getString(R.string.quit_msg);
        // The confirm action stops and saves without opening the history screen. The cancel action
        // does nothing, so recording continues.
        exitDialog.callback = new ChoiceDialog.ChoiceCallback() {
            @Override
            public void onConfirm() {
                stopRecording(false);
            }

            @Override
            public void onCancel() {
            }
        };

        // In portrait each preset is a width and the height is the width divided by screen width
        // over screen height, rounded up. On a 1080x1920 screen the rate is 0.5625, so 720 gives
        // 1280.0 and stays 1280, while 640 gives 1137.78 and becomes 1138.
        portraitResolutions = new ArrayList<>();
        List<Integer> portraitWidths = new ArrayList<>();
        List<Integer> portraitHeights = new ArrayList<>();
        List<Boolean> portraitFits = new ArrayList<>();
        int[] portraitPresets = new int[]{2160, 1440, 1080, 720, 640, 480, 360};
        float baseRate = (float) ScreenUtil.getScreenWidth() / (float) ScreenUtil.getScreenHeight();

        for(int i=0; i<portraitPresets.length; i++) {
            portraitWidths.add(portraitPresets[i]);
            float value = (float) portraitPresets[i] / baseRate;
            // The float's text is split at the decimal point, and any non-zero digits after it
            // count as a fractional part.
            String[] sArr = String.valueOf(value).split("\\.");

            // round the scaled side up when it has a fractional part
            if(Integer.parseInt(sArr[1]) == 0) {
                portraitHeights.add((int)value);
            } else {
                portraitHeights.add((int)value + 1);
            }

            // A preset fits only when neither side exceeds the screen; on a 1080x1920 screen 2160
            // and 1440 do not fit, while 1080 with its derived 1920 does.
            boolean result = true;
            if(portraitPresets[i] > ScreenUtil.getScreenWidth() || value > ScreenUtil.getScreenHeight()) {
                result = false;
            }

            portraitFits.add(result);
        }

        // Position 0 is labelled 4K, position 1 is 2K and the rest use the preset width, for
        // example "720P (720x1280)" on a 1080x1920 screen.
        for (int i=0; i<portraitWidths.size(); i++) {
            String text;

            if(i == 0) {
                text = "4K (" + portraitWidths.get(i) + "x" + portraitHeights.get(i) + ")";
            } else if(i == 1) {
                text = "2K (" + portraitWidths.get(i) + "x" + portraitHeights.get(i) + ")";
            } else {
                text = portraitWidths.get(i) + "P (" + portraitWidths.get(i) + "x" + portraitHeights.get(i) + ")";
            }

            RecordResolutionInfo recordResolutionInfo = new RecordResolutionInfo(text, portraitWidths.get(i), portraitHeights.get(i), portraitFits.get(i));
            portraitResolutions.add(recordResolutionInfo);
        }

        landscapeResolutions = new ArrayList<>();
        List<Integer> landscapeWidths = new ArrayList<>();
        List<Integer> landscapeHeights = new ArrayList<>();
        List<Boolean> landscapeFits = new ArrayList<>();
        int[] landscapePresets = new int[]{2160, 1440, 1080, 720, 640, 480, 360};
        // Same ratio as the portrait list; in landscape the preset becomes the short side and the
        // derived value the long side, so on a 1080x1920 screen 1080 yields a 1920x1080 entry.
        float baseRate2 = (float) ScreenUtil.getScreenWidth() / (float) ScreenUtil.getScreenHeight();

        for(int i=0; i<landscapePresets.length; i++) {
            // landscapeHeights holds the presets and landscapeWidths the derived widths.
            landscapeHeights.add(landscapePresets[i]);
            float value = (float) landscapePresets[i] / baseRate2;
            String[] sArr = String.valueOf(value).split("\\.");

            if(Integer.parseInt(sArr[1]) == 0) {
                landscapeWidths.add((int)value);
            } else {
                landscapeWidths.add((int)value + 1);
            }

            boolean result = true;
            // Compares the derived side with the screen height and the preset with the screen
            // width, the same test the portrait list applies.
            if(value > ScreenUtil.getScreenHeight() || landscapePresets[i] > ScreenUtil.getScreenWidth()) {
                result = false;
            }

            landscapeFits.add(result);
        }

        for (int i=0; i<landscapeWidths.size(); i++) {
            String text;

            if(i == 0) {
                text = "4K (" + landscapeWidths.get(i) + "x" + landscapeHeights.get(i) + ")";
            } else if(i == 1) {
                text = "2K (" + landscapeWidths.get(i) + "x" + landscapeHeights.get(i) + ")";
            } else {
                // Landscape labels name the preset height, for example "1080P (1920x1080)".
                text = landscapeHeights.get(i) + "P (" + landscapeWidths.get(i) + "x" + landscapeHeights.get(i) + ")";
            }

            RecordResolutionInfo recordResolutionInfo = new RecordResolutionInfo(text, landscapeWidths.get(i), landscapeHeights.get(i), landscapeFits.get(i));
            landscapeResolutions.add(recordResolutionInfo);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        resolutionList.setLayoutManager(layoutManager);
        // The stored text is the "W*H" written when a recording starts; the asterisk is escaped
        // because split takes a regular expression. Only text splitting into exactly two parts is
        // restored, and orientation follows from which part is larger.
        String savedResolutionText = PrefsUtil.getString(this, "KEY_RESOLUTION_INFO");
        boolean restored = false;

        if (!TextUtils.isEmpty(savedResolutionText)) {
            String[] array = savedResolutionText.split("\\*");

            if (array.length == 2) {
                savedResolution = array;
                restored = true;
                boolean isLandscape = Integer.parseInt(savedResolution[0]) > Integer.parseInt(savedResolution[1]);
                updateResolutionList(isLandscape, true);
            }
        }

        // Covers an empty store and any stored text that does not split into two parts.
        if (!restored) {
            updateResolutionList(false, false);
        }
    }

    /**
     * Rebuilds the list for one orientation and sets videoWidth, videoHeight and
     * resolutionIndex. With restore it uses savedResolution, which must already hold two numeric
     * parts.
     */
    public final void updateResolutionList(boolean isLandscape, boolean restore) {
        // A new adapter is built and attached on every call, and ItemCallback is given the same
        // list as the adapter.
        List<RecordResolutionInfo> target = isLandscape ? landscapeResolutions : portraitResolutions;
        resolutionAdapter = new ResolutionAdapter(this, target);
        resolutionList.setAdapter(resolutionAdapter);
        resolutionAdapter.listener = new ItemCallback(this, target);

        boolean matched = false;
        // On restore the orientation highlight follows the saved size; the click handlers that
        // call without restore set the highlight themselves afterwards.
        if (restore) {
            videoWidth = Integer.parseInt(savedResolution[0]);
            videoHeight = Integer.parseInt(savedResolution[1]);
            highlightOrientation(videoWidth > videoHeight);
        } else {
            // In landscape the screen sides are swapped, so the width becomes the screen height.
            if (isLandscape) {
                videoWidth = ScreenUtil.getScreenHeight();
                videoHeight = ScreenUtil.getScreenWidth();
            } else {
                videoWidth = ScreenUtil.getScreenWidth();
                videoHeight = ScreenUtil.getScreenHeight();
            }
        }

        // Matching compares widths only and takes the first hit. On a 1080x1920 screen portrait
        // width 1080 matches position 2, giving the label "1080P (1080x1920)" and resolutionIndex
        // 7 - 2 = 5; landscape width 1920 also matches position 2.
        for (int i = 0; i < target.size(); i++) {
            RecordResolutionInfo info = target.get(i);

            if (info.getWidth() == videoWidth) {
                resolutionButton.setText(info.getAttr());
                resolutionIndex = 7 - i;
                matched = true;
                break;
            }
        }

        // no preset matches: fall back to the screen size
        if (!matched) {
            // Only the label and index change here; videoWidth and videoHeight keep the values set
            // above, and the label uses the portrait screen order even in landscape.
            resolutionIndex = 3;
            resolutionButton.setText(ScreenUtil.getScreenWidth() + "*" + ScreenUtil.getScreenHeight());
        }

        // The adapter receives the button's current label as selectedAttr before the list is
        // redrawn.
        resolutionAdapter.selectedAttr = resolutionButton.getText().toString();
        resolutionAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches every wired view by id; several branches use break early to skip a follow-up step
     * when a permission is still missing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.fl_back:
                onBackAction();
                break;
            case R.id.btn_sr_start:
                // Recording is refused while MainActivity reports mirroring, and a message is
                // shown instead.
                if(MainActivity.mirrorRunning) {
                    CommonUtil.showMessage(titleText, getResources().getString(R.string.mirroring_do_not_record));
                    break;
                }

                // Storage permission is only checked on API 23 through 29; on other versions start
                // goes straight to the capture request. When the rationale check passes, the
                // library request continues to capture on grant; otherwise the inherited settings
                // dialog is shown if it is not already up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (!AppContext.hasPermissions(this, Permissions.storage)) {
                        if (AppContext.shouldShowRationale(this, Permissions.storage[0])) {
                            com.github.dfqin.grantor.PermissionsUtil.requestPermission(this, new PermissionCallback() {
                                @Override
                                public void onGranted(@NonNull String[] permissions) {
                                    requestScreenCapture();
                                }

                                @Override
                                public void onDenied(@NonNull String[] permissions) {
                                }
                            }, Permissions.storage, false, null);
                        } else {
                            if(settingsDialog != null && !settingsDialog.isShowing()) {
                                settingsDialog.config.message = getResources().getString(R.string.permission_storage) + getResources().getString(R.string.dialog_settings_msg);
                                settingsDialog.show();
                            }
                        }

                        // Leaves without requesting capture now; a grant in the callback above
                        // calls requestScreenCapture itself.
                        break;
                    }
                }

                requestScreenCapture();
                break;
            case R.id.btn_sr_stop:
                // A stop from the button saves, opens the history screen on success and posts the
                // follow-up task.
                stopRecording(true);
                break;
            case R.id.btn_sr_history:
                startActivity(new Intent(this, RecordHistoryActivity.class));
                break;
            case R.id.btn_resolution:
                resolutionLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_permission:
                // Same permission flow as start, but a grant only restyles this button; onResume
                // restyles it again on each return to the screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (!AppContext.hasPermissions(this, Permissions.storage)) {
                        if (AppContext.shouldShowRationale(this, Permissions.storage[0])) {
                            com.github.dfqin.grantor.PermissionsUtil.requestPermission(this, new PermissionCallback() {
                                @Override
                                public void onGranted(@NonNull String[] permissions) {
                                    permissionButton.setText(getResources().getString(R.string.sr_permission_hint_ok));
                                    permissionButton.setTextColor(getResources().getColor(R.color.color_normal_text));
                                    permissionButton.setBackgroundResource(R.drawable.shape_record_black);
                                }

                                @Override
                                public void onDenied(@NonNull String[] permissions) {
                                }
                            }, Permissions.storage, false, null);
                        } else {
                            if(settingsDialog != null && !settingsDialog.isShowing()) {
                                settingsDialog.config.message = getResources().getString(R.string.permission_storage) + getResources().getString(R.string.dialog_settings_msg);
                                settingsDialog.show();
                            }
                        }
                    }
                }
                break;
            case R.id.ll_switch_audio:
                // Turning audio on needs the record-audio permission. If it is missing, the break
                // skips the toggle, and a later grant sets the flag and refreshes the switch from
                // the callback. Turning audio off never asks for anything.
                if (!audioEnabled) {
                    if (!AppContext.hasPermissions(this, Permissions.audio)) {
                        if (AppContext.shouldShowRationale(this, Permissions.audio[0])) {
                            com.github.dfqin.grantor.PermissionsUtil.requestPermission(this, new PermissionCallback() {
                                @Override
                                public void onGranted(@NonNull String[] permissions) {
                                    audioEnabled = true;
                                    updateAudioSwitchView();
                                }

                                @Override
                                public void onDenied(@NonNull String[] permissions) {
                                }
                            }, Permissions.audio, false, null);
                        } else {
                            if(settingsDialog != null && !settingsDialog.isShowing()) {
                                settingsDialog.config.message = getResources().getString(R.string.permission_audio) + getResources().getString(R.string.dialog_settings_msg);
                                settingsDialog.show();
                            }
                        }

                        break;
                    }

                    audioEnabled = true;
                } else {
                    audioEnabled = false;
                }

                updateAudioSwitchView();
                break;
            case R.id.ll_switch_auth:
                // The duration picker opens by itself only the first time auto-stop is ever
                // switched on, tracked by a stored flag; later changes go through the time button.
                autoStopEnabled = !autoStopEnabled;
                if(autoStopEnabled) {
                    authSwitchLayout.setBackgroundResource(R.drawable.shape_switch_on);
                    authOffText.setVisibility(View.GONE);
                    authOnText.setVisibility(View.VISIBLE);
                    timeSetButton.setVisibility(View.VISIBLE);

                    boolean isFirst = PrefsUtil.getBoolean(this, "KEY_FIRST_CLICK_AUTH_STOP_RECORD", true);
                    if(isFirst) {
                        PrefsUtil.putBoolean(this, "KEY_FIRST_CLICK_AUTH_STOP_RECORD", false);
                        DurationPickerDialog dialog = new DurationPickerDialog(this, new RecordCallback(this, 1));
                        dialog.showDialog();
                    }
                } else {
                    authSwitchLayout.setBackgroundResource(R.drawable.shape_switch_off);
                    authOffText.setVisibility(View.VISIBLE);
                    authOnText.setVisibility(View.GONE);
                    timeSetButton.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_time_set:
                DurationPickerDialog dialog = new DurationPickerDialog(this, new RecordCallback(this, 0));
                dialog.showDialog();
                break;
            // Rebuilds the list at screen size for the chosen orientation and then highlights the
            // matching tab.
            case R.id.tv_land:
                updateResolutionList(true, false);
                highlightOrientation(true);
                break;
            case R.id.tv_port:
                updateResolutionList(false, false);
                highlightOrientation(false);
                break;
            // Tapping the overlay outside the list hides it.
            case R.id.fl_resolution:
                resolutionLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    /**
     * Back is handled in priority order: while the recording panel is visible it asks for
     * confirmation, else it closes an open resolution overlay, and otherwise it finishes the
     * activity.
     */
    public final void onBackAction() {
        if (recordingLayout.getVisibility() == View.VISIBLE) {
            if(exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.show();
            }
        } else if(resolutionLayout.getVisibility() == View.VISIBLE) {
            resolutionLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Disabled from the capture approval until the start countdown reaches zero; stopButton is not
     * in this set.
     */
    public final void setControlsClickable(boolean clickable) {
        resolutionButton.setClickable(clickable);
        audioSwitchLayout.setClickable(clickable);
        authSwitchLayout.setClickable(clickable);
        timeSetButton.setClickable(clickable);
        permissionButton.setClickable(clickable);
        startButton.setClickable(clickable);
        historyButton.setClickable(clickable);
    }

    /**
     * Redraws the switch from audioEnabled, so callers set the flag first.
     */
    public final void updateAudioSwitchView() {
        if (audioEnabled) {
            audioSwitchLayout.setBackgroundResource(R.drawable.shape_switch_on);
            audioOffText.setVisibility(View.GONE);
            audioOnText.setVisibility(View.VISIBLE);
        } else {
            audioSwitchLayout.setBackgroundResource(R.drawable.shape_switch_off);
            audioOffText.setVisibility(View.VISIBLE);
            audioOnText.setVisibility(View.GONE);
        }
    }

    /**
     * Background resource 0 removes the tab's background, and the unselected tab falls back to the
     * normal text color.
     */
    public final void highlightOrientation(boolean landscape) {
        TextView unselectedText;
        if(landscape) {
            landscapeText.setBackgroundResource(R.drawable.shape_resolution_item);
            portraitText.setBackgroundResource(0);
            landscapeText.setTextColor(Color.WHITE);
            unselectedText = portraitText;
        } else {
            portraitText.setBackgroundResource(R.drawable.shape_resolution_item);
            landscapeText.setBackgroundResource(0);
            portraitText.setTextColor(Color.WHITE);
            unselectedText = landscapeText;
        }

        unselectedText.setTextColor(getResources().getColor(R.color.color_normal_text));
    }

    /**
     * The manual stop button passes true; the exit dialog and auto-stop pass false, which saves
     * and hides the recording panel without opening the history screen.
     */
    public final void stopRecording(boolean needShowDialog) {
        isRecording = false;

        if(AppState.showRecordToast) {
            CommonUtil.showToast(this, getResources().getString(R.string.record_complete));
        }

        // The stop button reads as saving while the service is stopped and the file is recorded.
        stopButton.setText(getResources().getString(R.string.str_save_ing));
        stopService(new Intent(this, RecordService.class));

        // A manual stop also ends the auto-stop countdown, which would otherwise stop and save
        // this recording again later; the next recording counts from the stored duration.
        if (durationTask != null) {
            handler.removeCallbacks(durationTask);
            durationTask = null;
            // Multiplying the ints by long literals makes the sum a long; an auto-stop reaches
            // here with durationTask already null, so its own reload does this step instead.
            remainingSeconds = PrefsUtil.getInt(this, "KEY_DURATION_HOUR", 0) * 3600L
                    + PrefsUtil.getInt(this, "KEY_DURATION_MINUTE", 0) * 60L
                    + PrefsUtil.getInt(this, "KEY_DURATION_SECOND", 30);
        }

        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }

        // The elapsed time is read from the label after the timer is cancelled and is stored as
        // the entry's duration text.
        String durationText = timeText.getText().toString();
        if(needShowDialog) {
            boolean saveSuccess = saveRecord(durationText);
            if(saveSuccess) {
                startActivity(new Intent(this, RecordHistoryActivity.class));
            }
            // Posted one second later whether or not saving succeeded.
            handler.postDelayed(new RecordTask(this, 0), 1000);
        } else {
            saveRecord(durationText);
            recordingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the recorded file exists and is non-empty and the updated history was
     * written. A missing or empty file runs RecordTask on the UI thread and returns false, and any
     * exception, including a null outputPath reaching the File constructor, also returns false.
     */
    public final boolean saveRecord(String time) {
        try {
            List<RecordHistoryInfo> history = PrefsUtil.readList(this, "KEY_RECORD_HISTORY_LIST");
            // A first recording finds no stored list and starts a new one.
            if(history == null) history = new ArrayList<>();

            RecordHistoryInfo info = new RecordHistoryInfo();
            File f = new File(outputPath);
            if(f.exists() && f.length() != 0) {
                MediaScanUtil.scanMediaFile(outputPath);

                info.setPath(f.getPath());
                info.setName(f.getName());
                // Stores the file's last-modified time in milliseconds and its size as formatted
                // text.
                info.setTime(f.lastModified());
                info.setDuration(time);
                info.setLength(FileUtils.formatSize(f.length()));
                info.setLandScreen(videoWidth > videoHeight);

                history.add(info);
                PrefsUtil.saveList(this, "KEY_RECORD_HISTORY_LIST", history);

                return true;
            } else {
                runOnUiThread(new RecordTask(this, 1));
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Request code 1 matches requestScreenCapture, and only an approved request starts the
     * countdown; a declined one leaves the controls unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The message is handled on the handler's thread after this method returns, so
                // captureIntent is already set when the countdown later passes it to the service.
                handler.sendEmptyMessage(2);
                setControlsClickable(false);
                captureIntent = data;
            }
        }
    }

    public final void requestScreenCapture() {
        // Opens the system consent screen for screen capture; its result returns to
        // onActivityResult with code 1.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
    }

    @Override
    public void onDestroy() {
        // Removes pending handler tasks and the timer so none of them touch views after the
        // activity is gone.
        if (durationTask != null && handler != null) {
            handler.removeCallbacks(durationTask);
            durationTask = null;
        }

        if (startTask != null && handler != null) {
            handler.removeCallbacks(startTask);
            startTask = null;
        }

        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }

        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }

            exitDialog = null;
        }

        isRecording = false;
        super.onDestroy();
    }

    /**
     * Refreshes the permission button on every return to the screen, such as coming back from the
     * settings dialog; red only on API 23 to 29 without storage permission.
     */
    @Override
    public void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!AppContext.hasPermissions(this, Permissions.storage)) {
                permissionButton.setText(getResources().getString(R.string.sr_permission_hint_error));
                permissionButton.setTextColor(Color.parseColor("#ff5f5f"));
                permissionButton.setBackgroundResource(R.drawable.shape_record_red);
            } else {
                permissionButton.setText(getResources().getString(R.string.sr_permission_hint_ok));
                permissionButton.setTextColor(getResources().getColor(R.color.color_normal_text));
                permissionButton.setBackgroundResource(R.drawable.shape_record_black);
            }
        } else {
            permissionButton.setText(getResources().getString(R.string.sr_permission_hint_ok));
            permissionButton.setTextColor(getResources().getColor(R.color.color_normal_text));
            permissionButton.setBackgroundResource(R.drawable.shape_record_black);
        }

        super.onResume();
    }

    public class DurationTask implements Runnable {
        /**
         * Reschedules itself before the check, so at zero the removeCallbacks below cancels that
         * pending repeat. Clearing durationTask first means stopRecording skips its own reset and
         * a later message 1 can start a new chain, which is why the stored duration is reloaded
         * here. For example, a stored 0:01:05 stops after 65 ticks.
         */
        @Override
        public void run() {
            remainingSeconds--;
            handler.postDelayed(this, 1000);

            // The value is decremented before the check, so a start value of 30 stops after 30
            // ticks, and 0 at the first tick.
            if (remainingSeconds <= 0) {
                if (durationTask != null && handler != null) {
                    handler.removeCallbacks(durationTask);
                    durationTask = null;
                }

                stopRecording(false);
                String hourText = "" + PrefsUtil.getInt(RecordActivity.this, "KEY_DURATION_HOUR", 0);
                String minuteText = "" + PrefsUtil.getInt(RecordActivity.this, "KEY_DURATION_MINUTE", 0);
                String secondText = "" + PrefsUtil.getInt(RecordActivity.this, "KEY_DURATION_SECOND", 30);

                if(hourText.length() == 1) hourText = "0" + hourText;
                if(minuteText.length() == 1) minuteText = "0" + minuteText;
                if(secondText.length() == 1) secondText = "0" + secondText;

                long totalSeconds = Long.parseLong(hourText) * 60 * 60;
                totalSeconds += Long.parseLong(minuteText) * 60;
                totalSeconds += Long.parseLong(secondText);

                remainingSeconds = totalSeconds;
            }
        }
    }

    /**
     * From 4 the button reads 3, 2 and 1 at one-second intervals, and recording starts on the
     * third tick, about three seconds after approval.
     */
    public class StartCountdownTask implements Runnable {
        @Override
        public void run() {
            startCountdownSeconds--;
            handler.postDelayed(this, 1000);

            startButton.setText(getResources().getString(R.string.sr_start) + "（ " + startCountdownSeconds + " ）");
            if (startCountdownSeconds == 0) {
                // Resets to 4 and removes the repeat just posted, so the next approved capture
                // counts from 3 again.
                startCountdownSeconds = 4;
                startButton.setText(getResources().getString(R.string.sr_start));

                if (startTask != null && handler != null) {
                    handler.removeCallbacks(startTask);
                    startTask = null;
                }

                setControlsClickable(true);

                // Each recording gets a new file named by the current milliseconds under a DCIM
                // folder named after the app; any existing file with that name is deleted and an
                // empty one created.
                String outputDirPath = "/sdcard/DCIM/" + getResources().getString(R.string.app_name);
                FileUtils.createDir(outputDirPath);

                String newOutputPath = outputDirPath + "/" + System.currentTimeMillis() + ".mp4";
                File file = new File(newOutputPath);

                if(file.exists()) file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If the empty file could not be created, only the error toast is shown and no
                // service starts; the controls are already re-enabled above.
                if (file.exists()) {
                    outputPath = newOutputPath;

                    try {
                        Intent serviceIntent = new Intent(RecordActivity.this, RecordService.class);
                        serviceIntent.putExtra("resultCode", Activity.RESULT_OK);
                        serviceIntent.putExtra("data", captureIntent);

                        // Android O and later require startForegroundService for a service started
                        // this way.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(serviceIntent);
                        } else {
                            startService(serviceIntent);
                        }

                        // transfer params to the service
                        RecordService.outputPath = outputPath;
                        RecordService.audioEnabled = audioEnabled;
                        RecordService.videoWidth = videoWidth;
                        RecordService.videoHeight = videoHeight;
                        RecordService.bitRateFactor = resolutionIndex;

                        // Moves the task to the background before the recording panel is shown.
                        moveTaskToBack(true);

                        isRecording = true;
                        stopButton.setText(getResources().getString(R.string.sr_stop));
                        recordingLayout.setVisibility(View.VISIBLE);

                        // The timer runs RecordTimerTask at once and then every second, and is
                        // only created when none is running.
                        if (recordTimer == null) {
                            elapsedSeconds = 0;
                            recordTimer = new Timer();
                            recordTimer.schedule(new RecordTimerTask(RecordActivity.this), 0, 1000);
                        }

                        if (autoStopEnabled) {
                            handler.sendEmptyMessage(1);
                        }

                        // Saved only after a successful start, and restored by initActivityData
                        // the next time the screen opens.
                        String resolutionText = videoWidth + "*" + videoHeight;
                        PrefsUtil.putString(RecordActivity.this, "KEY_RESOLUTION_INFO", resolutionText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonUtil.showToast(RecordActivity.this, getResources().getString(R.string.str_record_error));
                }
            }
        }
    }
}
