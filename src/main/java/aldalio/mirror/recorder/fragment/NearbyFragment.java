/*
 * Drives the nearby-device page of the mirroring flow: a timed scan for devices, the found-device
 * list, and five stacked scroll panels for searching, connecting or waiting, failure, preparing
 * and success, of which the show… methods leave one visible. A scan starts from the start icon, a
 * pull-to-refresh or handler message 2; it posts message 1 to start a half-second countdown
 * Runnable and asks the MirrorClient singleton to search. Connection and mirror state arrive as
 * sticky IntBox events, and state 1 starts a 500 ms Timer poll. The fields scanStarted,
 * scanCountdown, scanTask and pollTimer, plus the shared AppState.idle flag and the activity's
 * swipe switch, are the state these methods hand between each other; stopScan and showSearching
 * put the scan state back to its start.
 */
package aldalio.mirror.recorder.fragment;

import app.state.AppState;
import app.state.CacheHolder;
import app.data.ConnectType;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.ChoiceDialog;
import app.listener.NearbyDeviceListener;
import app.listener.NearbyFragmentClickListener;
import app.listener.NearbyFragmentTimerTask;
import util.AnimUtil;
import app.util.AppUtils;
import app.util.IntBox;
import app.util.ItemHolder;
import app.util.ScreenUtil;

import com.bumptech.glide.Glide;
import app.util.CommonUtil;
import com.jalrotor.lib_tool.base.BaseFragment;
import com.jalrotor.lib_tool.bean.MirrorDeviceInfo;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.activity.UnderStandActivity;
import aldalio.mirror.recorder.adapter.DeviceAdapter;

import app.client.MirrorClient;

import app.network.NetworkChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyFragment extends BaseFragment implements View.OnClickListener {
    public static final int PAGE_INDEX = 0;
    public MainActivity mainActivity;
    /**
     * Message 1 starts the countdown Runnable only when none is queued, so repeated sends cannot
     * stack countdowns. Message 2 ends the pull-to-refresh spinner and then starts a fresh scan.
     */
    public final Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (scanTask == null) {
                        scanTask = new ScanCountdownTask();
                        handler.post(scanTask);
                    }
                    break;
                case 2:
                    refreshLayout.setRefreshing(false);
                    startScan();
                    break;
            }
        }
    };
    public NetworkChecker networkChecker;
    public FrameLayout scanningLayout;
    public TextView hintText;
    public ImageView scanningIcon, ivMirror, iv_loading, iv_start_scan, iv_scaning_bg, iv_scan_top;
    public RecyclerView rlvDevice;
    public TextView scanningHint;
    public TextView pcText;
    public TextView otherTypeText;
    public FrameLayout otherTypeLayout;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Guards startScan against re-entry while a scan runs; the countdown end and showSearching
     * clear it, while stopScan leaves it set.
     */
    public boolean scanStarted = false;

    public DeviceAdapter deviceAdapter;
    /**
     * Same list object handed to DeviceAdapter, so clearing it here and calling
     * notifyDataSetChanged empties the shown list.
     */
    public final List<MirrorDeviceInfo> devices = new ArrayList<>();
    public boolean connectFailed;
    /**
     * Repeating poll started for connection state 1; stopScan cancels it and sets it to null so a
     * later state 1 event can start a new one.
     */
    public Timer pollTimer;

    /**
     * Counts the scan down in half-second ticks; when it reaches zero the scan ends.
     */
    public class ScanCountdownTask implements Runnable {
        @Override
        public void run() {
            // Reposting before the zero check means a tick is always queued; at zero
            // removeCallbacks drops that queued repost, or the countdown would run on into
            // negative values.
            scanCountdown--;
            handler.postDelayed(this, 500);
            // Only even values update the text, showing seconds left: 38 shows 19, 2 shows 1, 0
            // shows 0.
            if (scanCountdown % 2 == 0 && scanningHint != null) {
                scanningHint.setText(getResources().getString(R.string.str_scaning) + " ( " + scanCountdown / 2 + " )…");
            }

            if (scanningLayout != null && scanningLayout.getVisibility() != View.VISIBLE) {
                AnimUtil.fadeIn(scanningLayout);
            }

            if (scanningHint.getVisibility() != View.VISIBLE) {
                scanningHint.setVisibility(View.VISIBLE);
            }
            // Starting from 40 the first run is posted at once and each later one 500 ms apart, so
            // the fortieth run reaches zero about 19.5 seconds after the scan starts.
            if (scanCountdown == 0) {
                handler.removeCallbacks(scanTask);
                scanTask = null;
                // Resets the counter to 40 so the next scan gets the full 20-second window again.
                scanCountdown = 40;
                scanStarted = false;
                // Idle and page swiping come back only if the search panel is still the visible
                // one; any other panel keeps the page locked.
                if (searchScroll.getVisibility() == View.VISIBLE) {
                    AppState.idle = true;
                    mainActivity.setSwipeEnabled(true);
                }
                // showScanFailure changes the views only when no device was found; with results
                // the list stays on screen.
                mainActivity.runOnUiThread(() -> showScanFailure());
            }
        }
    }

    public ScanCountdownTask scanTask;
    /**
     * Counts half-second ticks, so 40 is a 20-second scan, matching the "( 20 )" shown when
     * startScan begins.
     */
    public int scanCountdown = 40;
    public NestedScrollView searchScroll, stateIngScroll, failureScroll, prepareScroll, successScroll;

    public TextView ingTypeText, failureTypeText, mirrorText;
    public Button tryButton, cancelButton, disconnectButton;
    public LinearLayout recommendLayout;
    public ChoiceDialog disconnectDialog;
    /**
     * Set by connection state 0; once true, showWaitingState does nothing.
     */
    public boolean mirrorConnected = false;
    public LinearLayout startLayout, resultLayout;

    @Override
    public boolean isCodeFragment() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_nearby;
    }

    @Override
    public void initViews(@NonNull View view) {
        ImageView iv_loading_pic = view.findViewById(R.id.iv_loading);
        recommendLayout = view.findViewById(R.id.nearby_recommend);
        startLayout = view.findViewById(R.id.ll_start);
        resultLayout = view.findViewById(R.id.ll_result);
        scanningLayout = view.findViewById(R.id.fl_scaning);
        hintText = view.findViewById(R.id.tv_hint);
        ImageView scanningHintIcon = view.findViewById(R.id.iv_start_scan);
        ImageView scanningBgIcon = view.findViewById(R.id.iv_scaning_bg);
        scanningIcon = view.findViewById(R.id.iv_scaning);
        ImageView scanningTopIcon = view.findViewById(R.id.iv_scan_top);
        scanningHint = view.findViewById(R.id.tv_scaning_hint);
        pcText = view.findViewById(R.id.tv_pc);
        otherTypeText = view.findViewById(R.id.tv_other_type);
        otherTypeLayout = view.findViewById(R.id.fl_other_type);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        RecyclerView recyclerView = view.findViewById(R.id.rlv_device);

        searchScroll = view.findViewById(R.id.scroll_search);
        stateIngScroll = view.findViewById(R.id.scroll_state_ing);
        failureScroll = view.findViewById(R.id.scroll_state_failure);
        prepareScroll = view.findViewById(R.id.scroll_mirror_prepare);
        successScroll = view.findViewById(R.id.scroll_mirror_success);

        ingTypeText = view.findViewById(R.id.tv_ing_type);
        failureTypeText = view.findViewById(R.id.tv_failure_type);
        mirrorText = view.findViewById(R.id.tv_mirror);
        ImageView iv_mirror = view.findViewById(R.id.iv_mirror);
        tryButton = view.findViewById(R.id.btn_try);
        cancelButton = view.findViewById(R.id.btn_cancel);
        disconnectButton = view.findViewById(R.id.btn_disconnect);


        // NetworkChecker is built from the host activity and read by startScan before each device
        // search.
        networkChecker = new NetworkChecker(requireActivity());

        view.findViewById(R.id.iv_start_scan).setOnClickListener(this);
        view.findViewById(R.id.tv_pc).setOnClickListener(this);
        view.findViewById(R.id.tv_nearby_to_qr).setOnClickListener(this);
        view.findViewById(R.id.ll_qr).setOnClickListener(this);
        view.findViewById(R.id.ll_code).setOnClickListener(this);
        view.findViewById(R.id.ll_usb).setOnClickListener(this);
        view.findViewById(R.id.btn_start_mirror).setOnClickListener(this);
        view.findViewById(R.id.btn_disconnect).setOnClickListener(this);
        view.findViewById(R.id.btn_disconnect_mirror).setOnClickListener(this);

        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading_pic);
        iv_mirror.setImageResource(R.drawable.wifi_pic);

        // The dialog is built once per view setup; on confirm, and only if the app is not idle, it
        // switches to the preparing panel and passes false to setMirrorState.
        disconnectDialog = new ChoiceDialog(mainActivity);
        disconnectDialog.config.title = getResources().getString(R.string.str_disconnect_mirror);
        disconnectDialog.config.message = getResources().getString(R.string.disconnect_msg);
        disconnectDialog.callback = new ChoiceDialog.ChoiceCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                if (!AppState.idle) {
                    showMirrorPreparing();
                    mainActivity.setMirrorState(false);
                }
            }
        };

        // Sizes scale with screen width: at 1080 px the start icon is 648 px square, the scan icon
        // and its background 270 px, and the top icon 90 px.
        int screenWidth = ScreenUtil.getScreenWidth();
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(screenWidth * 3 / 5, screenWidth * 3 / 5);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        scanningHintIcon.setLayoutParams(layoutParams1);

        int scanIconSize = screenWidth / 4;
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(scanIconSize, scanIconSize);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        scanningBgIcon.setLayoutParams(layoutParams2);
        // The scan icon and its background share one params object, so they always have the same
        // size and stay centred on each other.
        scanningIcon.setLayoutParams(layoutParams2);

        int topIconSize = scanIconSize / 3;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(topIconSize, topIconSize);
        layoutParams.gravity = Gravity.CENTER;
        scanningTopIcon.setLayoutParams(layoutParams);

        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));

        int spacing = 20;
        recyclerView.addItemDecoration(new ItemSpacingDecoration(spacing));

        deviceAdapter = new DeviceAdapter(mainActivity, devices);
        recyclerView.setAdapter(deviceAdapter);
        // The same NearbyDeviceListener class serves three roles, told apart by the mode: 0 for
        // list items, 1 for pull-to-refresh, and 2 for the client's search callback.
        deviceAdapter.listener = new NearbyDeviceListener(this, 0);

        // Pull-to-refresh starts disabled; startScan disables it again when a scan begins.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_main));
        refreshLayout.setOnRefreshListener(new NearbyDeviceListener(this, 1));
    }

    /**
     * Adds a fixed pixel gap on the left, right and top of every list item; the example here uses
     * 20.
     */
    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;

            if (parent.getChildPosition(view) == 0) {
                outRect.top = spacing;
            }
        }
    }

    @Override
    public void initFragmentData() {
        // mainActivity is taken from the host activity here and used by most of the methods below,
        // so they expect this to have run.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start_scan:
                startScan();
                break;

            case R.id.tv_nearby_to_qr:
            case R.id.ll_qr:
                // The QR, code and USB entries send an ItemHolder with the chosen ConnectType
                // through AppUtils.post and do not change this page.
                AppUtils.post(new ItemHolder(ConnectType.WIFI_QR_TYPE));
                break;

            case R.id.tv_pc:
                startActivity(new Intent(mainActivity, UnderStandActivity.class));
                break;

            case R.id.ll_code:
                AppUtils.post(new ItemHolder(ConnectType.WIFI_CODE_TYPE));
                break;

            case R.id.ll_usb:
                AppUtils.post(new ItemHolder(ConnectType.USB_TYPE));
                break;

            case R.id.btn_start_mirror:
                // The panel switches to waiting with the mirror text (false), which also stops the
                // client's search, before the media projection request is made.
                showWaitingState(false);
                mainActivity.requestMediaProjection();
                break;

            case R.id.btn_disconnect:
                showSearching();
                break;

            case R.id.btn_disconnect_mirror:
                if (disconnectDialog != null && !disconnectDialog.isShowing()) {
                    disconnectDialog.show();
                }
                break;
        }
    }

    public final void startScan() {
        // Ignored before the views are ready and while a scan is already running, so extra taps or
        // refreshes do not restart the countdown.
        if (!ready) return;
        if (scanStarted) return;
        scanStarted = true;
        // Marks the app busy and locks page swiping for the whole scan; the countdown end or
        // showSearching undoes this.
        AppState.idle = false;
        mainActivity.setSwipeEnabled(false);

        if (startLayout != null && startLayout.getVisibility() != View.GONE) {
            startLayout.setVisibility(View.GONE);
        }

        if (resultLayout != null && resultLayout.getVisibility() != View.VISIBLE) {
            resultLayout.setVisibility(View.VISIBLE);
        }

        if (scanningLayout != null && scanningLayout.getVisibility() != View.VISIBLE) {
            AnimUtil.fadeIn(scanningLayout);
        }
        if (scanningHint != null) {
            scanningHint.setText(getResources().getString(R.string.str_scaning) + " ( 20 )…");
        }

        if (scanningHint != null) {
            scanningHint.setVisibility(View.VISIBLE);
        }
        // Runs after scanStarted is set to true, so the refresh area gets the shorter scanning
        // height.
        updateRefreshHeight();
        refreshLayout.setEnabled(false);
        // The countdown and spin animation start before the network check, so with no network the
        // message shows but the countdown still runs out and ends in showScanFailure.
        handler.sendEmptyMessage(1);
        Animation animation = AnimationUtils.loadAnimation(mainActivity, R.anim.anim_rotate);
        animation.setInterpolator(new LinearInterpolator());
        scanningIcon.startAnimation(animation);

        if (!ready) return;

        if (!networkChecker.isNetworkAvailable()) {
            CommonUtil.showMessage(getView(), getResources().getString(R.string.error_network));
            return;
        }

        // Stops any earlier client session before the port and keep-alive settings are changed and
        // a new search begins on port 23457.
        MirrorClient.getInstance().stop();
        MirrorClient mirrorClient = MirrorClient.getInstance();
        mirrorClient.port = 23457;
        mirrorClient.keepAlive = false;
        mirrorClient.startSearch(mainActivity, new NearbyDeviceListener(this, 2));
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void stopScan() {
        // Clears the local list and the CacheHolder copy, then cancels the countdown, the spin,
        // the poll timer and the client, in that order; scanStarted and scanCountdown are reset by
        // showSearching.
        devices.clear();
        deviceAdapter.notifyDataSetChanged();
        CacheHolder.devices.clear();
        if (scanTask != null) {
            handler.removeCallbacks(scanTask);
            scanTask = null;
        }
        if (scanningIcon != null && scanningIcon.getAnimation() != null) {
            scanningIcon.clearAnimation();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        MirrorClient.getInstance().stop();
    }

    public void showSearching() {
        if (!ready) return;
        // If the search panel already shows, it returns early when the start layout is visible or
        // the result layout is hidden; otherwise it swaps result back to start and goes on with
        // the full reset.
        if (searchScroll.getVisibility() == View.VISIBLE) {
            if (startLayout == null || startLayout.getVisibility() == View.VISIBLE) return;
            if (resultLayout == null || resultLayout.getVisibility() != View.VISIBLE) return;
            resultLayout.setVisibility(View.GONE);
            startLayout.setVisibility(View.VISIBLE);
        }
        stateIngScroll.setVisibility(View.GONE);
        prepareScroll.setVisibility(View.GONE);
        failureScroll.setVisibility(View.GONE);
        successScroll.setVisibility(View.GONE);
        searchScroll.setVisibility(View.VISIBLE);
        if (!ready) return;

        scanStarted = false;
        // Clearing the flag and counter here lets the next startScan pass its re-entry check with
        // a full 40-tick countdown.
        scanCountdown = 40;
        startLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        pcText.setVisibility(View.VISIBLE);
        otherTypeText.setVisibility(View.GONE);
        if (otherTypeLayout != null) {
            otherTypeLayout.setVisibility(View.GONE);
        }

        String hintInfo = getResources().getString(R.string.search_hint);
        int color = getResources().getColor(R.color.color_normal_text);
        if (ready) {
            hintText.setText(hintInfo);
            hintText.setTextColor(color);
        }
        // Ends any running scan and client session, tells the activity the mirror state is true,
        // and closes an open disconnect dialog.
        stopScan();
        mainActivity.setMirrorState(true);
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }
    }

    public final void showScanFailure() {
        if (!ready) return;
        // With zero devices the page returns to the start layout, hides the desktop link, and
        // shows the other connection options with the failure hint and colour.
        if (devices.size() == 0) {
            if (startLayout != null) {
                startLayout.setVisibility(View.VISIBLE);
            }
            if (resultLayout != null) {
                resultLayout.setVisibility(View.GONE);
            }
            pcText.setVisibility(View.GONE);
            otherTypeText.setVisibility(View.VISIBLE);
            if (otherTypeLayout != null) {
                otherTypeLayout.setVisibility(View.VISIBLE);
            }
            String hintInfo = getResources().getString(R.string.str_scan_failure_hint);
            int color = getResources().getColor(R.color.color_scan_failure);
            if (ready) {
                hintText.setText(hintInfo);
                hintText.setTextColor(color);
            }
        }
    }

    /**
     * Sticky, so the last posted state is delivered again when the fragment subscribes. Events are
     * ignored unless the Wi-Fi pager has this page (PAGE_INDEX, index 0) selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void notifyConnectAndMirrorState(IntBox intBox) {
        // Reads the selected page index from the activity's wifiFragment, so mainActivity and that
        // fragment must exist when a sticky event arrives.
        int selectedPage = mainActivity.wifiFragment.selectedIndex;
        if (selectedPage != PAGE_INDEX) return;
        int state = intBox.value;
        // State 1 starts the 500 ms poll only once, and never after a failure has set
        // connectFailed; state -1 shows the connection failure panel; state 0 marks the mirror
        // connected and returns to searching.
        if (state == 1) {
            if (pollTimer == null && !connectFailed) {
                pollTimer = new Timer();
                pollTimer.schedule(new NearbyFragmentTimerTask(this), 0, 500);
            }
        } else if (state == -1) {
            connectFailed = true;
            showConnectFailure(true);
        } else if (state == 0) {
            mirrorConnected = true;
            showSearching();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs only when mainActivity.savedState is null: it stops the scan and client and
        // closes and drops the dialog.
        if (mainActivity != null && mainActivity.savedState == null) {
            stopScan();

            if (disconnectDialog != null) {
                if (disconnectDialog.isShowing()) {
                    disconnectDialog.dismiss();
                }
                disconnectDialog = null;
            }
        }
    }

    public void showMirrorPreparing() {
        if (!ready) {
            return;
        }
        // Moving to the preparing panel marks the app busy and locks swiping, then shows the
        // disconnect button.
        AppState.idle = false;
        mainActivity.setSwipeEnabled(false);
        searchScroll.setVisibility(View.GONE);
        stateIngScroll.setVisibility(View.GONE);
        successScroll.setVisibility(View.GONE);
        failureScroll.setVisibility(View.GONE);
        prepareScroll.setVisibility(View.VISIBLE);
        disconnectButton.setVisibility(View.VISIBLE);
    }

    /**
     * true shows the connect-waiting text and false the mirror-waiting text; only false also stops
     * the client. The cancel button gets the same flag with action 0.
     */
    public void showWaitingState(boolean connectFlag) {
        if (!ready) return;
        if (mirrorConnected) {
            return;
        }
        AppState.idle = false;
        mainActivity.setSwipeEnabled(false);
        searchScroll.setVisibility(View.GONE);
        prepareScroll.setVisibility(View.GONE);
        failureScroll.setVisibility(View.GONE);
        successScroll.setVisibility(View.GONE);
        stateIngScroll.setVisibility(View.VISIBLE);
        if (ingTypeText != null) {
            ingTypeText.setText(getResources().getString(connectFlag ? R.string.connect_waiting : R.string.mirror_waiting));
        }
        cancelButton.setOnClickListener(new NearbyFragmentClickListener(this, connectFlag, 0));
        if (!connectFlag) MirrorClient.getInstance().stop();
    }

    public void showConnectFailure(boolean connectTypeFlag) {
        if (!ready) {
            return;
        }
        // For a connection failure (true) the app goes idle and swiping is allowed again; for a
        // mirror failure (false) both stay locked.
        AppState.idle = connectTypeFlag;
        mainActivity.setSwipeEnabled(connectTypeFlag);
        searchScroll.setVisibility(View.GONE);
        prepareScroll.setVisibility(View.GONE);
        stateIngScroll.setVisibility(View.GONE);
        successScroll.setVisibility(View.GONE);
        tryButton.setVisibility(View.VISIBLE);
        failureScroll.setVisibility(View.VISIBLE);
        if (failureTypeText != null) {
            failureTypeText.setText(getResources().getString(connectTypeFlag ? R.string.connect_failure : R.string.mirror_failure));
        }
        // The retry button gets the same flag with action 1; a connection failure also stops the
        // client and shows the recommended options, while a mirror failure hides them.
        tryButton.setOnClickListener(new NearbyFragmentClickListener(this, connectTypeFlag, 1));
        if (connectTypeFlag) {
            MirrorClient.getInstance().stop();
            if (recommendLayout != null) {
                recommendLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (recommendLayout != null) {
                recommendLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void updateRefreshHeight() {
        if (!ready) return;
        int screenWidth = ScreenUtil.getScreenWidth();
        LinearLayout.LayoutParams layoutParams;
        // With no known content height the refresh area falls back to a third of the screen width.
        // Otherwise a scan takes 100 dp plus a quarter width from the height, else 50 dp; for
        // example a 1800 px height, 1080 px width and 3× density give 1800 − (300 + 270) = 1230 px
        // while scanning.
        if (mainActivity.contentHeight <= 0) {
            layoutParams = new LinearLayout.LayoutParams(screenWidth, ScreenUtil.getScreenWidth() / 3);
        } else if (scanStarted) {
            layoutParams = new LinearLayout.LayoutParams(screenWidth, mainActivity.contentHeight - (ScreenUtil.dpToPx(mainActivity, 100.0F) + screenWidth / 4));
        } else {
            layoutParams = new LinearLayout.LayoutParams(screenWidth, mainActivity.contentHeight - ScreenUtil.dpToPx(mainActivity, 50.0F));
        }
        refreshLayout.setLayoutParams(layoutParams);
    }
}
