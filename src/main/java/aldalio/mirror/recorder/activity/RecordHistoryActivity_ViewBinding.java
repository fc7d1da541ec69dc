/*
 * Looks up RecordHistoryActivity's title, record list, divider, bottom bar, selection bar and
 * empty-state layout, and attaches a debouncing click listener to seven views. Only fl_back and
 * tv_select also become activity fields; the listeners on ll_del, ll_trans, ll_complete,
 * tv_select_all and tv_unselect_all are reachable only through this class's fields. unbind() nulls
 * eight activity fields, removes all seven listeners, and throws IllegalStateException when called
 * twice.
 */
package aldalio.mirror.recorder.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldalio.mirror.recorder.R;

/**
 * Binds RecordHistoryActivity's list, selection bar and bottom actions, and routes seven clickable
 * views to onClick(View).
 */
public class RecordHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor; null means unbind() has already run.
     */
    public RecordHistoryActivity target;

    /**
     * Only viewFlBack and viewTvSelect mirror activity fields; the other five are the sole
     * references to their views.
     */
    public View viewFlBack;
    public View viewTvSelect;
    public View viewLlDel;
    public View viewLlTrans;
    public View viewLlComplete;
    public View viewTvSelectAll;
    public View viewTvUnselectAll;

    /**
     * Each findRequiredView call throws IllegalStateException, quoting the description string,
     * when source lacks the id, and castView throws on a wrong view class. A failure part way
     * leaves the earlier fields and listeners in place on the activity.
     */
    @UiThread
    public RecordHistoryActivity_ViewBinding(RecordHistoryActivity target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.fl_back, "field 'flback' and method 'onClick'");
        target.flback = Utils.castView(view, R.id.fl_back, "field 'flback'", FrameLayout.class);
        viewFlBack = view;
        // The listener calls the constructor's target parameter, not the field, so it keeps firing
        // after unbind() clears the field, until the listener itself is removed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.recordList = Utils.findRequiredViewAsType(source, R.id.rlv_sr, "field 'recordList'", RecyclerView.class);
        // view_line is kept as a plain View, so no type check is made on it.
        target.dividerView = Utils.findRequiredView(source, R.id.view_line, "field 'dividerView'");
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'bottomLayout'", LinearLayout.class);

        target.selectLayout = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'selectLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_select, "field 'selectButton' and method 'onClick'");
        target.selectButton = Utils.castView(view, R.id.tv_select, "field 'selectButton'", TextView.class);
        viewTvSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // fl_null is bound as a field only, with no listener.
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.fl_null, "field 'emptyLayout'", FrameLayout.class);
        // The next five views are bound by listener only; their description strings name just the
        // method.
        view = Utils.findRequiredView(source, R.id.ll_del, "method 'onClick'");
        viewLlDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_trans, "method 'onClick'");
        viewLlTrans = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_complete, "method 'onClick'");
        viewLlComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'onClick'");
        viewTvSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_unselect_all, "method 'onClick'");
        viewTvUnselectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls target first, so a repeated call fails at once, then the eight activity fields, then
     * removes each listener before dropping its view reference.
     */
    @Override
    @CallSuper
    public void unbind() {
        RecordHistoryActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        activity.titleView = null;
        activity.flback = null;
        activity.recordList = null;
        activity.dividerView = null;
        activity.bottomLayout = null;
        activity.selectLayout = null;
        activity.selectButton = null;
        activity.emptyLayout = null;

        // Clearing the listener stops a view that is still attached from delivering clicks to the
        // activity after unbinding.
        viewFlBack.setOnClickListener(null);
        viewFlBack = null;
        viewTvSelect.setOnClickListener(null);
        viewTvSelect = null;
        viewLlDel.setOnClickListener(null);
        viewLlDel = null;
        viewLlTrans.setOnClickListener(null);
        viewLlTrans = null;
        viewLlComplete.setOnClickListener(null);
        viewLlComplete = null;
        viewTvSelectAll.setOnClickListener(null);
        viewTvSelectAll = null;
        viewTvUnselectAll.setOnClickListener(null);
        viewTvUnselectAll = null;
    }


}
