/*
 * Looks up twenty RecordActivity fields in the inflated layout and hangs a debouncing click
 * listener on twelve of them. The constructor runs first, on the UI thread, once the layout
 * exists; unbind() then nulls the twenty fields and removes the twelve listeners. Its first step
 * clears target, so a second call throws IllegalStateException. Eight fields are display-only:
 * titleText, the four on/off texts, recordingLayout, timeText and resolutionList.
 */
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
 * onClick(View) method. Every clickable view here also gets an activity field.
 */
public class RecordActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor; null means unbind() has already run.
     */
    public RecordActivity target;

    /**
     * One holder per clicked view, read only by unbind(). unbind() nulls the activity's fields
     * before it reaches these, so these are what still let it detach each listener.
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

    /**
     * Each findRequiredView call throws IllegalStateException, quoting the given description, when
     * source lacks the id, and castView throws when the view is not of the requested class, for
     * example a plain TextView under btn_permission where a Button is asked for. Steps run in
     * order, so such a failure leaves earlier fields and listeners already set on the activity.
     */
    @UiThread
    public RecordActivity_ViewBinding(RecordActivity target, View source) {
        this.target = target;

        // tv_title is display-only here: bound as a TextView field with no listener.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.fl_back, "field 'flback' and method 'onClick'");
        target.flback = Utils.castView(view, R.id.fl_back, "field 'flback'", FrameLayout.class);
        viewFlBack = view;
        // The listener calls the constructor's target parameter, not the field, so it keeps firing
        // after unbind() clears the field, until setOnClickListener(null) removes it.
        // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
        // main thread after an earlier one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_permission, "field 'permissionButton' and method 'onClick'");
        target.permissionButton = Utils.castView(view, R.id.btn_permission, "field 'permissionButton'", Button.class);
        viewBtnPermission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btn_resolution and fl_resolution both reach onClick, so the activity can tell them apart
        // only by the View passed in.
        view = Utils.findRequiredView(source, R.id.btn_resolution, "field 'resolutionButton' and method 'onClick'");
        target.resolutionButton = Utils.castView(view, R.id.btn_resolution, "field 'resolutionButton'", Button.class);
        viewBtnResolution = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_switch_audio, "field 'audioSwitchLayout' and method 'onClick'");
        target.audioSwitchLayout = Utils.castView(view, R.id.ll_switch_audio, "field 'audioSwitchLayout'", LinearLayout.class);
        viewLlSwitchAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_on and tv_off get fields but no listener here.
        target.audioOnText = Utils.findRequiredViewAsType(source, R.id.tv_on, "field 'audioOnText'", TextView.class);
        target.audioOffText = Utils.findRequiredViewAsType(source, R.id.tv_off, "field 'audioOffText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_switch_auth, "field 'authSwitchLayout' and method 'onClick'");
        target.authSwitchLayout = Utils.castView(view, R.id.ll_switch_auth, "field 'authSwitchLayout'", LinearLayout.class);
        viewLlSwitchAuth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Same display-only pattern as audioOnText and audioOffText, for the auth switch.
        target.authOnText = Utils.findRequiredViewAsType(source, R.id.tv_on_auth, "field 'authOnText'", TextView.class);
        target.authOffText = Utils.findRequiredViewAsType(source, R.id.tv_off_auth, "field 'authOffText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_time_set, "field 'timeSetButton' and method 'onClick'");
        target.timeSetButton = Utils.castView(view, R.id.btn_time_set, "field 'timeSetButton'", Button.class);
        viewBtnTimeSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The id ll_record_ing binds to the field recordingLayout. Because the names differ, search
        // for both when renaming.
        target.recordingLayout = Utils.findRequiredViewAsType(source, R.id.ll_record_ing, "field 'recordingLayout'", LinearLayout.class);
        // tv_time is a TextView field with no listener.
        target.timeText = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeText'", TextView.class);

        // The btn_sr_* ids bind to startButton, stopButton and historyButton, without the sr in the
        // field names.
        view = Utils.findRequiredView(source, R.id.btn_sr_start, "field 'startButton' and method 'onClick'");
        target.startButton = Utils.castView(view, R.id.btn_sr_start, "field 'startButton'", Button.class);
        viewBtnStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sr_stop, "field 'stopButton' and method 'onClick'");
        target.stopButton = Utils.castView(view, R.id.btn_sr_stop, "field 'stopButton'", Button.class);
        viewBtnStop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sr_history, "field 'historyButton' and method 'onClick'");
        target.historyButton = Utils.castView(view, R.id.btn_sr_history, "field 'historyButton'", Button.class);
        viewBtnHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_resolution, "field 'resolutionLayout' and method 'onClick'");
        target.resolutionLayout = Utils.castView(view, R.id.fl_resolution, "field 'resolutionLayout'", FrameLayout.class);
        viewFlResolution = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rlv_resolution is bound as a RecyclerView field only; no item clicks are wired here.
        target.resolutionList = Utils.findRequiredViewAsType(source, R.id.rlv_resolution, "field 'resolutionList'", RecyclerView.class);
        // tv_port and tv_land are TextViews that also take clicks; castView would accept a Button
        // under these ids too, since Button extends TextView.
        view = Utils.findRequiredView(source, R.id.tv_port, "field 'portraitText' and method 'onClick'");
        target.portraitText = Utils.castView(view, R.id.tv_port, "field 'portraitText'", TextView.class);
        viewTvPort = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_land, "field 'landscapeText' and method 'onClick'");
        target.landscapeText = Utils.castView(view, R.id.tv_land, "field 'landscapeText'", TextView.class);
        viewTvLand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls target first, then the twenty activity fields, then for each of the twelve clicked
     * views removes the listener before dropping the reference. Reversing those last two steps
     * would lose the only handle to the listener.
     */
    @Override
    @CallSuper
    public void unbind() {
        RecordActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        activity.titleText = null;
        activity.flback = null;
        activity.permissionButton = null;
        activity.resolutionButton = null;
        activity.audioSwitchLayout = null;
        activity.audioOnText = null;
        activity.audioOffText = null;
        activity.authSwitchLayout = null;
        activity.authOnText = null;
        activity.authOffText = null;
        activity.timeSetButton = null;
        activity.recordingLayout = null;
        activity.timeText = null;
        activity.startButton = null;
        activity.stopButton = null;
        activity.historyButton = null;
        activity.resolutionLayout = null;
        activity.resolutionList = null;
        activity.portraitText = null;
        activity.landscapeText = null;

        // Without this, a view still attached to a window would go on delivering clicks to the
        // activity after unbinding.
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

        // The start, stop and history buttons, then the resolution and orientation views, get the
        // same two-step release.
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
