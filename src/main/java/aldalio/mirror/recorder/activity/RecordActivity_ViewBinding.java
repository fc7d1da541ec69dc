package aldalio.mirror.recorder.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldalio.mirror.recorder.R;

/**
 * Binds RecordActivity's recording controls and routes clicks from twelve views to its one
 * onViewClicked(View) method. Every clickable view here also gets an activity field.
 */
public class RecordActivity_ViewBinding implements Unbinder {
    public RecordActivity target;

    /**
     * Kept apart from the activity fields so unbind() can detach listeners after those fields are
     * nulled.
     */
    public View viewFlBack;
    public View viewBtnPermission;
    public View viewBtnResolution;
    public View viewLlSwitchAudio;
    public View viewLlSwitchAuth;
    public View viewBtnTimeSet;
    public View viewBtnStart;
    public View viewBtnStop;
    public View viewBtnHistory;
    public View viewFlResolution;
    public View viewTvPort;
    public View viewTvLand;

    @UiThread
    public RecordActivity_ViewBinding(RecordActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The field is spelled flback, lower-case b, and the message text must match it.
        View view = Utils.findRequiredView(source, R.id.fl_back, "field 'flback' and method 'onViewClicked'");
        target.flback = Utils.castView(view, R.id.fl_back, "field 'flback'", FrameLayout.class);
        viewFlBack = view;
        // The listener captures the constructor parameter, not the field, so it outlives the
        // nulling of target. DebouncingOnClickListener discards a click that arrives before the
        // main thread has handled the previous one, even a click on another bound view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // One handler serves all twelve views; it must tell them apart from v.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_permission, "field 'btnPermission' and method 'onViewClicked'");
        target.btnPermission = Utils.castView(view, R.id.btn_permission, "field 'btnPermission'", Button.class);
        viewBtnPermission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_resolution, "field 'btnResolution' and method 'onViewClicked'");
        target.btnResolution = Utils.castView(view, R.id.btn_resolution, "field 'btnResolution'", Button.class);
        viewBtnResolution = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_switch_audio, "field 'llSwitchAudio' and method 'onViewClicked'");
        target.llSwitchAudio = Utils.castView(view, R.id.ll_switch_audio, "field 'llSwitchAudio'", LinearLayout.class);
        viewLlSwitchAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views; nothing here attaches a listener to them.
        target.tvOn = Utils.findRequiredViewAsType(source, R.id.tv_on, "field 'tvOn'", TextView.class);
        target.tvOff = Utils.findRequiredViewAsType(source, R.id.tv_off, "field 'tvOff'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_switch_auth, "field 'llSwitchAuth' and method 'onViewClicked'");
        target.llSwitchAuth = Utils.castView(view, R.id.ll_switch_auth, "field 'llSwitchAuth'", LinearLayout.class);
        viewLlSwitchAuth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same display-only pattern as tvOn and tvOff, for the auth switch.
        target.tvOnAuth = Utils.findRequiredViewAsType(source, R.id.tv_on_auth, "field 'tvOnAuth'", TextView.class);
        target.tvOffAuth = Utils.findRequiredViewAsType(source, R.id.tv_off_auth, "field 'tvOffAuth'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_time_set, "field 'btnTimeSet' and method 'onViewClicked'");
        target.btnTimeSet = Utils.castView(view, R.id.btn_time_set, "field 'btnTimeSet'", Button.class);
        viewBtnTimeSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The id ll_record_ing binds to the field llRecording. Because the names differ, search
        // for both when renaming.
        target.llRecording = Utils.findRequiredViewAsType(source, R.id.ll_record_ing, "field 'llRecording'", LinearLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);

        // The btn_sr_* ids bind to btnStart, btnStop and btnHistory, without the sr in the field
        // names.
        view = Utils.findRequiredView(source, R.id.btn_sr_start, "field 'btnStart' and method 'onViewClicked'");
        target.btnStart = Utils.castView(view, R.id.btn_sr_start, "field 'btnStart'", Button.class);
        viewBtnStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sr_stop, "field 'btnStop' and method 'onViewClicked'");
        target.btnStop = Utils.castView(view, R.id.btn_sr_stop, "field 'btnStop'", Button.class);
        viewBtnStop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sr_history, "field 'btnHistory' and method 'onViewClicked'");
        target.btnHistory = Utils.castView(view, R.id.btn_sr_history, "field 'btnHistory'", Button.class);
        viewBtnHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_resolution, "field 'flResolution' and method 'onViewClicked'");
        target.flResolution = Utils.castView(view, R.id.fl_resolution, "field 'flResolution'", FrameLayout.class);
        viewFlResolution = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // No listener is attached to the list itself here.
        target.rlvResolution = Utils.findRequiredViewAsType(source, R.id.rlv_resolution, "field 'rlvResolution'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_port, "field 'tvPort' and method 'onViewClicked'");
        target.tvPort = Utils.castView(view, R.id.tv_port, "field 'tvPort'", TextView.class);
        viewTvPort = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_land, "field 'tvLand' and method 'onViewClicked'");
        target.tvLand = Utils.castView(view, R.id.tv_land, "field 'tvLand'", TextView.class);
        viewTvLand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A repeated call throws. target is cleared before the fields so that any later call fails
        // at this check.
        RecordActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        activity.tvTitle = null;
        activity.flback = null;
        activity.btnPermission = null;
        activity.btnResolution = null;
        activity.llSwitchAudio = null;
        activity.tvOn = null;
        activity.tvOff = null;
        activity.llSwitchAuth = null;
        activity.tvOnAuth = null;
        activity.tvOffAuth = null;
        activity.btnTimeSet = null;
        activity.llRecording = null;
        activity.tvTime = null;
        activity.btnStart = null;
        activity.btnStop = null;
        activity.btnHistory = null;
        activity.flResolution = null;
        activity.rlvResolution = null;
        activity.tvPort = null;
        activity.tvLand = null;

        // Every view field is non-null here, because the constructor either filled them all or
        // threw. Removing listeners stops the captured activity from receiving clicks after
        // unbinding.
        viewFlBack.setOnClickListener(null);
        viewFlBack = null;
        viewBtnPermission.setOnClickListener(null);
        viewBtnPermission = null;
        viewBtnResolution.setOnClickListener(null);
        viewBtnResolution = null;
        viewLlSwitchAudio.setOnClickListener(null);
        viewLlSwitchAudio = null;
        viewLlSwitchAuth.setOnClickListener(null);
        viewLlSwitchAuth = null;
        viewBtnTimeSet.setOnClickListener(null);
        viewBtnTimeSet = null;

        viewBtnStart.setOnClickListener(null);
        viewBtnStart = null;
        viewBtnStop.setOnClickListener(null);
        viewBtnStop = null;
        viewBtnHistory.setOnClickListener(null);
        viewBtnHistory = null;
        viewFlResolution.setOnClickListener(null);
        viewFlResolution = null;
        viewTvPort.setOnClickListener(null);
        viewTvPort = null;
        viewTvLand.setOnClickListener(null);
        viewTvLand = null;
    }


}
