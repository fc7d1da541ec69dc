/*
 * Runs the app's home screen. It shows a first-run privacy prompt, hosts a Wi-Fi fragment and a
 * USB fragment in one container, and turns EventBus events from the connection layer into screen
 * projection, audio capture, heartbeat watching and user prompts. AppState.idle is the shared
 * switch: while it is true, tab changes happen directly, and while it is false they go through
 * mainDialog, whose confirm path calls setMirrorState(true) to stop projection and audio and close
 * the command, frame and input sockets. Events that arrive while AppState.background is true only
 * post a notification and set a pending flag. onResume consumes one of those flags and posts a
 * delayed MainTask. initActivityData must run first, since it builds the fragments, dialogs and
 * CommonUtil.appContext that the other methods use; onDestroy undoes what registerReceivers and
 * the keep-alive start set up.
 */
package aldalio.mirror.recorder.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cast.MirrorNotificationSource;
import androidx.core.app.NotificationCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.state.AppState;
import app.state.CacheHolder;
import app.data.ConnectType;
import app.constants.Permissions;

import app.util.AppUtils;
import app.util.AudioPermissionEvent;
import app.util.BoolBox;
import app.util.ConnectEvent;
import app.util.ErrorEvent;
import app.util.FileScanner;
import app.util.FloatBox;
import app.util.HeartEvent;
import app.util.ItemHolder;
import app.util.LogcatRecorder;
import app.util.MirrorRequestEvent;
import app.util.NetworkHelperUtil;
import app.util.NotificationHelper;
import app.util.PrefsUtil;
import app.util.ScreenUtil;
import app.util.ShowPopupEvent;
import app.util.StopAudioEvent;
import app.util.StopToggleAudioEvent;
import app.util.StringBox;
import app.util.TextBox;
import app.util.UpgradeEvent;

import app.util.CommonUtil;
import com.aldalio.lib.mirror.MediaProjectionService;
import com.aldalio.lib.mirror.audio.OpenSLESCast;
import com.aldalio.lib.mirror.helper.MediaProjectionHost;
import com.jalrotor.keep.alive.AliveAction;
import com.jalrotor.keep.alive.KeepAliveService;
import com.jalrotor.lib_socket.tcp.service.MirrorService;
import com.jalrotor.lib_tool.ForegroundActivity;
import com.jalrotor.lib_tool.base.BaseFragment;

import app.audio.AudioCallback;
import cast.AudioConfig;
import app.audio.AudioThreadRunnable;

import app.audio.AudioCapture;

import app.context.AppContext;

import app.ui.events.EulaSpan;
import app.ui.events.MainActivityCallbacks;
import app.ui.events.MainClickListener;
import app.ui.events.MainTask;
import app.ui.events.PrivacySpan;

import aldalio.mirror.recorder.MobieApp;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.base.SocketActivity;
import aldalio.mirror.recorder.broadcast.USBStartReceiver;
import aldalio.mirror.recorder.broadcast.USBStopReceiver;
import aldalio.mirror.recorder.fragment.CodeFragment;
import aldalio.mirror.recorder.fragment.NearbyFragment;
import aldalio.mirror.recorder.fragment.QRCodeFragment;
import aldalio.mirror.recorder.fragment.USBFragment;
import aldalio.mirror.recorder.fragment.WifiFragment;

import app.info.AppInfo;

import app.callback.PermissionCallback;

import app.network.NetworkReceiver;

import app.listener.QRCodeFragmentRunnable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import app.dialog.ChoiceDialog;
import app.dialog.HigherPermissionPopup;
import app.dialog.HwHintDialog;
import app.dialog.UpgradeDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.ScanConfig;

import mirror.CommandConnection;
import mirror.FrameConnection;
import mirror.InputReader;
import mirror.MessageDispatcher;

import com.jalrotor.keep.alive.AliveHelper;
import app.ui.events.UiTask;
import app.ui.events.BackgroundTask;

/**
 * Serves as the click listener for every view wired in initActivityData and as the NetworkReceiver
 * listener. Most fields are public, and this activity is handed to MainTask, MainClickListener,
 * MainActivityCallbacks, UiTask and the custom spans, so state such as the pending flags can be
 * read and changed outside this class.
 */
public class MainActivity extends SocketActivity implements NetworkReceiver.NetworkListener, View.OnClickListener {
    /**
     * Created with no explicit Looper, so it posts to the thread that builds the activity, the
     * main thread. All the delayed MainTask steps in this class go through it.
     */
    public final Handler handler = new Handler();
    /**
     * Set once in initActivityData from Build.BRAND. Only when it is true does huaweiDialog exist,
     * and only then can showErrorMessage show that dialog.
     */
    public boolean isHuawei = false;
    /**
     * Set true by startAudioNoise, even when the audio permission check then makes it return.
     * Cleared by setMirrorState(true) and by notifyStopAudioMirror.
     */
    public boolean connecting;
    /**
     * Holds a copy of the last argument passed to setMirrorState.
     */
    public boolean mirrorEnabled;
    /**
     * Set by notifyStartAudioMirror while in the background. onResume clears it and restarts audio
     * only if audioMirroring is still true.
     */
    public boolean audioMirrorPending = false;
    /**
     * Set by notifyRequestAudioPermission while in the background. onResume clears it and posts
     * MainTask 3.
     */
    public boolean audioPermissionPending = false;
    /**
     * Chooses the capture mode that startAudioNoise hands to AudioThreadRunnable: 0 when true, 1
     * when false. It changes only from a foreground start or when onResume replays
     * savedUseOpenSles.
     */
    public boolean useOpenSles = true;
    public boolean savedUseOpenSles = true;
    /**
     * Marks a background audio start that should still run. notifyStopToggleAudio can clear it
     * before the app returns to the front.
     */
    public boolean audioMirroring = false;
    /**
     * The heartbeat watchdog. It is null whenever no watchdog is scheduled; notifyHeart creates
     * it, and the watchdog itself or setMirrorState sets it back to null.
     */
    public Timer heartTimer = null;
    /**
     * Debounce flag for openScanner. Taps are ignored while it is false, and every tap that passes
     * clears it.
     */
    public boolean scanEnabled = true;
    /**
     * Names the screen or action to finish after storage access is settled. To_Word opens
     * FileTypeActivity, To_Record opens RecordActivity, and To_Save_Log starts the logcat capture.
     */
    public enum Destination { To_Word, To_Record, To_Save_Log };
    /**
     * Stored by openDestination so that onActivityResult and MainPermissionCallback can finish the
     * request after the permission screen returns.
     */
    public Destination pendingDestination = null;
    /**
     * Static, so it keeps its value across activity instances in the same process.
     * initActivityData resets it to false, and setMirrorState clears it after stopping the
     * projection and audio.
     */
    public static boolean mirrorRunning;
    /**
     * Height of the fragment container, refreshed on every window focus change.
     */
    public int contentHeight;
    /**
     * True from initActivityData until the first focus change sizes the privacy scroll area. In
     * initActivityData it also decides whether receivers are registered right away.
     */
    public boolean showingPrivacy;
    /**
     * Set from each StringBox event. It is used in the "mirroring" status labels and as the prefix
     * of the video notification text.
     */
    public String productName;
    /**
     * Guard for startAudioNoise. It is set before the capture thread starts and cleared by the
     * capture's onDone callback.
     */
    public boolean noiseRunning = false;
    /**
     * Built lazily by hintUpgradeApp and dismissed and dropped in onDestroy.
     */
    public UpgradeDialog upgradeDialog;
    /**
     * Each receiver field is assigned inside registerReceivers, during the registerReceiver call.
     * A field that is still null tells onDestroy that its receiver was never registered.
     */
    public NetworkReceiver networkReceiver;
    public USBStartReceiver usbStartReceiver;
    public USBStopReceiver usbStopReceiver;
    public USBFragment usbFragment;
    public WifiFragment wifiFragment;
    /**
     * Compared by reference against usbFragment and wifiFragment throughout to tell which tab is
     * showing; it is null until the first showFragment call.
     */
    public Fragment currentFragment;
    /**
     * One dialog is reused for every tab-switch prompt. Each caller overwrites its message,
     * cancelable flag and callback before showing it.
     */
    public ChoiceDialog mainDialog;
    /**
     * Prompt whose confirm button opens this app's notification settings. Its text is set up in
     * initActivityData.
     */
    public ChoiceDialog foregroundDialog;
    /**
     * Exists only on devices whose brand matched in initActivityData.
     */
    public HwHintDialog huaweiDialog;
    public OrientationReceiver orientationReceiver;
    public UsbStateReceiver usbReceiver;
    /**
     * Views looked up once in initActivityData. The privacy views are also measured in
     * onWindowFocusChanged.
     */
    public FrameLayout privacyLayout;
    public FrameLayout container;
    public LinearLayout bottomLayout;
    public ScrollView privacyScroll;
    public TextView welcomeText;
    public TextView privacyTitle;
    public TextView imageTitleText;
    public TextView imageContentText;
    public TextView privacyMsg;
    public TextView titleText;
    public DrawerLayout drawer;
    public FrameLayout wifiLayout;
    public FrameLayout usbLayout;
    public FrameLayout toolsLayout;
    public ImageView wifiIcon;
    public ImageView toolsIcon;
    public TextView wifiText;
    public TextView toolsText;
    public LinearLayout menuLayout;
    /**
     * Bottom popup that asks for all-files storage access. openDestination and
     * notifyShowPopupwindow show it anchored to titleText.
     */
    public HigherPermissionPopup permissionPopup;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Order matters here. Views are looked up first, the privacy prompt is decided, the device
     * identity and screen globals are filled in, the fragments are created and the Wi-Fi tab is
     * shown, receivers are registered, the dialogs are built, and finally MainTask 5 is posted
     * after 600 ms.
     */
    @Override
    public void initActivityData() {
        drawer = findViewById(R.id.layout_drawer);
        privacyLayout = findViewById(R.id.fl_privacy);
        privacyTitle = findViewById(R.id.tv_privacy_title);
        welcomeText = findViewById(R.id.tv_welcome);
        imageTitleText = findViewById(R.id.tv_image_title);
        imageContentText = findViewById(R.id.tv_image_content);
        privacyMsg = findViewById(R.id.tv_privacy_msg);
        bottomLayout = findViewById(R.id.ll_bottom_perch);
        privacyScroll = findViewById(R.id.scroll_privacy);
        // The preference defaults to false, so the prompt appears on a first run and keeps
        // appearing until the agree path stores true.
        if (!PrefsUtil.getBoolean(MainActivity.this, "KEY_ARGEE_STATE", false)) {
            showingPrivacy = true;
            privacyLayout.setVisibility(View.VISIBLE);
            String termStr = getResources().getString(R.string.terms_title);
            String privacyStr = getResources().getString(R.string.privacy_title);
            // The privacy title is passed as the first format argument and the terms title as the
            // second, so the locale string decides where each title appears.
            String msgStr = getResources().getString(R.string.hint_msg_other, privacyStr, termStr);
            // 我们希望这是一段可以点击的文字
            // Both titles must occur in hint_msg_other in every locale. If a title is missing,
            // lastIndexOf returns -1 and setSpan throws. If a title occurs twice, the last
            // occurrence is the one linked.
            int termStart = msgStr.lastIndexOf(termStr);
            // The span end is exclusive. For example, a terms title of length 5 found at index 10
            // gives end 15, and the spans cover characters 10 to 14.
            int termEnd = termStart + termStr.length();
            int privacyStart = msgStr.lastIndexOf(privacyStr);
            int privacyEnd = privacyStart + privacyStr.length();
            // 设置下划线样式
            SpannableString text = new SpannableString(msgStr);
            UnderlineSpan underlineSpanTerm = new UnderlineSpan();
            // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at either edge from joining the span.
            // Each title gets an underline, a click handler and a color over the same range.
            text.setSpan(underlineSpanTerm, termStart, termEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            UnderlineSpan underlineSpanPrivacy = new UnderlineSpan();
            text.setSpan(underlineSpanPrivacy, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置可以点击的Span，
            EulaSpan eulaSpan = new EulaSpan(this);
            text.setSpan(eulaSpan, termStart, termEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            PrivacySpan privacySpan = new PrivacySpan(this);
            text.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置文本颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_main));
            text.setSpan(foregroundColorSpan, termStart, termEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColor2 = new ForegroundColorSpan(getResources().getColor(R.color.color_main));
            text.setSpan(foregroundColor2, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 将文本设置到Textview
            privacyMsg.setText(text);
            // LinkMovementMethod passes taps on the text to the clickable spans set above. Without
            // it, the styled titles are drawn but taps on them do nothing.
            privacyMsg.setMovementMethod(LinkMovementMethod.getInstance());
            TextView btnAgree = findViewById(R.id.tv_agree);
            TextView btnDisAgree = findViewById(R.id.tv_dis_agree);
            // MainClickListener index 0 is wired to the agree button and index 1 to the disagree
            // button.
            btnAgree.setOnClickListener(new MainClickListener(this, 0));
            btnDisAgree.setOnClickListener(new MainClickListener(this, 1));
        } else {
            showingPrivacy = false;
            privacyLayout.setVisibility(View.GONE);
        }
        titleText = findViewById(R.id.tv_title);
        FrameLayout btnSet = findViewById(R.id.fl_set);
        TextView tvVersion = findViewById(R.id.tv_version);
        toolsLayout = findViewById(R.id.fl_tools);
        wifiIcon = findViewById(R.id.iv_wifi);
        wifiText = findViewById(R.id.tv_wifi);
        toolsIcon = findViewById(R.id.iv_tools);
        toolsText = findViewById(R.id.tv_tools);
        menuLayout = findViewById(R.id.ll_menu);
        container = findViewById(R.id.fl_contanier);
        wifiLayout = findViewById(R.id.fl_wifi);
        usbLayout = findViewById(R.id.fl_usb);
        // Every one of these views routes to onClick, which dispatches on the view id.
        findViewById(R.id.tv_title).setOnClickListener(MainActivity.this);
        findViewById(R.id.fl_set).setOnClickListener(MainActivity.this);
        findViewById(R.id.rl_tool).setOnClickListener(MainActivity.this);
        findViewById(R.id.rl_wifi).setOnClickListener(MainActivity.this);
        findViewById(R.id.tv_scan).setOnClickListener(MainActivity.this);
        findViewById(R.id.tv_usb).setOnClickListener(MainActivity.this);
        findViewById(R.id.ll_board).setOnClickListener(MainActivity.this);
        findViewById(R.id.ll_word).setOnClickListener(MainActivity.this);
        findViewById(R.id.ll_brower).setOnClickListener(MainActivity.this);
        findViewById(R.id.ll_record).setOnClickListener(MainActivity.this);
        findViewById(R.id.fl_usb).setOnClickListener(MainActivity.this);
        findViewById(R.id.fl_wifi).setOnClickListener(MainActivity.this);
        findViewById(R.id.tv_share).setOnClickListener(MainActivity.this);
        findViewById(R.id.tv_privacy_).setOnClickListener(MainActivity.this);
        // The static flag would otherwise keep a true value from an earlier instance in the same
        // process.
        mirrorRunning = false;
        CommonUtil.screenWidth = ScreenUtil.getScreenWidth();
        CommonUtil.screenHeight = ScreenUtil.getScreenHeight();
        // The device id is resolved in order from memory, then preferences, then ANDROID_ID, then
        // a random UUID, and the result is stored. A random UUID made on one run is therefore
        // reused on later runs, because the preference is checked first.
        if (TextUtils.isEmpty(AppState.deviceUuid)) {
            AppState.deviceUuid = PrefsUtil.getString(MainActivity.this, "KEY_DEVICE_UUID");
            if (TextUtils.isEmpty(AppState.deviceUuid)) {
                AppState.deviceUuid = !TextUtils.isEmpty(Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID)) ? Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID) : UUID.randomUUID().toString();
                PrefsUtil.putString(MainActivity.this, "KEY_DEVICE_UUID", AppState.deviceUuid);
            }
        }
        if (TextUtils.isEmpty(AppState.deviceName)) {
            // The brand and model are joined by one space; for example, brand "brandA" and model
            // "m1" give "brandA m1".
            AppState.deviceName = Build.BRAND + " " + Build.MODEL;
        }
        // A false result only shows the network error on titleText; setup continues.
        if (!NetworkHelperUtil.updateNetworkAddress(this)) {
            CommonUtil.showMessage(titleText, getResources().getString(R.string.error_network));
        }
        btnSet.setVisibility(View.VISIBLE);
        wifiFragment = new WifiFragment();
        usbFragment = new USBFragment();
        // With currentFragment still null, switchToWifi adds wifiFragment only when AppState.idle
        // is true. mainDialog is not built yet, so when idle is false this call shows nothing.
        switchToWifi(0);
        // Until the privacy prompt is accepted, MainClickListener registers them instead.
        if (!showingPrivacy) registerReceivers();
        // requestMediaProjection and setMirrorState start and stop activities and services through
        // CommonUtil.appContext, so they depend on this assignment.
        CommonUtil.appContext = getApplicationContext();
        CommonUtil.screenWidth = ScreenUtil.getScreenWidth();
        CommonUtil.screenHeight = ScreenUtil.getScreenHeight();
        CommonUtil.bitrateMbps = 5.0f;
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) AppContext.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        CommonUtil.densityDpi = metrics.densityDpi;
        AudioConfig.provider = MirrorNotificationSource.INSTANCE;
        StringBuilder buffer = new StringBuilder();
        buffer.append(tvVersion.getText().toString());
        buffer.append(" ");
        String versionName = "";
        // If the package lookup throws, versionName stays empty, and the label becomes its
        // original text followed by a single space.
        try {
            PackageManager packageManager = AppContext.context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(AppContext.context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        buffer.append(versionName);
        tvVersion.setText(buffer.toString());
        // MainActivityCallbacks is indexed: 0 belongs to the storage popup, 1 to the Huawei hint
        // dialog and 2 to the projection request.
        permissionPopup = new HigherPermissionPopup(this, new MainActivityCallbacks(this, 0));
        mainDialog = new ChoiceDialog(this);
        mainDialog.config.title = getResources().getString(R.string.dialog_title);
        String manufacturer = Build.BRAND;
        // Both brand names are compared without regard to case.
        isHuawei = manufacturer.equalsIgnoreCase("huawei") || manufacturer.equalsIgnoreCase("honor");
        if (isHuawei) {
            huaweiDialog = new HwHintDialog(this);
            huaweiDialog.callback = new MainActivityCallbacks(this, 1);
        }
        // The width is worked out in integer steps: a 1080 px screen gives 1080 / 2 = 540, then
        // 540 / 3 = 180, then 180 * 2 = 360 px. The same params object, with 4 dp margins on every
        // side, is given to both tab buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth() / 2 / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        int px = ScreenUtil.dpToPx(this, 4.0f);
        params.setMargins(px, px, px, px);
        params.gravity = Gravity.CENTER;
        usbLayout.setLayoutParams(params);
        wifiLayout.setLayoutParams(params);
        foregroundDialog = new ChoiceDialog(this);
        foregroundDialog.config.title = getResources().getString(R.string.notify_foregoound_mirror_title);
        foregroundDialog.config.message = getResources().getString(R.string.dialog_foregoound_mirror);
        foregroundDialog.config.confirmText = getResources().getString(R.string.dialog_to_set);
        foregroundDialog.callback = new ChoiceDialog.ChoiceCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                Context context = MainActivity.this;
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // From API 26 the system settings screen reads EXTRA_APP_PACKAGE. Below that, the
                // app package and uid are passed as plain extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                } else {
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                }
                // Opening notification settings is wired to onConfirm; onCancel does nothing.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
        // MainTask 5 runs 600 ms after setup, on the main thread through handler.
        handler.postDelayed(new MainTask(this, 5), 600);
    }

    /**
     * The three pending branches are exclusive, and resumeRequested is checked first. For example,
     * if both resumeRequested and audioPermissionPending are set, only the mirror request runs
     * now, and the permission request waits for a later resume.
     */
    @Override
    public void onResume() {
        if (AppState.resumeRequested) {
            AppState.resumeRequested = false;
            // The waiting state of the visible tab is cleared before MainTask 1 runs 500 ms later.
            if (currentFragment == usbFragment) {
                usbFragment.showWaiting(false);
            } else if (currentFragment == wifiFragment) {
                wifiFragment.showWaitingOfCurrent(false);
            }
            handler.postDelayed(new MainTask(this, 1), 500);
        } else if (audioMirrorPending) {
            audioMirrorPending = false;
            if (audioMirroring) {
                // The flag saved while in the background replaces useOpenSles before the
                // delayed restart. Nothing restarts if a StopToggleAudioEvent cleared
                // audioMirroring in the meantime.
                useOpenSles = savedUseOpenSles;
                // Any capture still running is stopped before MainTask 2 is posted 500 ms later.
                OpenSLESCast.stopCast();
                AudioCapture.stopCapture();
                handler.postDelayed(new MainTask(this, 2), 500);
            }
        } else if (audioPermissionPending) {
            audioPermissionPending = false;
            handler.postDelayed(new MainTask(this, 3), 500);
        }
        // AppState.aliveStarted limits this start to once per process. From API 26 the service is
        // started with startForegroundService.
        if (!AppState.aliveStarted) {
            AppState.aliveStarted = true;
            Intent action = new Intent(this, KeepAliveService.class);
            action.setAction(AliveAction.START.name());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(action);
            } else {
                startService(action);
            }
        }
        super.onResume();
    }

    /**
     * Request code 273 returns from the storage access screen, and request code 1 returns from
     * CaptureActivity, which openScanner starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 273) {
            boolean denied = false;
            // Below API 30 there is no all-files check, so denied stays false and the destination
            // opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    denied = true;
                }
            }
            if (!denied) {
                // The scan at start ran without the permission, so it is repeated before the
                // destination is opened.
                FileScanner.startScan();
                if (pendingDestination == Destination.To_Save_Log) {
                    LogcatRecorder.startLogcatCapture();
                } else if (pendingDestination == Destination.To_Word) {
                    launchActivity(FileTypeActivity.class);
                } else {
                    launchActivity(RecordActivity.class);
                }
            } else if (pendingDestination == Destination.To_Record) {
                launchActivity(RecordActivity.class);
            }
        } else if (requestCode == 1) {
            // A scan that returns no data intent is dropped, and only RESULT_OK is handled below.
            if (data == null) {
                return;
            }
            switch (resultCode) {
                case RESULT_OK:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String qrUrl = bundle.getString("code");
                        // The scanned text must be non-empty, pass AppContext.isValidUrl and
                        // contain the literal marker; anything else shows hint_parse_failure. A
                        // result with no extras shows nothing at all.
                        if (!TextUtils.isEmpty(qrUrl) && AppContext.isValidUrl(qrUrl) && qrUrl.contains("aldalio-mirror")) {
                            // The service notification is built only on API 26 and up; below that,
                            // null is passed.
                            Notification serviceNotification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? NotificationHelper.createServiceNotification(this) : null;
                            // The mirror service starts before any tab checks, so it runs even
                            // when the QR page is not on screen.
                            MirrorService.startMirror(this, serviceNotification, false);
                            Uri uri = Uri.parse(qrUrl);
                            if (!isDestroyed()) {
                                if (currentFragment == wifiFragment) {
                                    // The code is the "t" query parameter; for example, a URL
                                    // ending in "?t=ab12" gives "ab12". A URL without it gives
                                    // null, which the check below reports as a device error.
                                    String authCode = uri.getQueryParameter("t");
                                    // Page 2 of the Wi-Fi pager is the QR page, the same index
                                    // that skipToFragment uses for WIFI_QR_TYPE.
                                    if (wifiFragment.ready && wifiFragment.viewPager.getCurrentItem() == 2) {
                                        QRCodeFragment qrCodeFragment = wifiFragment.qrCodeFragment;
                                        qrCodeFragment.showWaiting(true);
                                        if (qrCodeFragment.ready) {
                                            qrCodeFragment.connectFailed = false;
                                            // This 30 s QRCodeFragmentRunnable 0 is posted before
                                            // the checks below, so it stays scheduled even when a
                                            // check fails and the method returns.
                                            qrCodeFragment.mHandler.postDelayed(new QRCodeFragmentRunnable(qrCodeFragment, 0), 30000L);
                                            if (qrCodeFragment.httpClient != null) {
                                                String errHint = null;
                                                if (!qrCodeFragment.networkChecker.isWifiConnected()) {
                                                    errHint = qrCodeFragment.getResources().getString(R.string.error_network);
                                                } else if (TextUtils.isEmpty(authCode) || TextUtils.isEmpty(AppState.ipAddress) || AppState.ipAddress.equals("0.0.0.0") || TextUtils.isEmpty(AppState.deviceName) || TextUtils.isEmpty(AppState.deviceUuid)) {
                                                    errHint = qrCodeFragment.getResources().getString(R.string.error_device);
                                                }
                                                if (errHint != null) {
                                                    CommonUtil.showMessage(qrCodeFragment.getView(), errHint);
                                                    return;
                                                }
                                                // The network exchange runs on a new thread with the
                                                // auth code and the full URL.
                                                new Thread(new BackgroundTask(qrCodeFragment, authCode, qrUrl)).start();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            CommonUtil.showMessage(titleText, getResources().getString(R.string.hint_parse_failure));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Each focus change refreshes the container height. The privacy sizing below runs once,
     * because it clears showingPrivacy.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isDestroyed()) {
            if (container != null) {
                contentHeight = container.getHeight();
            }
            if (showingPrivacy) {
                int layoutHeight = privacyLayout.getHeight();
                int titleHeight = privacyTitle.getHeight();
                int closeHeight = bottomLayout.getHeight();
                // This local variable shadows the field of the same name; it adds up the heights
                // of the four text blocks inside the scroll area.
                int contentHeight = welcomeText.getHeight();
                contentHeight += imageTitleText.getHeight();
                contentHeight += imageContentText.getHeight();
                contentHeight += privacyMsg.getHeight();
                int totalGround = ScreenUtil.dpToPx(this, 60.0f);
                int totalNoMsg = closeHeight + titleHeight;
                // Example: layout 2000 px, 60 dp = 180 px at density 3, title 150 and bottom 200
                // so totalNoMsg is 350, and content 1600. Since 1950 is more than 1820, the scroll
                // view is capped at 2000 - 180 - 350 = 1470 px. Content that fits keeps its layout
                // height.
                if (contentHeight + totalNoMsg > layoutHeight - totalGround) {
                    // 设置ScrollView高度
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight - totalGround - totalNoMsg);
                    privacyScroll.setLayoutParams(params);
                }
                showingPrivacy = false;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The teardown runs only when savedState is null. It stops the keep-alive helper and service,
     * returns to idle, unregisters receivers, dismisses dialogs and clears the cached device list
     * before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (savedState == null) {
            AliveHelper.getInstance(this).stop();
            Intent action = new Intent(this, KeepAliveService.class);
            action.setAction(AliveAction.STOP.name());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The STOP action is delivered through the same start call used for START, with
                // startForegroundService from API 26.
                startForegroundService(action);
            } else {
                startService(action);
            }
            // This returns to idle before the receivers go, closing any projection, audio and
            // sockets still open.
            setMirrorState(true);
            // The USB start and stop receivers are registered only on API 26 and up, so they are
            // unregistered under the same check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (usbStartReceiver != null) {
                    unregisterReceiver(usbStartReceiver);
                }
                if (usbStopReceiver != null) {
                    unregisterReceiver(usbStopReceiver);
                }
            }
            // The null checks cover runs where the privacy prompt was never accepted and
            // registerReceivers never ran.
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
            if (orientationReceiver != null) {
                unregisterReceiver(orientationReceiver);
            }
            if (usbReceiver != null) {
                unregisterReceiver(usbReceiver);
            }
            if (mainDialog != null) {
                if (mainDialog.isShowing()) {
                    mainDialog.dismiss();
                }
                mainDialog = null;
            }
            if (foregroundDialog != null) {
                if (foregroundDialog.isShowing()) {
                    foregroundDialog.dismiss();
                }
                foregroundDialog = null;
            }
            if (huaweiDialog != null) {
                if (huaweiDialog.isShowing()) {
                    huaweiDialog.dismiss();
                }
                huaweiDialog = null;
            }
            if (upgradeDialog != null) {
                if (upgradeDialog.isShowing()) {
                    upgradeDialog.dismiss();
                }
                upgradeDialog = null;
            }
            CacheHolder.devices.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this activity and
        // its connections stay alive.
        moveTaskToBack(true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Word asks for disk permission and record does not, and record is
        // refused while mirrorRunning is true.
        int resId = v.getId();
        if (resId == R.id.fl_set) {
            drawer.openDrawer(GravityCompat.START);
        } else if (resId == R.id.tv_scan) {
            drawer.closeDrawer(GravityCompat.START);
            switchToWifi(0);
        } else if (resId == R.id.tv_usb) {
            drawer.closeDrawer(GravityCompat.START);
            switchToUsb(false);
        } else if (resId == R.id.rl_tool) {
            setToolsVisible(true);
        } else if (resId == R.id.rl_wifi) {
            setToolsVisible(false);
        } else if (resId == R.id.ll_board) {
            launchActivity(BoardActivity.class);
        } else if (resId == R.id.ll_word) {
            openDestination(Destination.To_Word, true);
        } else if (resId == R.id.ll_brower) {
            launchActivity(WebActivity.class);
        } else if (resId == R.id.ll_record) {
            if (!mirrorRunning) {
                openDestination(Destination.To_Record, false);
            } else {
                CommonUtil.showMessage(titleText, getResources().getString(R.string.mirroring_do_not_record));
            }
        } else if (resId == R.id.fl_usb) {
            switchToUsb(false);
        } else if (resId == R.id.fl_wifi) {
            switchToWifi(0);
        } else if (resId == R.id.tv_share) {
            drawer.closeDrawer(GravityCompat.START);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The shared text is the two strings joined with no separator.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_title) + getResources().getString(R.string.share_msg));
            startActivity(Intent.createChooser(shareIntent, "Share To:"));
        } else if (resId == R.id.tv_privacy_) {
            // Opens the privacy page in whichever app handles ACTION_VIEW for this URI.
            Uri uri = Uri.parse("https://www.app-vendor.example/privacy/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * startRead asks usbFragment to run its connection check after the tab shows. If the USB tab
     * is already current, only that check runs.
     */
    public final void switchToUsb(boolean startRead) {
        if (!isDestroyed()) {
            if (currentFragment == usbFragment) {
                if (startRead) {
                    usbFragment.startConnectionCheck();
                }
                return;
            }
            // Switching is direct only while AppState.idle is true. Otherwise the prompt's
            // onConfirm resets to idle with setMirrorState(true) and then switches.
            if (AppState.idle) {
                // The tab background moves to the USB button and is cleared from the Wi-Fi button.
                usbLayout.setBackgroundResource(R.drawable.tab_bg);
                wifiLayout.setBackgroundResource(0);
                showFragment(usbFragment);
                if (startRead) {
                    // A USB page shown for the first time gets its views before the check.
                    getSupportFragmentManager().executePendingTransactions();
                    usbFragment.startConnectionCheck();
                }
            } else if (mainDialog != null) {
                String hintMessage = getResources().getString(R.string.mirror_from_wifi);
                mainDialog.config.message = hintMessage;
                // The prompt cannot be cancelled away, so the user has to confirm.
                mainDialog.config.cancelable = false;
                mainDialog.callback = new ChoiceDialog.ChoiceCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // Confirming returns to idle first, which makes later switches direct;
                        // startRead is taken from the call that opened the prompt.
                        MainActivity.this.setMirrorState(true);
                        usbLayout.setBackgroundResource(R.drawable.tab_bg);
                        wifiLayout.setBackgroundResource(0);
                        showFragment(usbFragment);
                        if (startRead) {
                            getSupportFragmentManager().executePendingTransactions();
                            usbFragment.startConnectionCheck();
                        }
                    }
                };
                if (!mainDialog.isShowing()) {
                    mainDialog.show();
                }
            }
        }
    }

    /**
     * index selects the Wi-Fi pager page: 0 nearby, 1 code, 2 QR, as skipToFragment and
     * updateProductName use them.
     */
    public void switchToWifi(final int index) {
        if (!isDestroyed()) {
            if (AppState.idle) {
                // The first fragment is added as is, and index is not applied.
                if (currentFragment == null) {
                    showFragment(wifiFragment);
                } else {
                    if (currentFragment == usbFragment) {
                        wifiLayout.setBackgroundResource(R.drawable.tab_bg);
                        usbLayout.setBackgroundResource(0);
                        showFragment(wifiFragment);
                        // showFragment commits asynchronously, so a Wi-Fi fragment shown for the
                        // first time may not be ready yet. In that case, for example,
                        // switchToWifi(2) leaves the default page showing.
                        if (!wifiFragment.ready) {
                            return;
                        }
                    } else if (!wifiFragment.ready) {
                        return;
                    }
                    wifiFragment.viewPager.setCurrentItem(index);
                }
            } else if (mainDialog != null) {
                // Leaving the USB tab while in use shows a cancelable prompt that changes nothing.
                // On the Wi-Fi tab the prompt cannot be cancelled away, and its onConfirm resets
                // and selects the page.
                String hintMessage;
                if (currentFragment == usbFragment) {
                    hintMessage = getResources().getString(R.string.mirror_from_usb);
                    mainDialog.config.message = hintMessage;
                    mainDialog.config.cancelable = true;
                    mainDialog.callback = new ChoiceDialog.ChoiceCallback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                        }
                    };
                } else {
                    hintMessage = getResources().getString(R.string.mirror_from_wifi);
                    mainDialog.config.message = hintMessage;
                    mainDialog.config.cancelable = false;
                    mainDialog.callback = new ChoiceDialog.ChoiceCallback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            MainActivity.this.setMirrorState(true);
                            // The page is chosen through wifiFragment.selectPage instead of
                            // setting the pager item directly.
                            wifiFragment.selectPage(index);
                        }
                    };
                }
                if (!mainDialog.isShowing()) {
                    mainDialog.show();
                }
            }
        }
    }

    public final void launchActivity(Class<?> cls) {
        Intent intent = new Intent(MainActivity.this, cls);
        startActivity(intent);
    }

    /**
     * Fragments are hidden, not removed, so each keeps its views and state between switches. A
     * fragment that is already current is left alone.
     */
    public final void showFragment(BaseFragment fragment) {
        if (fragment != null) {
            if (fragment != currentFragment) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (currentFragment == null) {
                    ft.add(R.id.fl_contanier, fragment).commitAllowingStateLoss();
                    currentFragment = fragment;
                } else {
                    // A fragment is added to the container only the first time it is shown; after
                    // that, it is only shown.
                    if (!fragment.isAdded()) {
                        ft.hide(currentFragment).add(R.id.fl_contanier, fragment);
                    } else {
                        ft.hide(currentFragment);
                    }
                    ft.show(fragment);
                    // currentFragment changes before the asynchronous commit runs. This is why
                    // switchToUsb calls executePendingTransactions before using the fragment's
                    // views.
                    currentFragment = fragment;
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * true highlights the tools tab and shows the tools panel; false highlights the Wi-Fi tab and
     * hides the panel. Both icons and both text colors are set each time.
     */
    public final void setToolsVisible(boolean show) {
        if (show) {
            wifiIcon.setImageResource(R.drawable.ic_wifi_n);
            toolsIcon.setImageResource(R.drawable.ic_tool_s);
            wifiText.setTextColor(Color.parseColor("#87879B"));
            toolsText.setTextColor(getResources().getColor(R.color.color_main));
            toolsLayout.setVisibility(View.VISIBLE);
        } else {
            wifiIcon.setImageResource(R.drawable.ic_wifi_s);
            toolsIcon.setImageResource(R.drawable.ic_tool_n);
            wifiText.setTextColor(getResources().getColor(R.color.color_main));
            toolsText.setTextColor(Color.parseColor("#87879B"));
            toolsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * pendingDestination is stored first, so that a later permission result can finish the
     * request. There are three paths by API level: all-files access from API 30, runtime storage
     * permission from API 23 to 29, and a direct open below API 23.
     */
    public void openDestination(Destination destination, boolean diskPermission) {
        pendingDestination = destination;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and up a call without diskPermission opens its activity straight away,
            // with no check.
            if (!diskPermission) {
                if (destination == Destination.To_Word) {
                    launchActivity(FileTypeActivity.class);
                } else {
                    launchActivity(RecordActivity.class);
                }
            } else {
                if (!Environment.isExternalStorageManager()) {
                    // Without all-files access, only the popup is shown; the destination is
                    // finished later from onActivityResult.
                    permissionPopup.showAtLocation(titleText, Gravity.BOTTOM, 0, 0);
                } else {
                    if (destination == Destination.To_Save_Log) {
                        LogcatRecorder.startLogcatCapture();
                    } else if (destination == Destination.To_Word) {
                        launchActivity(FileTypeActivity.class);
                    } else {
                        launchActivity(RecordActivity.class);
                    }
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = Permissions.storage;
                if (!AppContext.hasPermissions(this, permissions)) {
                    // When shouldShowRationale is true, the permission is requested and
                    // MainPermissionCallback finishes the request. Otherwise the settings dialog
                    // is shown with the storage text.
                    if (AppContext.shouldShowRationale(MainActivity.this, permissions[0])) {
                        com.github.dfqin.grantor.PermissionsUtil.requestPermission(this, new MainPermissionCallback(this), permissions, false, null);
                    } else {
                        showSettingsDialog(getResources().getString(R.string.permission_storage));
                    }
                } else {
                    // With the permission already granted, To_Save_Log starts the logcat capture;
                    // To_Word opens FileTypeActivity and every other value opens RecordActivity.
                    if (pendingDestination == Destination.To_Save_Log) {
                        LogcatRecorder.startLogcatCapture();
                    } else {
                        launchActivity(pendingDestination == Destination.To_Word ? FileTypeActivity.class : RecordActivity.class);
                    }
                }
            } else {
                if (destination == Destination.To_Save_Log) {
                    LogcatRecorder.startLogcatCapture();
                } else if (destination == Destination.To_Word) {
                    launchActivity(FileTypeActivity.class);
                } else {
                    launchActivity(RecordActivity.class);
                }
            }
        }
    }

    /**
     * permissionRequest chooses between the audio permission text and the noise text. Both
     * notifications in this class use id 4100 on channel "Background_ID", so each one replaces the
     * one before.
     */
    public final void showAudioNotification(boolean permissionRequest) {
        Intent intent = new Intent(MobieApp.instance, ForegroundActivity.class);
        // Tapping the notification opens ForegroundActivity through an immutable PendingIntent
        // with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(MobieApp.instance, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Background_ID");
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.view_notify_noise);
        views.setImageViewResource(R.id.iv_icon, R.mipmap.ic_launcher);
        views.setTextViewText(R.id.tv_title, getResources().getString(R.string.app_name));
        views.setTextViewText(R.id.tv_msg, getResources().getString(permissionRequest ? R.string.notify_foregoound_mirror_audio : R.string.str_notification_noise));
        builder.setContent(views).setSmallIcon(R.mipmap.ic_notify).setAutoCancel(true)
                .setContentIntent(pendingIntent).setOngoing(true);
        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) MobieApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every call from API 26. Creating a channel that already
            // exists with the same id does not change its importance.
            NotificationChannel channel = new NotificationChannel("Background_ID", AppInfo.appName + " Background", NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        if (manager != null) {
            manager.notify(4100, notification);
        }
    }

    public void showVideoNotification() {
        Intent intent = new Intent(MobieApp.instance, ForegroundActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(MobieApp.instance, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // productName goes in front of the video text; it holds the value from the most recent
        // StringBox event.
        String message = productName + " " + getResources().getString(R.string.notify_foregoound_mirror_video);
        Context context = AppContext.context;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Background_ID");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_notify_background);
        views.setImageViewResource(R.id.iv_icon, R.mipmap.ic_launcher);
        views.setTextViewText(R.id.tv_title, context.getResources().getString(R.string.app_name));
        views.setTextViewText(R.id.tv_msg, message);
        views.setViewVisibility(R.id.tv_msg, View.VISIBLE);
        // Each setDefaults call replaces the one before, so DEFAULT_ALL is the value that takes
        // effect. PRIORITY_MAX applies below API 26, and the HIGH channel importance applies from
        // API 26.
        builder.setContent(views).setSmallIcon(R.mipmap.ic_notify)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setAutoCancel(true).setContentIntent(pendingIntent).setDefaults(NotificationCompat.DEFAULT_ALL)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE).setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) MobieApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Background_ID", AppInfo.appName + " Background", NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        if (manager != null) {
            manager.notify(4100, notification);
        }
    }

    /**
     * Refused with a message while RecordActivity is current and recording. It returns silently
     * while a mirror is already running.
     */
    public void requestMediaProjection() {
        if (AppState.currentActivityName.equals("RecordActivity") && RecordActivity.isRecording) {
            CommonUtil.showMessage(titleText, getResources().getString(R.string.recording_do_not_mirror));
            return;
        }
        if (mirrorRunning) {
            return;
        }
        MainActivityCallbacks callback = new MainActivityCallbacks(this, 2);
        Context context = CommonUtil.appContext;
        // The static callback is set before the host activity starts, so the projection result
        // reaches MainActivityCallbacks 2.
        MediaProjectionHost.callback = callback;
        Intent intent = new Intent(context, MediaProjectionHost.class);
        intent.putExtra("MPH_REQUEST", 1);
        // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the application
        // context, not from this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppState.projectionRequested = true;
    }

    public void openScanner() {
        if (scanEnabled) {
            // Taps are ignored while scanEnabled is false. It is cleared before the
            // AppState.idle check, so even a tap that returns early starts the 1500 ms wait
            // for MainTask 0.
            scanEnabled = false;
            handler.postDelayed(new MainTask(this, 0), 1500);
            if (!AppState.idle) {
                return;
            }
            // The tools panel is closed before the scanner opens.
            if (toolsLayout.getVisibility() == View.VISIBLE) {
                setToolsVisible(false);
            }
            String[] permissions = Permissions.camera;
            if (!AppContext.hasPermissions(this, permissions)) {
                if (AppContext.shouldShowRationale(this, permissions[0])) {
                    // After a grant, the same scanner set-up as the branch below runs, and the
                    // result comes back to onActivityResult as request code 1.
                    com.github.dfqin.grantor.PermissionsUtil.requestPermission(this, new PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull String[] granted) {
                            Activity activity = MainActivity.this;
                            ScanConfig config = new ScanConfig(activity);
                            config.mode = 1001;
                            config.enabled = false;
                            Intent intent = new Intent(activity, CaptureActivity.class);
                            intent.putExtra("model", config);
                            activity.startActivityForResult(intent, 1);
                        }

                        @Override
                        public void onDenied(@NonNull String[] denied) {
                        }
                    }, permissions, false, null);
                } else {
                    // When shouldShowRationale is false, the settings dialog is shown instead of
                    // the system request.
                    showSettingsDialog(getResources().getString(R.string.permission_camera));
                }
            } else {
                ScanConfig config = new ScanConfig(this);
                config.mode = 1001;
                config.enabled = false;
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("model", config);
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Both the grant and the denial reply to the peer with the current grant state as the text
     * "true" or "false". If the permission is already held, nothing is sent from here.
     */
    public final void requestAudioPermission() {
        Context context = AppContext.context;
        String[] permissions = Permissions.audio;
        if (!AppContext.hasPermissions(context, permissions)) {
            if (AppContext.shouldShowRationale(this, permissions[0])) {
                com.github.dfqin.grantor.PermissionsUtil.requestPermission(AppContext.context, new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull String[] granted) {
                        MessageDispatcher.send(String.valueOf(AppContext.hasPermissions(AppContext.context, Permissions.audio)).getBytes(), false);
                    }

                    @Override
                    public void onDenied(@NonNull String[] denied) {
                        MessageDispatcher.send(String.valueOf(AppContext.hasPermissions(AppContext.context, Permissions.audio)).getBytes(), false);
                    }
                }, permissions, false, null);
            } else {
                // permissionDialog is shown only if it exists and is not already showing.
                if (permissionDialog != null && !permissionDialog.isShowing()) {
                    permissionDialog.show();
                }
            }
        }
    }

    /**
     * On API 26 and up, the custom start and stop actions get their own receivers, and the stop
     * receiver also fires when power is disconnected. The USB, connectivity and configuration
     * receivers are registered on every API level.
     */
    public final void registerReceivers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("aldalio.mirror.recorder.start");
            registerReceiver(usbStartReceiver = new USBStartReceiver(), filter);
            IntentFilter stopFilter = new IntentFilter();
            stopFilter.addAction("aldalio.mirror.recorder.stop");
            stopFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            registerReceiver(usbStopReceiver = new USBStopReceiver(), stopFilter);
        }
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        usbFilter.addAction("android.hardware.usb.action.USB_STATE");
        registerReceiver(usbReceiver = new UsbStateReceiver(), usbFilter);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver = new NetworkReceiver(this), filter);
        IntentFilter configFilter = new IntentFilter();
        configFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(orientationReceiver = new OrientationReceiver(), configFilter);
    }

    public class UsbStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only USB_STATE broadcasts are handled here; device attach and detach are received
            // but ignored.
            if (intent.getAction().equals("android.hardware.usb.action.USB_STATE")) {
                if (isDestroyed()) {
                    return;
                }
                // The "connected" extra reads as false when it is absent from the bundle.
                boolean connected = intent.getExtras().getBoolean("connected");
                if (connected) {
                    // Plugging in switches to USB only while this screen is in front, the tools
                    // panel is hidden and AppState.idle is true.
                    if (AppState.currentActivityName.equals("MainActivity")) {
                        if (toolsLayout.getVisibility() != View.VISIBLE && AppState.idle) {
                            switchToUsb(false);
                        }
                    }
                } else {
                    if (usbFragment != null && currentFragment == usbFragment) {
                        usbFragment.showMainPage();
                        switchToWifi(0);
                    }
                    if (mainDialog != null) {
                        if (mainDialog.isShowing()) {
                            mainDialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    /**
     * The argument is stored straight into AppState.idle. true returns to the idle state: it
     * stops mirroring, closes the command, frame and input sockets and clears their AppInfo
     * references. false keeps the sockets and, if mirroring, tells the peer first.
     */
    public void setMirrorState(boolean idle) {
        AppState.idle = idle;
        // Pager swiping follows the idle state, so pages can change only while idle.
        setSwipeEnabled(idle);
        mirrorEnabled = idle;
        if (idle) {
            connecting = false;
            CommonUtil.screenWidth = ScreenUtil.getScreenWidth();
            CommonUtil.screenHeight = ScreenUtil.getScreenHeight();
        }
        // The watchdog is stopped here only when no mirror is running at the time of the call. A
        // call made during a mirror stops the mirror below but leaves the watchdog running.
        if (heartTimer != null && !mirrorRunning) {
            AppState.heartActive = false;
            heartTimer.cancel();
            heartTimer = null;
        }
        if (mirrorRunning) {
            if (!idle) {
                // The peer is told "DisconnectMirror" only on a false call while mirroring. A true
                // call tears everything down without sending it.
                MessageDispatcher.send("DisconnectMirror".getBytes(), true);
            }
            // The stop order is the cast engine, the projection, the projection service if it is
            // running, and then both audio captures; each static reference is cleared after its
            // stop.
            if (MediaProjectionService.castEngine != null) {
                MediaProjectionService.castEngine.stop();
                MediaProjectionService.castEngine = null;
            }
            if (CommonUtil.mediaProjection != null) {
                CommonUtil.mediaProjection.stop();
                CommonUtil.mediaProjection = null;
            }
            if (MediaProjectionService.isRunning) {
                Context context = CommonUtil.appContext;
                context.stopService(new Intent(context, MediaProjectionService.class));
            }
            OpenSLESCast.stopCast();
            AudioCapture.stopCapture();
            mirrorRunning = false;
        }
        if (idle) {
            MirrorService.stopMirror();
            CommandConnection commandConnection = AppInfo.commandConnection;
            if (commandConnection != null) {
                // The writer thread is told to quit before its stream and socket are closed.
                commandConnection.writerThread.quit();
                try {
                    if (commandConnection.outputStream != null) {
                        commandConnection.outputStream.close();
                        commandConnection.outputStream = null;
                    }
                    if (commandConnection.socket != null) {
                        if (!commandConnection.socket.isClosed()) {
                            commandConnection.socket.close();
                            commandConnection.socket = null;
                        }
                    }
                } catch (IOException e) {
                    e.toString();
                }
                AppInfo.commandConnection = null;
            }
            FrameConnection frameConnection = AppInfo.frameConnection;
            if (frameConnection != null) {
                frameConnection.writerThread.quit();
                try {
                    if (frameConnection.outputStream != null) {
                        frameConnection.outputStream.close();
                        frameConnection.outputStream = null;
                    }
                    if (frameConnection.socket != null) {
                        if (!frameConnection.socket.isClosed()) {
                            frameConnection.socket.close();
                            frameConnection.socket = null;
                        }
                    }
                } catch (IOException e) {
                    e.toString();
                }
                AppInfo.frameConnection = null;
            }
            InputReader inputReader = AppInfo.inputReader;
            if (inputReader != null) {
                // A reader already marked stopped is not closed again; only its reference is
                // dropped.
                if (!inputReader.stopped) {
                    inputReader.stopped = true;
                    try {
                        if (inputReader.input != null) {
                            inputReader.input.close();
                            inputReader.input = null;
                        }
                        if (inputReader.socket != null) {
                            if (!inputReader.socket.isClosed()) {
                                inputReader.socket.close();
                                inputReader.socket = null;
                            }
                        }
                    } catch (IOException e) {
                        e.toString();
                    }
                }
                AppInfo.inputReader = null;
            }
        }
        // Any open switch prompt is dismissed on both idle and non-idle calls.
        if (mainDialog != null) {
            if (mainDialog.isShowing()) {
                mainDialog.dismiss();
            }
        }
    }

    /**
     * This has an effect only while the Wi-Fi tab is current and its fragment is ready.
     */
    public void setSwipeEnabled(boolean enable) {
        if (!isDestroyed()) {
            if (currentFragment == wifiFragment) {
                if (wifiFragment.ready) {
                    wifiFragment.viewPager.setCanSwipe(enable);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyShowPopupwindow(ShowPopupEvent event) {
        if (!permissionPopup.isShowing()) {
            permissionPopup.showAtLocation(titleText, Gravity.BOTTOM, 0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skipToFragment(ItemHolder event) {
        // USB goes to the USB tab; nearby, code and QR go to Wi-Fi pages 0, 1 and 2. Any other
        // type is ignored.
        ConnectType connectionType = event.connectType;
        if (connectionType == ConnectType.USB_TYPE) {
            switchToUsb(false);
        } else if (connectionType == ConnectType.WIFI_NEARBY_TYPE) {
            switchToWifi(0);
        } else if (connectionType == ConnectType.WIFI_CODE_TYPE) {
            switchToWifi(1);
        } else if (connectionType == ConnectType.WIFI_QR_TYPE) {
            switchToWifi(2);
        }
    }

    // For USB
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyStartConnecting(ConnectEvent event) {
        // The USB fragment is marked as not connected, and switchToUsb(true) runs its connection
        // check even when the USB tab is already showing.
        if (usbFragment != null) {
            usbFragment.connected = false;
        }
        switchToUsb(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProductName(StringBox name) {
        // The name is stored even after destruction. The label is updated only on the current tab
        // and current Wi-Fi page, and only when that fragment is ready.
        productName = name.value;
        if (!isDestroyed()) {
            if (currentFragment == usbFragment) {
                if (usbFragment != null) {
                    if (usbFragment.ready) {
                        usbFragment.tvMirror.setText(usbFragment.getResources().getString(R.string.usb_mirror_ing) + " " + productName);
                    }
                }
            } else if (currentFragment == wifiFragment) {
                if (wifiFragment != null && wifiFragment.ready) {
                    int currentItem = wifiFragment.viewPager.getCurrentItem();
                    if (currentItem == 0) {
                        NearbyFragment nearbyFragment = wifiFragment.nearbyFragment;
                        if (nearbyFragment.ready) {
                            nearbyFragment.mirrorText.setText(nearbyFragment.getResources().getString(R.string.wifi_mirror_ing) + " " + productName);
                        }
                    } else if (currentItem == 1) {
                        CodeFragment codeFragment = wifiFragment.codeFragment;
                        if (codeFragment.ready) {
                            codeFragment.tvMirror.setText(codeFragment.getResources().getString(R.string.wifi_mirror_ing) + " " + productName);
                        }
                    } else if (currentItem == 2) {
                        QRCodeFragment qrCodeFragment = wifiFragment.qrCodeFragment;
                        if (qrCodeFragment.ready) {
                            qrCodeFragment.tvMirror.setText(qrCodeFragment.getResources().getString(R.string.wifi_mirror_ing) + " " + productName);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showErrorMessage(ErrorEvent event) {
        // The visible tab is reset to its start page. The brand hint is shown for the standard
        // socket abort text, and only on devices whose brand matched.
        if (!isDestroyed()) {
            if (currentFragment == usbFragment) {
                usbFragment.showMainPage();
            } else if (currentFragment == wifiFragment) {
                wifiFragment.resetCurrentPage();
            }
            if (event.message.contains("Software caused connection abort")) {
                if (isHuawei) {
                    if (huaweiDialog != null) {
                        if (!huaweiDialog.isShowing()) {
                            huaweiDialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * The audio callback of startAudioNoise; the capture marks noiseRunning through activity.
     */
    public abstract class CastListener implements AudioCallback {
        /**
         * The enclosing activity, reachable from the anonymous callback.
         */
        public final MainActivity activity = MainActivity.this;
    }

    public final synchronized void startAudioNoise() {
        // Returns at once while noiseRunning is set; onDone clears it. Synchronized, as each start
        // runs on its own Timer thread.
        if (noiseRunning) return;

        connecting = true;
        String[] perms = Permissions.audio;
        boolean audioGranted = AppContext.hasPermissions(MainActivity.this, perms);
        // The grant state is sent before the check. For example, a denied permission sends "false"
        // and returns without starting capture, while connecting is already true.
        MessageDispatcher.send(String.valueOf(audioGranted).getBytes(), false);
        if (!AppContext.hasPermissions(CommonUtil.appContext, perms)) return;
        // Set before the capture thread runs, so a start that comes at once finds it.
        noiseRunning = true;

        AudioCallback noiseCallback = new CastListener() {
            @Override
            public void onData(byte[] pcmData, long timestamp) {
                // Each PCM chunk is written as a length header, the prefix "D", the chunk length,
                // the timestamp and then the PCM bytes. The header counts only the prefix, length
                // and timestamp fields, not the PCM data.
                int dataLen = pcmData.length;
                CommandConnection commandConnection = AppInfo.commandConnection;
                // Chunks are dropped while no command connection exists.
                if (commandConnection != null) {
                    byte[] bytePrefix = "D".getBytes();
                    byte[] lenBytes = AppUtils.intToBytes(dataLen);
                    byte[] tsBytes = AppUtils.longToBytes(timestamp);
                    int totalLength = bytePrefix.length + lenBytes.length + tsBytes.length;
                    byte[] header = AppUtils.intToBytes(totalLength);
                    commandConnection.write(header);
                    commandConnection.write(bytePrefix);
                    commandConnection.write(lenBytes);
                    commandConnection.write(tsBytes);
                    commandConnection.write(pcmData);
                }
            }

            @Override
            public void onDone() {
                noiseRunning = false;
            }
        };
        if (useOpenSles) {
            new Thread(new AudioThreadRunnable(noiseCallback, 0)).start();
        } else {
            new Thread(new AudioThreadRunnable(noiseCallback, 1)).start();
        }
        // "noise_success" is sent right after the thread starts, before any audio data has been
        // written.
        MessageDispatcher.send("noise_success".getBytes(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyRequestMirror(MirrorRequestEvent event) {
        // In the background, only a notification is shown and resumeRequested is set; onResume
        // then clears the waiting view and posts MainTask 1.
        if (AppState.background) {
            showVideoNotification();
            AppState.resumeRequested = true;
        } else if (!isDestroyed()) {
            if (currentFragment == usbFragment) {
                usbFragment.showWaiting(false);
            } else if (currentFragment == wifiFragment) {
                wifiFragment.showWaitingOfCurrent(false);
            }
            requestMediaProjection();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyRequestAudioPermission(AudioPermissionEvent event) {
        // In the background, the request waits until onResume clears audioPermissionPending and
        // posts MainTask 3.
        if (AppState.background) {
            showAudioNotification(true);
            audioPermissionPending = true;
        } else {
            requestAudioPermission();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyStartAudioMirror(BoolBox state) {
        if (AppState.background) {
            // The peer is told "background" before the notification shows.
            MessageDispatcher.send("background".getBytes(), true);
            showAudioNotification(false);
            // While in the background the start is deferred. The flag is parked in savedUseOpenSles
            // and replayed by onResume.
            savedUseOpenSles = state.flag;
            audioMirroring = true;
            audioMirrorPending = true;
        } else {
            // In the foreground, any capture is stopped and the new flag is applied.
            // startAudioNoise runs 200 ms later on a new Timer's thread.
            OpenSLESCast.stopCast();
            AudioCapture.stopCapture();
            useOpenSles = state.flag;
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    startAudioNoise();
                }
            }, 200);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyStopToggleAudio(StopToggleAudioEvent event) {
        // This has an effect only in the background, where it cancels a deferred start that
        // onResume would otherwise replay.
        if (AppState.background) {
            audioMirroring = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyStopAudioMirror(StopAudioEvent event) {
        // The stop takes effect in either state and clears connecting.
        OpenSLESCast.stopCast();
        AudioCapture.stopCapture();
        connecting = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyUpdateResolution(TextBox event) {
        // The value is passed on as a broadcast on the notify action. KEY_NOTIFY names the kind of
        // update, and the text goes in its own extra.
        Intent intent = new Intent("com.aoko.aldalio.mirror.notify");
        intent.putExtra("KEY_NOTIFY", "KEY_NOTIFY_RESOLUTION");
        intent.putExtra("KEY_NOTIFY_RESOLUTION_INFO", event.text);
        sendBroadcast(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyUpdateBitrate(FloatBox event) {
        // The same broadcast carries the float bitrate under the bitrate key.
        Intent intent = new Intent("com.aoko.aldalio.mirror.notify");
        intent.putExtra("KEY_NOTIFY", "KEY_NOTIFY_BITRATE");
        intent.putExtra("KEY_NOTIFY_BITRATE_VALUE", event.value);
        sendBroadcast(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyHeart(HeartEvent event) {
        // Only one watchdog exists at a time; every HeartEvent refreshes the time it checks.
        AppState.heartTime = System.currentTimeMillis();
        if (heartTimer == null) {
            heartTimer = new Timer();
            // Example: a heartbeat at t=0 and none after it. The checks run every second from t=1
            // s, and the one at t=6 s sees 6000 ms and fires; any heartbeat before then resets the
            // wait.
            heartTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() - AppState.heartTime >= 6000) {
                        // This runs on the Timer thread, not the main thread, so heartTimer, which
                        // the main thread also clears and sets, and the UI work are handed to
                        // runOnUiThread.
                        cancel();
                        runOnUiThread(() -> {
                            if (heartTimer != null) heartTimer.cancel();
                            heartTimer = null;
                        });
                        // The heartbeat is marked inactive before UiTask is queued to the main
                        // thread.
                        AppState.heartActive = false;
                        runOnUiThread(new UiTask(MainActivity.this));
                    }
                }
            }, 1000, 1000);
        }
    }

    public class OrientationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Display display = ((WindowManager) CommonUtil.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // getRotation is 0 to 3, giving 0, 90, 180 or 270. 90 and 270 count as landscape; 0
            // and upside-down 180 are portrait.
            int rotation = (display.getRotation() * 90);
            boolean landscape = rotation % 180 != 0;
            // A broadcast goes out only when the orientation class changes. AppState.landscape is
            // updated first, so repeated configuration changes in the same orientation send
            // nothing.
            if (AppState.landscape != landscape) {
                AppState.landscape = landscape;
                Intent orientationEvent = new Intent("com.aoko.aldalio.mirror.notify");
                orientationEvent.putExtra("KEY_NOTIFY", "KEY_NOTIFY_ORIENTATION");
                sendBroadcast(orientationEvent);
            }
        }
    }

    public void showSettingsDialog(String extra) {
        // The reason text is placed in front of the shared settings message. If the dialog is
        // missing or already showing, nothing changes, including its message.
        if (settingsDialog != null && !settingsDialog.isShowing()) {
            String settingsMsg = extra + getResources().getString(R.string.dialog_settings_msg);
            settingsDialog.config.message = settingsMsg;
            settingsDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintUpgradeApp(UpgradeEvent event) {
        // The dialog appears at most once per AppState.upgradeShown cycle. The flag is set only
        // when the dialog is actually shown, so an event that arrives while it is already showing
        // does not set it.
        if (!AppState.upgradeShown) {
            if (upgradeDialog == null) {
                upgradeDialog = new UpgradeDialog(this);
            }
            if (!upgradeDialog.isShowing()) {
                upgradeDialog.show();
                AppState.upgradeShown = true;
            }
        }
    }
}
