/*
 * Connects an UnderStandActivity to its inflated layout. The constructor finds each view by id
 * under source, stores six of them in the activity's fields and gives four views a debounced click
 * listener that calls the activity's single onClick(View). The clicked views are also kept here so
 * that unbind() can detach their listeners after clearing the activity's fields. Construction
 * belongs on the UI thread, and unbind() may run only once.
 */
package aldalio.mirror.recorder.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldalio.mirror.recorder.R;

public class UnderStandActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); the null left behind is what marks the bindings
     * as released.
     */
    public UnderStandActivity target;

    public View viewFlBack;

    public View viewTvOpen;

    public View viewTvCopy;

    public View viewTvShare;

    /**
     * findRequiredView throws when an id is missing under source, so a layout lacking any of these
     * ids fails here rather than leaving a null field.
     */
    @UiThread
    public UnderStandActivity_ViewBinding(final UnderStandActivity target, View source) {
        this.target = target;

        View view;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
        // fl_back is both a stored field and a click target, so it is fetched once as a View and
        // the same reference serves the cast and the listener.
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onClick'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        viewFlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llHint1 = Utils.findRequiredViewAsType(source, R.id.ll_hint_1, "field 'llHint1'", LinearLayout.class);
        target.llHint2 = Utils.findRequiredViewAsType(source, R.id.ll_hint_2, "field 'llHint2'", LinearLayout.class);
        target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint_1, "field 'tvHint1'", TextView.class);
        target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint_2, "field 'tvHint2'", TextView.class);
        // tv_open, tv_copy and tv_share get only a listener; each passes its own View to the
        // shared onClick.
        view = Utils.findRequiredView(source, R.id.tv_open, "method 'onClick'");
        viewTvOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
        viewTvCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        viewTvShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UnderStandActivity target = this.target;
        // Copying target to a local and nulling the field first makes a second call throw before
        // any view is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.flBack = null;
        target.llHint1 = null;
        target.llHint2 = null;
        target.tvHint1 = null;
        target.tvHint2 = null;

        // Dropping each listener releases the anonymous class that captured target, so the views
        // stop keeping the activity reachable.
        viewFlBack.setOnClickListener(null);
        viewFlBack = null;
        viewTvOpen.setOnClickListener(null);
        viewTvOpen = null;
        viewTvCopy.setOnClickListener(null);
        viewTvCopy = null;
        viewTvShare.setOnClickListener(null);
        viewTvShare = null;
    }
}
