/*
 * Runs the USB connection screen with five scroll panels: guidance, waiting, failure, prepare and
 * success. startConnectionCheck shows the waiting panel, posts failureCheck to run 30 s later, and
 * starts a Timer that polls every 500 ms after 2 s until all three AppInfo PC connections exist.
 * At that point deviceReady is set, and either a video notification is raised (in the background)
 * or failureCheck runs on the UI thread (in front). cancelTimer is synchronized on the fragment
 * and ends both the poll and the pending failure. A sticky IntBox 0 event, hiding the fragment, or
 * the disconnect button each return it to the guidance panel.
 */
package aldalio.mirror.recorder.fragment;

import app.state.AppState;
import app.data.ConnectType;

import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.dialog.ChoiceDialog;
import app.listener.USBFragmentClickListener;
import app.listener.USBGuidanceSpan;
import app.util.AppUtils;
import app.util.IntBox;
import app.util.ItemHolder;

import com.bumptech.glide.Glide;
import com.jalrotor.lib_tool.base.BaseFragment;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.activity.UnderStandActivity;

import app.info.AppInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class USBFragment extends BaseFragment implements View.OnClickListener{
    public NestedScrollView usbGuidanceScroll;
    public NestedScrollView usbStateIngScroll;
    public NestedScrollView usbStateFailureScroll;
    public NestedScrollView usbMirrorPrepareScroll;
    public NestedScrollView usbSuccessScroll;
    public MainActivity activity;
    public TextView tvIngType;
    public TextView tvFailureType;
    public TextView tvMirror, tvOpen;
    public ImageView ivMirror, iv_loading;
    public Button btnTry;
    public Button btnCancel;
    public Button btnDisconnect;
    /**
     * Written on the UI thread and on the Timer thread. cancelTimer and the task's own check both
     * hold the fragment's lock, and the task compares this field with its own timer before
     * cancelling.
     */
    public Timer pollTimer;
    /**
     * Bound to the looper of the thread that runs initViews. It holds the delayed failureCheck,
     * and failureCheck also checks it for what=0 messages.
     */
    public Handler handler;
    public ChoiceDialog disconnectDialog;
    public LinearLayout usbRecommend;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_usb;
    }

    @Override
    public void initViews(View view) {
        usbGuidanceScroll = view.findViewById(R.id.scroll_guidance);
        usbStateIngScroll = view.findViewById(R.id.scroll_state_ing);
        usbStateFailureScroll = view.findViewById(R.id.scroll_state_failure);
        usbMirrorPrepareScroll = view.findViewById(R.id.scroll_mirror_prepare);
        usbSuccessScroll = view.findViewById(R.id.scroll_mirror_success);
        tvIngType = view.findViewById(R.id.tv_ing_type);
        tvFailureType = view.findViewById(R.id.tv_failure_type);
        tvMirror = view.findViewById(R.id.tv_mirror);
        ImageView ivMirror = view.findViewById(R.id.iv_mirror);
        btnTry = view.findViewById(R.id.btn_try);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnDisconnect = view.findViewById(R.id.btn_disconnect);
        ImageView ivLoading = view.findViewById(R.id.iv_loading);
        usbRecommend = view.findViewById(R.id.usb_recommend);
        TextView tvOpen = view.findViewById(R.id.tv_open);

        handler=new Handler();

        view.findViewById(R.id.tv_pc).setOnClickListener(this);
        view.findViewById(R.id.tv_usb_to_wifi).setOnClickListener(this);
        view.findViewById(R.id.btn_start_mirror).setOnClickListener(this);
        view.findViewById(R.id.btn_disconnect).setOnClickListener(this);
        view.findViewById(R.id.btn_disconnect_mirror).setOnClickListener(this);

        Glide.with(this)
                .asGif()
                .load(R.drawable.loading)
                .into(ivLoading);
        ivMirror.setImageResource(R.drawable.usb_pic2);
        // The link runs from just after the last U+FF0C character to the end of the text. Example:
        // with length 10 and the character at index 5, the span covers 6 to 10. With no such
        // character, lastIndexOf gives -1, so the start is 0 and the whole text is linked.
        final String text = tvOpen.getText().toString();
        int startIndex = text.lastIndexOf("\uff0c") + 1;
        int endIndex= text.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // All three spans cover the same range, so the underlined, colored text is exactly the
        // part handled by USBGuidanceSpan.
        spannableString.setSpan(new USBGuidanceSpan(this, text), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOpen.setText(spannableString);
        // LinkMovementMethod routes taps in the text to clickable spans. Without it, the spans
        // only change how the text looks.
        tvOpen.setMovementMethod(LinkMovementMethod.getInstance());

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
                        if(!AppState.idle){
                            showPreparePage();
                            activity.setMirrorState(false);
                        }
                    }
                };
    }
    @Override
    public void initFragmentData() {
        activity = (MainActivity) getActivity();
    }

    /**
     * Set by a 0 event. While it is true, showWaiting does nothing. No method in this class sets
     * it back to false.
     */
    public boolean connected =false;
    @Override
    public boolean isCodeFragment() {
        return true;
    }

    /**
     * Sticky, so the last IntBox is redelivered on registration. Events are ignored while the
     * fragment is hidden, and only value 0 changes anything here.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void notifyConnectAndMirrorState(IntBox result) {
        if (isHidden()) {
            return;
        }
        if (result.value == 0) {
             connected = true;
            showMainPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        if (activity != null && activity.savedState == null) {
            if(disconnectDialog != null){
                if(disconnectDialog.isShowing()){
                    disconnectDialog.dismiss();
                }
                disconnectDialog = null;
            }
        }
    }

    /**
     * Same flow as the QR page, except that swiping is not touched. type true uses the USB
     * connect-failure text and shows the recommend panel. The retry listener gets mode 1.
     */
    public void showFailure(boolean type) {
        if (!ready) {
            return;
        }
        AppState.idle = type;
        usbGuidanceScroll.setVisibility(View.GONE);
        usbMirrorPrepareScroll.setVisibility(View.GONE);
        usbStateIngScroll.setVisibility(View.GONE);
        usbSuccessScroll.setVisibility(View.GONE);
        btnTry.setVisibility(View.VISIBLE);
        usbStateFailureScroll.setVisibility(View.VISIBLE);
        tvFailureType.setText(getResources().getString(type ? R.string.usb_connect_failure : R.string.mirror_failure));
        btnTry.setOnClickListener(new USBFragmentClickListener(this, type,1));
        if (type) {
            usbRecommend.setVisibility(View.VISIBLE);
        } else {
            usbRecommend.setVisibility(View.GONE);
        }
    }


    /**
     * Returns without change once a 0 event has set connected. The cancel listener is rebuilt in
     * mode 0 with the current type.
     */
    public void showWaiting(boolean type) {
        if (!ready) {
            return;
        }
        if (connected) {
            return;
        }
        AppState.idle = false;
        usbGuidanceScroll.setVisibility(View.GONE);
        usbMirrorPrepareScroll.setVisibility(View.GONE);
        usbStateFailureScroll.setVisibility(View.GONE);
        usbSuccessScroll.setVisibility(View.GONE);
        usbStateIngScroll.setVisibility(View.VISIBLE);
        tvIngType.setText(getResources().getString(type?R.string.connect_waiting:R.string.mirror_waiting));
        btnCancel.setOnClickListener(new USBFragmentClickListener(this,type,0));
    }

    public void showPreparePage(){
        if(!ready){
            return;
        }
        AppState.idle = false;
        usbGuidanceScroll.setVisibility(View.GONE);
        usbStateIngScroll.setVisibility(View.GONE);
        usbSuccessScroll.setVisibility(View.GONE);
        usbStateFailureScroll.setVisibility(View.GONE);
        usbMirrorPrepareScroll.setVisibility(View.VISIBLE);
        // Unlike the QR page, this one hides the disconnect button on the prepare panel.
        btnDisconnect.setVisibility(View.GONE);
    }

    public void showMainPage(){
        if(!ready){
            return;
        }
        // When the guidance panel is already up, the method returns before cancelTimer and
        // setMirrorState(true).
        if(usbGuidanceScroll.getVisibility() == View.VISIBLE){
            return;
        }
        usbStateIngScroll.setVisibility(View.GONE);
        usbMirrorPrepareScroll.setVisibility(View.GONE);
        usbStateFailureScroll.setVisibility(View.GONE);
        usbSuccessScroll.setVisibility(View.GONE);
        usbGuidanceScroll.setVisibility(View.VISIBLE);
        cancelTimer();
        activity.setMirrorState(true);
        if(disconnectDialog != null && disconnectDialog.isShowing()){
            disconnectDialog.dismiss();
        }
    }

    /**
     * Synchronized because the poll task calls it from the Timer thread while UI code can call it
     * at the same moment.
     */
    public final synchronized void cancelTimer(){
        if(pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        // The 30 s failure ends with the check: connected, reset or destroyed.
        if (handler != null) {
            // Removes only failureCheck, so what=0 messages that failureCheck looks for stay
            // queued.
            handler.removeCallbacks(failureCheck);
        }
    }

    /**
     * Failure trigger. It runs after the 30 s delay, or at once from the poll when the app is in
     * front. It shows connection failure only while visible, before the PC's sockets are all up
     * (deviceReady) and with no what=0 message queued on handler, then stops polling.
     */
    Runnable failureCheck = new Runnable() {
        @Override
        public void run() {
            if (!isHidden() && !deviceReady) {
                if(!handler.hasMessages(0)) {
                    showFailure(true);
                    cancelTimer();
                }
            }
        }
    };
    /**
     * Cleared at the start of each check and set by the poll once all three connections exist.
     * failureCheck reads it to decide whether to show a failure.
     */
    public boolean deviceReady = false;

    /**
     * Order: waiting panel, flag reset, 30 s failure post, then the poll. Example: connections
     * appear at 3.1 s, the tick at 3.5 s sets deviceReady, and cancelTimer removes the 30 s post,
     * so no failure is shown.
     */
    public void startConnectionCheck(){
        showWaiting(true);
        deviceReady = false;
        handler.postDelayed(failureCheck, 30000);
        // deviceReady was just cleared, so this tests only pollTimer. A poll still running is
        // reused and no second timer starts, but the 30 s failure is still posted again.
        if(pollTimer == null && !deviceReady){
            // The local copy lets the task recognise its own timer later, even after the field has
            // been replaced.
            final Timer timer = pollTimer = new Timer();
            timer.schedule(new TimerTask() {
                // Runs on the Timer thread, so failureCheck is handed to the UI thread because it
                // changes views.
                @Override
                public void run() {
                    if(!deviceReady){
                        // While any of the three PC connections is missing, it returns before
                        // cancelTimer, so polling continues.
                        if(AppInfo.frameConnection == null || AppInfo.inputReader == null || AppInfo.commandConnection == null){
                            return;
                        }
                        // Set before failureCheck can run and before cancelling, so neither
                        // failureCheck nor a tick already queued shows the failure.
                        deviceReady = true;
                        // In the background the video notification is shown and onResume asks for
                        // the capture. In front failureCheck runs, which shows nothing now that
                        // deviceReady is set; the PC's start request follows.
                        if(AppState.background){
                            activity.showVideoNotification();
                            AppState.resumeRequested = true;
                        }else{
                            activity.runOnUiThread(failureCheck);
                        }
                    }
                    // Only this check's own timer: a newer check may have made another meanwhile.
                    synchronized (USBFragment.this) {
                        if (pollTimer == timer) {
                            cancelTimer();
                        }
                    }
                }
            },2000,500);
        }
    }

    /**
     * idle is set to false even when the success panel is already visible and the method returns
     * early.
     */
    public void showSuccessPage(){
        if(!ready){
            return;
        }
        AppState.idle = false;
        if(usbSuccessScroll.getVisibility() == View.VISIBLE){
            return;
        }
        usbGuidanceScroll.setVisibility(View.GONE);
        usbStateIngScroll.setVisibility(View.GONE);
        usbMirrorPrepareScroll.setVisibility(View.GONE);
        usbStateFailureScroll.setVisibility(View.GONE);
        usbSuccessScroll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(hidden) {
            // Leaving the page returns it to guidance, which also stops the poll and the pending
            // failure, unless guidance is already visible.
            showMainPage();
        }
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_mirror:
                // The mirroring-waiting panel goes up before the projection request so that it
                // shows while the request is pending.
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
            case R.id.tv_usb_to_wifi:
                // Posts the nearby Wi-Fi type instead of switching screens here. The subscriber of
                // that event does the switch.
                AppUtils.post(new ItemHolder(ConnectType.WIFI_NEARBY_TYPE));
                break;
            case R.id.btn_disconnect_mirror:
                if(disconnectDialog != null && !disconnectDialog.isShowing())
                    disconnectDialog.show();
                break;
        }
    }
}
