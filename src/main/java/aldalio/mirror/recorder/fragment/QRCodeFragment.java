/*
 * Drives the QR-scan Wi-Fi connection screen through five scroll panels: start, waiting, failure,
 * prepare and success. Each show method hides the other four panels, shows one, and returns early
 * while the base class's ready flag is false. Connection results arrive as sticky EventBus IntBox
 * events on the main thread: 1 starts a 500 ms QRCodeFragmentTimerTask poll, -1 shows connection
 * failure, and 0 returns to the start page. State is shared through the static AppState.idle,
 * CacheHolder.devices and SslHolder.httpClient fields and through MainActivity calls, and
 * WifiFragment reads and changes the public panel fields directly.
 */
package aldalio.mirror.recorder.fragment;

import app.state.AppState;
import app.state.CacheHolder;
import app.data.ConnectType;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.dialog.ChoiceDialog;
import app.listener.QRCodeFragmentClickListener;
import app.listener.QRCodeFragmentTimerTask;
import app.util.AppUtils;
import app.util.IntBox;
import app.util.ItemHolder;
import app.util.SslHolder;

import com.bumptech.glide.Glide;
import com.jalrotor.lib_tool.base.BaseFragment;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.activity.UnderStandActivity;

import okhttp3.OkHttpClient;

import app.network.NetworkChecker;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QRCodeFragment extends BaseFragment implements View.OnClickListener {
    public NestedScrollView qrStartScroll;
    public NestedScrollView qrStateIngScroll;
    public NestedScrollView qrStateFailureScroll;
    public NestedScrollView qrMirrorPrepareScroll;
    public NestedScrollView qrSuccessScroll;
    public MainActivity activity;
    public TextView tvIngType;
    public TextView tvFailureType;
    public TextView tvMirror;
    public ImageView ivMirror, iv_loading;
    public Button btnTry;
    public OkHttpClient httpClient;
    public Button btnCancel;
    public Button btnDisconnect;
    /**
     * Non-null only while the 500 ms poll task is scheduled. cancelTimer cancels it and sets it
     * back to null.
     */
    public Timer pollTimer;
    /**
     * Set by a -1 event. While it is true, a value-1 event starts no poll.
     */
    public boolean connectFailed;
    /**
     * Set by a 0 event and cleared by the start button. While it is true, showWaiting changes
     * nothing, so a late waiting call cannot cover the start page.
     */
    public boolean mirrorSucceeded = false;
    public NetworkChecker networkChecker;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_qr;
    }

    @Override
    public void initViews(View view) {

        qrStartScroll = view.findViewById(R.id.scroll_start);
        qrStateIngScroll = view.findViewById(R.id.scroll_state_ing);
        qrStateFailureScroll = view.findViewById(R.id.scroll_state_failure);
        qrMirrorPrepareScroll = view.findViewById(R.id.scroll_mirror_prepare);
        qrSuccessScroll = view.findViewById(R.id.scroll_mirror_success);
        tvIngType = view.findViewById(R.id.tv_ing_type);
        tvFailureType = view.findViewById(R.id.tv_failure_type);
        tvMirror = view.findViewById(R.id.tv_mirror);
        ImageView ivMirror = view.findViewById(R.id.iv_mirror);
        btnTry = view.findViewById(R.id.btn_try);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnDisconnect = view.findViewById(R.id.btn_disconnect);
        ImageView ivLoading = view.findViewById(R.id.iv_loading);

        // The no-argument Handler binds to the looper of the thread running initViews. cancelTimer
        // removes everything queued on it.
        mHandler = new Handler();

        qrRecommend = view.findViewById(R.id.qr_recommend);

        view.findViewById(R.id.btn_start).setOnClickListener(this);
        view.findViewById(R.id.tv_pc).setOnClickListener(this);
        view.findViewById(R.id.tv_qr_to_usb).setOnClickListener(this);
        view.findViewById(R.id.tv_qr_to_code).setOnClickListener(this);
        view.findViewById(R.id.btn_start_mirror).setOnClickListener(this);
        view.findViewById(R.id.btn_disconnect).setOnClickListener(this);
        view.findViewById(R.id.btn_disconnect_mirror).setOnClickListener(this);

        networkChecker = new NetworkChecker(activity);

        //双重检查，懒创建共享的 HTTP 客户端
        if (SslHolder.httpClient == null) {
            synchronized (SslHolder.class) {
                if (SslHolder.httpClient == null) {
                    OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                    // All three timeouts are 10 seconds.
                    httpClientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
                    httpClientBuilder.readTimeout(10L, TimeUnit.SECONDS);
                    httpClientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
                    httpClientBuilder.retryOnConnectionFailure(true);
                    // Hostname checks go through SslHolder.DelegatingHostnameVerifier instead of
                    // OkHttp's default verifier.
                    httpClientBuilder.hostnameVerifier(new SslHolder.DelegatingHostnameVerifier());
                    SslHolder.httpClient = httpClientBuilder.build();
                }
            }
        }
        // Every instance reuses the one client held in SslHolder.httpClient, so the builder
        // settings above apply only the first time.
        httpClient = SslHolder.httpClient;
        // Animates the spinner on the waiting panel with the loading GIF.
        Glide.with(this)
                .asGif()
                .load(R.drawable.loading)
                .into(ivLoading);
        ivMirror.setImageResource(R.drawable.wifi_pic);

        // A new dialog is built each time the views are created. onDestroy dismisses it and drops
        // it.
        disconnectDialog = new ChoiceDialog(activity);
        disconnectDialog.config.title = getResources().getString(R.string.str_disconnect_mirror);
        disconnectDialog.config.message = getResources().getString(R.string.disconnect_msg);
        // Only cancel does anything. When not idle, it returns to the prepare page and tells
        // the activity mirroring is off.
        disconnectDialog.callback = new ChoiceDialog.ChoiceCallback() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        if (!AppState.idle) {
                            showPreparePage();
                            activity.setMirrorState(false);
                        }
                    }
                };
    }

    public Handler mHandler;

    @Override
    public void initFragmentData() {
        // getActivity() must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) getActivity();
    }

    /**
     * Because the subscription is sticky, the last posted IntBox is delivered again when this
     * fragment registers. Events are ignored unless the QR tab, index 2, is selected. WifiFragment
     * sets the index to -1 while it is hidden.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void notifyConnectAndMirrorState(IntBox result) {
        if (activity.wifiFragment.selectedIndex != 2) {
            return;
        }
        if (result.value == 1) {
            // A repeated value-1 event, such as a sticky redelivery, finds pollTimer set and does
            // not start a second timer. Timeline: first tick at 0 ms, then 500, 1000 and so on.
            if (pollTimer == null && !connectFailed) {
                pollTimer = new Timer();
                pollTimer.schedule(new QRCodeFragmentTimerTask(this), 0, 500);
            }
        } else if (result.value == -1) {
            connectFailed = true;
            // The failure page is shown as a connection failure (true), which also turns swiping
            // on and shows the recommend panel.
            showFailure(connectFailed);
        } else if (result.value == 0) {
            // Set before showMainPage so that a later showWaiting call stays a no-op until the
            // user starts again.
            mirrorSucceeded = true;
            showMainPage();
        }
    }

    /**
     * type true means a connection failure and false a mirroring failure. The same flag is written
     * to AppState.idle and swipe, picks the message, is passed to the retry listener with
     * mode 1, and shows the recommend panel only when true.
     */
    public void showFailure(boolean type) {
        if (!ready) {
            return;
        }
        AppState.idle = type;
        // Swiping between connection types is allowed only after a connection failure, not after a
        // mirroring failure.
        activity.setSwipeEnabled(type);
        qrStartScroll.setVisibility(View.GONE);
        qrMirrorPrepareScroll.setVisibility(View.GONE);
        qrStateIngScroll.setVisibility(View.GONE);
        qrSuccessScroll.setVisibility(View.GONE);
        btnTry.setVisibility(View.VISIBLE);
        qrStateFailureScroll.setVisibility(View.VISIBLE);
        tvFailureType.setText(getResources().getString(type ? R.string.connect_failure : R.string.mirror_failure));
        btnTry.setOnClickListener(new QRCodeFragmentClickListener(this, type,1));
        if (type) {
            qrRecommend.setVisibility(View.VISIBLE);
        } else {
            qrRecommend.setVisibility(View.GONE);
        }
    }


    /**
     * type true shows the connection-waiting text and false the mirroring-waiting text. The cancel
     * button gets a listener in mode 0 carrying the same flag.
     */
    public void showWaiting(boolean type) {
        if (!ready) {
            return;
        }
        if (mirrorSucceeded) {
            return;
        }
        AppState.idle = false;
        activity.setSwipeEnabled(false);
        qrStartScroll.setVisibility(View.GONE);
        qrMirrorPrepareScroll.setVisibility(View.GONE);
        qrStateFailureScroll.setVisibility(View.GONE);
        qrSuccessScroll.setVisibility(View.GONE);
        qrStateIngScroll.setVisibility(View.VISIBLE);

        tvIngType.setText(getResources().getString(type ? R.string.connect_waiting : R.string.mirror_waiting));
        // The listener is rebuilt on every call so that cancel acts on the current wait type.
        btnCancel.setOnClickListener(new QRCodeFragmentClickListener(this, type,0));
    }

    /**
     * Returns at once when the start panel is already visible. Repeated resets, such as
     * WifiFragment page changes, therefore do not clear devices or call setMirrorState(true)
     * again.
     */
    public void showMainPage() {
        if (!ready) {
            return;
        }
        if (qrStartScroll.getVisibility() == View.VISIBLE) {
            return;
        }
        qrStateIngScroll.setVisibility(View.GONE);
        qrMirrorPrepareScroll.setVisibility(View.GONE);
        qrStateFailureScroll.setVisibility(View.GONE);
        qrSuccessScroll.setVisibility(View.GONE);
        qrStartScroll.setVisibility(View.VISIBLE);
        // Empties the shared device cache, so the next scan starts from an empty list.
        CacheHolder.devices.clear();
        // Stops the poll and drops every pending handler callback before the activity state
        // changes.
        cancelTimer();
        activity.setMirrorState(true);
        // Closes a disconnect dialog still on screen, because its confirm would move back to the
        // prepare page.
        if(disconnectDialog != null && disconnectDialog.isShowing()){
            disconnectDialog.dismiss();
        }
    }

    /**
     * Unlike the USB page, this one shows the disconnect button on the prepare panel.
     */
    public void showPreparePage() {
        if (!ready) {
            return;
        }
        AppState.idle = false;
        activity.setSwipeEnabled(false);
        qrStartScroll.setVisibility(View.GONE);
        qrStateIngScroll.setVisibility(View.GONE);
        qrSuccessScroll.setVisibility(View.GONE);
        qrStateFailureScroll.setVisibility(View.GONE);
        qrMirrorPrepareScroll.setVisibility(View.VISIBLE);
        btnDisconnect.setVisibility(View.VISIBLE);
    }

    /**
     * Nulling the field lets notifyConnectAndMirrorState schedule a new timer later. A second call
     * does nothing.
     */
    public final void cancelTimer(){
        if(pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        // The 30 s connect timeout ends with the attempt: connected, reset or destroyed.
        if (mHandler != null) {
            // A null token removes every runnable and message queued on mHandler, not only one
            // callback.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public ChoiceDialog disconnectDialog;
    public LinearLayout qrRecommend;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the Timer thread would keep running the poll task after the fragment is
        // destroyed.
        cancelTimer();
        // The dialog is released only when activity.savedState is null.
        if (activity != null && activity.savedState == null) {
            if(disconnectDialog != null){
                if(disconnectDialog.isShowing()){
                    disconnectDialog.dismiss();
                }
                disconnectDialog = null;
            }
        }
    }

    @Override
    public boolean isCodeFragment() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // Cleared so that showWaiting works again for the new scan.
                mirrorSucceeded = false;
                activity.openScanner();
                break;
            case R.id.btn_start_mirror:
                // The mirroring-waiting panel is shown before the projection request, so it is
                // already up when the result comes back.
                showWaiting(false);
                activity.requestMediaProjection();
                break;
            case R.id.tv_pc:
                Intent intent = new Intent(activity, UnderStandActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_disconnect:
                showMainPage();
                break;
            case R.id.tv_qr_to_code:
                // Posts the code connection type instead of switching pages directly. The listener
                // of that event does the switch.
                AppUtils.post(new ItemHolder(ConnectType.WIFI_CODE_TYPE));
                break;
            case R.id.tv_qr_to_usb:
                AppUtils.post(new ItemHolder(ConnectType.USB_TYPE));
                break;
            case R.id.btn_disconnect_mirror:
                // The guard keeps a second tap from showing the dialog again while it is open.
                if(disconnectDialog != null && !disconnectDialog.isShowing())
                    disconnectDialog.show();
                break;
        }
    }
}
