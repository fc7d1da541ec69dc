/*
 * Fills GuidanceActivity's title, back frame, settings frame and four hint views from the root
 * view. It sends clicks on fl_back and iv_copy to onViewClicked, which tells them apart by ID.
 * unbind() may run once: it nulls target, then the seven fields, then detaches both listeners
 * through the saved views.
 */
package aldalio.mirror.recorder.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldalio.mirror.recorder.R;

public class GuidanceActivity_ViewBinding implements Unbinder {
    public GuidanceActivity target;

    /**
     * Saved so unbind() can detach listeners; iv_copy has no activity field, so viewIvCopy is the
     * only reference to it.
     */
    public View viewFlBack;
    public View viewIvCopy;

    @UiThread
    public GuidanceActivity_ViewBinding(final GuidanceActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        viewFlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flSet = Utils.findRequiredViewAsType(source, R.id.fl_set, "field 'flSet'", FrameLayout.class);
        target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint_1, "field 'tvHint1'", TextView.class);
        target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint_2, "field 'tvHint2'", TextView.class);
        target.tvHint3 = Utils.findRequiredViewAsType(source, R.id.tv_hint_3, "field 'tvHint3'", TextView.class);
        target.tvHint4 = Utils.findRequiredViewAsType(source, R.id.tv_hint_4, "field 'tvHint4'", TextView.class);
        // Bound for its click only; the view is not stored on the activity.
        view = Utils.findRequiredView(source, R.id.iv_copy, "method 'onViewClicked'");
        viewIvCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuidanceActivity target = this.target;
        // target is nulled before the fields, so a second call throws here rather than failing on
        // the null saved views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.flBack = null;
        target.flSet = null;
        target.tvHint1 = null;
        target.tvHint2 = null;
        target.tvHint3 = null;
        target.tvHint4 = null;

        // Removing the listeners drops the anonymous classes that captured target.
        viewFlBack.setOnClickListener(null);
        viewFlBack = null;
        viewIvCopy.setOnClickListener(null);
        viewIvCopy = null;
    }
}
