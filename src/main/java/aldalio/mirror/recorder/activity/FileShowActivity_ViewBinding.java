/*
 * Constructing the binding fills four FileShowActivity fields from the root view and attaches one
 * listener; unbind() reverses both and may be called only once. The back frame is stored under the
 * field name fl_back, and viewFlBack keeps the same view so its listener can be removed later.
 */
package aldalio.mirror.recorder.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldalio.mirror.recorder.R;

/**
 * Binds FileShowActivity's views. Only fl_back gets a listener, and it calls target.onClick.
 */
public class FileShowActivity_ViewBinding implements Unbinder {
    public FileShowActivity target;

    /**
     * Same object as target.fl_back, held separately so unbind() still has it after the activity's
     * field is nulled.
     */
    public View viewFlBack;

    @UiThread
    public FileShowActivity_ViewBinding(final FileShowActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'fl_back' and method 'onClick'");
        target.fl_back = Utils.castView(view, R.id.fl_back, "field 'fl_back'", FrameLayout.class);
        viewFlBack = view;
        // The listener captures target, keeping the activity reachable from the back view until
        // unbind() detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.typeList = Utils.findRequiredViewAsType(source, R.id.rlv_file_type, "field 'typeList'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.fl_null, "field 'emptyLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileShowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeat call fail at the null check above.
        this.target = null;

        target.tvTitle = null;
        target.fl_back = null;
        target.typeList = null;
        target.emptyLayout = null;

        viewFlBack.setOnClickListener(null);
        viewFlBack = null;
    }
}
