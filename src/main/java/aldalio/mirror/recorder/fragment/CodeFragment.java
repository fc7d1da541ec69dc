/*
 * Drives the screen for connecting to a receiver with a four-digit code, where five scroll panels
 * are switched by the show methods, each hiding the other four. Pressing start checks the code,
 * starts MirrorService, shows the waiting panel and calls connectWithCode, which sends the device
 * info and ports through the shared MirrorClient and arms a 30 s timeout on the handler. IntBox
 * events then steer the panels: 1 starts a 500 ms polling timer, -1 shows the failure panel, 0
 * returns to code entry. connectFailed, mirrorStarted, the timer and AppState.idle carry state
 * between these paths, and the ready flag gates every view change.
 */
package aldalio.mirror.recorder.fragment;

import app.state.AppState;
import app.state.CacheHolder;
import app.data.ConnectType;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.dialog.ChoiceDialog;
import app.listener.CodeFragmentClickListener;
import app.listener.CodeFragmentTimerTask;
import app.listener.KeyboardLayoutListener;
import app.util.AppUtils;
import app.util.IntBox;
import app.util.ItemHolder;
import app.util.NotificationHelper;
import app.util.ScreenUtil;

import com.bumptech.glide.Glide;
import app.util.CommonUtil;
import com.jalrotor.lib_socket.tcp.service.MirrorService;
import com.jalrotor.lib_tool.base.BaseFragment;
import com.jalrotor.lib_tool.bean.MirrorDeviceInfo;

import app.context.AppContext;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.activity.UnderStandActivity;
import aldalio.mirror.recorder.widget.PhoneCode;

import app.info.AppInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.client.MirrorClient;

import app.network.NetworkChecker;

import java.util.Timer;

public class CodeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in initFragmentData; onDestroy is the only place that checks it for null.
     */
    public MainActivity mainActivity;
    public Handler handler;
    /**
     * Non-null only while an attempt is polling; created on an IntBox of 1 and cleared by
     * cancelTimer, so repeated 1 events never start a second timer.
     */
    public Timer timer;
    public TextView tvFailureType, tvIngType;
    public Button btnCancel, btnTry, btnDisconnect;
    public TextView tvMirror;
    public ImageView ivMirror, iv_loading;
    public View viewPerch;
    public PhoneCode phoneCodeView;
    public LinearLayout codeRecommend, rootLayout;
    public NetworkChecker networkChecker;
    public NestedScrollView scrollUp, scrollStateIng, scrollStateFailure, scrollMirrorPrepare, scrollMirrorSuccess;
    /**
     * Set by the 30 s timeout or a -1 event; while true, further 1 events start no timer and the
     * timeout does not show the failure again. connectWithCode resets it.
     */
    public boolean connectFailed;
    public ChoiceDialog disconnectDialog;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set on an IntBox of 0; while true, showWaiting does nothing, until btn_start clears it.
     */
    public boolean mirrorStarted = false;

    /**
     * PhoneCode's listener: on the fourth digit PhoneCode starts the connection through fragment.
     */
    public static class CodeFragmentListener implements PhoneCode.InputListener {
        public final CodeFragment fragment;

        public CodeFragmentListener(CodeFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void initFragmentData() {
        // The host must be a MainActivity; the cast throws ClassCastException otherwise.
        this.mainActivity = (MainActivity) getActivity();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_code;
    }

    @Override
    public void initViews(View view) {
        View perchView = view.findViewById(R.id.view_perch);
        rootLayout = view.findViewById(R.id.ll_root);
        phoneCodeView = view.findViewById(R.id.view_code);
        codeRecommend = view.findViewById(R.id.code_recommend);
        ImageView ivLoading = view.findViewById(R.id.iv_loading);
        btnDisconnect = view.findViewById(R.id.btn_disconnect);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnTry = view.findViewById(R.id.btn_try);
        scrollUp = view.findViewById(R.id.scroll_up);
        scrollStateIng = view.findViewById(R.id.scroll_state_ing);
        scrollStateFailure = view.findViewById(R.id.scroll_state_failure);
        scrollMirrorPrepare = view.findViewById(R.id.scroll_mirror_prepare);
        scrollMirrorSuccess = view.findViewById(R.id.scroll_mirror_success);
        tvIngType = view.findViewById(R.id.tv_ing_type);
        tvFailureType = view.findViewById(R.id.tv_failure_type);
        tvMirror = view.findViewById(R.id.tv_mirror);
        ImageView ivMirror = view.findViewById(R.id.iv_mirror);
        // Bound to the looper of the thread running initViews; it carries the connect timeout
        // posted by connectWithCode and is emptied by cancelTimer.
        handler = new Handler();

        view.findViewById(R.id.btn_start).setOnClickListener(this);
        view.findViewById(R.id.tv_pc).setOnClickListener(this);
        view.findViewById(R.id.tv_code_to_usb).setOnClickListener(this);
        view.findViewById(R.id.tv_code_to_qr).setOnClickListener(this);
        view.findViewById(R.id.btn_start_mirror).setOnClickListener(this);
        view.findViewById(R.id.btn_disconnect).setOnClickListener(this);
        view.findViewById(R.id.btn_disconnect_mirror).setOnClickListener(this);

        networkChecker = new NetworkChecker(requireActivity());
        Glide.with(this).asGif().load(R.drawable.loading).into(ivLoading);
        ivMirror.setImageResource(R.drawable.wifi_pic);

        disconnectDialog = new ChoiceDialog(mainActivity);
        disconnectDialog.config.title = getResources().getString(R.string.str_disconnect_mirror);
        disconnectDialog.config.message = getResources().getString(R.string.disconnect_msg);
        disconnectDialog.callback = new ChoiceDialog.ChoiceCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Confirming acts only while AppState.idle is false, that is while a connection or
                // mirror is in progress.
                if (!AppState.idle) {
                    showMirrorPrepare();
                    mainActivity.setMirrorState(false);
                }
            }
        };
        phoneCodeView.setOnInputListener(new CodeFragmentListener(this));

        // 用来解决小分辨率适配问题
        if (ScreenUtil.getScreenHeight() <= 1920) {
            perchView.setVisibility(View.VISIBLE);
        }

        // The listener is created once and reused if the views are rebuilt; onDestroy removes it,
        // but only when savedState is null.
        if (layoutListener == null) {
            layoutListener = new KeyboardLayoutListener(this);
        }
        if (layoutListener != null && rootLayout != null) {
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Returns to code entry: hides the other panels, clears the typed digits, stops the client,
     * empties the device cache, cancels timer and timeout, and closes the dialog. Returning early
     * when scrollUp is already visible means repeated 0 events or clicks do this reset once.
     */
    public void showMain() {
        if (!ready) {
            return;
        }
        if (scrollUp.getVisibility() == View.VISIBLE) {
            return;
        }
        scrollStateIng.setVisibility(View.GONE);
        scrollMirrorPrepare.setVisibility(View.GONE);
        scrollStateFailure.setVisibility(View.GONE);
        scrollMirrorSuccess.setVisibility(View.GONE);
        scrollUp.setVisibility(View.VISIBLE);
        phoneCodeView.codeInput.setText("");
        phoneCodeView.codes.clear();
        phoneCodeView.refreshCodeViews();
        AppInfo.hideKeyboard(requireView());
        MirrorClient.getInstance().stop();
        CacheHolder.devices.clear();
        cancelTimer();
        mainActivity.setMirrorState(true);
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }
    }

    //监听连接状态
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notifyConnectAndMirrorState(IntBox intBox) {
        // Events are ignored unless the Wi-Fi fragment's selectedIndex is 1; as the subscription
        // is sticky, EventBus also delivers the last posted IntBox at registration.
        if (mainActivity.wifiFragment.selectedIndex != 1) {
            return;
        }
        if (intBox.value == 1) {
            //正在连接中
            if (timer == null && !connectFailed) {
                timer = new Timer();
                // First run is immediate, then every 500 ms until cancelTimer.
                timer.schedule(new CodeFragmentTimerTask(this), 0, 500);
            }
        } else if (intBox.value == -1) {
            //连接失败
            connectFailed = true;
            showConnectFailure(true);
        } else if (intBox.value == 0) {
            // mirrorStarted is set before showMain so that a later showWaiting call stays blocked
            // until btn_start resets it.
            mirrorStarted = true;
            showMain();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timer and timeout are cancelled on every destroy; the dialog, client and layout listener
        // are released only when savedState is null.
        cancelTimer();
        if (mainActivity != null && mainActivity.savedState == null) {
            if (disconnectDialog != null) {
                if (disconnectDialog.isShowing()) {
                    disconnectDialog.dismiss();
                }
                disconnectDialog = null;
            }
            MirrorClient.getInstance().stop();
            if (layoutListener != null && rootLayout != null) {
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    /**
     * isConnect true means the code connection failed: AppState.idle and swiping become true, the
     * client is stopped and the code recommendation shown. False means mirroring failed: idle and
     * swiping are set false. btnTry gets a fresh listener carrying isConnect and mode 0.
     */
    public void showConnectFailure(boolean isConnect) {
        if (!ready) {
            return;
        }
        AppState.idle = isConnect;
        mainActivity.setSwipeEnabled(isConnect);
        scrollUp.setVisibility(View.GONE);
        scrollMirrorPrepare.setVisibility(View.GONE);
        scrollStateIng.setVisibility(View.GONE);
        scrollMirrorSuccess.setVisibility(View.GONE);
        btnTry.setVisibility(View.VISIBLE);
        scrollStateFailure.setVisibility(View.VISIBLE);
        tvFailureType.setText(getResources().getString(isConnect ? R.string.connect_failure : R.string.mirror_failure));
        btnTry.setOnClickListener(new CodeFragmentClickListener(this, isConnect, 0));
        if (isConnect) {
            MirrorClient.getInstance().stop();
            codeRecommend.setVisibility(View.VISIBLE);
        } else {
            codeRecommend.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the in-progress panel, marks the app busy and disables swiping; the cancel button gets
     * a listener with isConnect and mode 1. For a mirror start (isConnect false) the client is
     * stopped first.
     */
    public void showWaiting(boolean isConnect) {
        if (!ready) {
            return;
        }
        if (mirrorStarted) {
            return;
        }
        AppState.idle = false;
        mainActivity.setSwipeEnabled(false);
        scrollUp.setVisibility(View.GONE);
        scrollMirrorPrepare.setVisibility(View.GONE);
        scrollStateFailure.setVisibility(View.GONE);
        scrollMirrorSuccess.setVisibility(View.GONE);
        scrollStateIng.setVisibility(View.VISIBLE);
        tvIngType.setText(getResources().getString(isConnect ? R.string.connect_waiting : R.string.mirror_waiting));
        btnCancel.setOnClickListener(new CodeFragmentClickListener(this, isConnect, 1));
        if (!isConnect) {
            MirrorClient.getInstance().stop();
        }
    }

    /**
     * Keeps AppState.idle false and swiping disabled, so the disconnect dialog still acts from
     * this panel.
     */
    public void showMirrorPrepare() {
        if (!ready) {
            return;
        }
        AppState.idle = false;
        mainActivity.setSwipeEnabled(false);
        scrollUp.setVisibility(View.GONE);
        scrollStateIng.setVisibility(View.GONE);
        scrollMirrorSuccess.setVisibility(View.GONE);
        scrollStateFailure.setVisibility(View.GONE);
        scrollMirrorPrepare.setVisibility(View.VISIBLE);
        btnDisconnect.setVisibility(View.VISIBLE);
    }

    /**
     * Can run repeatedly: a null timer is skipped, and removeCallbacksAndMessages(null) drops
     * every pending runnable on the handler, the timeout included.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The 30 s connect timeout ends with the attempt: connected, reset or destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void connectWithCode(String phoneCode) {
        if (!ready) {
            return;
        }
        connectFailed = false;
        // Armed before the network and address checks, so if a check fails the failure panel still
        // appears after 30 s unless cancelTimer runs first.
        handler.postDelayed(() -> {
            if (!connectFailed) {
                connectFailed = true;
                showConnectFailure(true);
            }
        }, 30000);
        if (!networkChecker.isConnected()) {
            CommonUtil.showMessage(getView(), getResources().getString(R.string.error_network));
            return;
        }
        if (TextUtils.isEmpty(AppState.ipAddress) || AppState.ipAddress.equals("0.0.0.0")) {
            CommonUtil.showMessage(getView(), getResources().getString(R.string.error_device));
            return;
        }
        // Any earlier session is stopped before the singleton is reconfigured with port 23457, the
        // JSON of the device info with the three service ports, and no keep-alive.
        MirrorClient.getInstance().stop();
        MirrorDeviceInfo deviceInfo = new MirrorDeviceInfo(phoneCode, AppState.ipAddress,
                MirrorService.port, MirrorService.portVideo,
                MirrorService.portAudio, "Android", 3);
        MirrorClient client = MirrorClient.getInstance();
        client.port = 23457;
        client.message = AppUtils.toJson(deviceInfo);
        client.keepAlive = false;
        client.connect(mainActivity, null);

        // The cached entry holds only the code, not the address or ports; showMain clears the
        // cache.
        deviceInfo = new MirrorDeviceInfo(phoneCode);
        CacheHolder.devices.add(deviceInfo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_disconnect) {
            showMain();

        } else if (id == R.id.btn_disconnect_mirror) {
            // 提示是否断开当前连接
            if (disconnectDialog != null && !disconnectDialog.isShowing()) {
                disconnectDialog.show();
            }
        } else if (id == R.id.btn_start) {
            // 响应Wi-Fi方式连接
            AppInfo.hideKeyboard(requireView());
            String phoneCode = phoneCodeView.getPhoneCode();
            // Accepted only with exactly four characters that AppContext.isValidCode passes; e.g.
            // "123" fails the length check before isValidCode runs.
            if (TextUtils.isEmpty(phoneCode) || phoneCode.length() != 4 || !AppContext.isValidCode(phoneCode)) {
                CommonUtil.showMessage(getView(), getResources().getString(R.string.code_format_hint));
                return;
            }

            // Cleared so that showWaiting, which returns while mirrorStarted is true, shows the
            // waiting panel for this attempt.
            mirrorStarted = false;
            // 开启前台服务
            Notification notification = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = NotificationHelper.createServiceNotification(mainActivity);
            }
            // The third argument is false here, whereas the USB broadcast path passes true.
            MirrorService.startMirror(mainActivity, notification, false);
            showWaiting(true);
            connectWithCode(phoneCode);

        } else if (id == R.id.btn_start_mirror) {
            // 开始镜像
            showWaiting(false);
            // The waiting panel goes up before the projection request, and showWaiting(false) also
            // stops the code client.
            mainActivity.requestMediaProjection();

        } else if (id == R.id.tv_code_to_qr) {
            // Both links post an ItemHolder with a connection type for a subscriber to switch the
            // connection mode.
            AppUtils.post(new ItemHolder(ConnectType.WIFI_QR_TYPE));

        } else if (id == R.id.tv_code_to_usb) {
            AppUtils.post(new ItemHolder(ConnectType.USB_TYPE));

        } else if (id == R.id.tv_pc) {
            startActivity(new Intent(mainActivity, UnderStandActivity.class));

        }

    }
}
