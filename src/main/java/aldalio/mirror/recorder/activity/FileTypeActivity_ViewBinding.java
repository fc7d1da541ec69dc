/*
 * Fills five FileTypeActivity fields from the root view (title, back frame, list, loading frame
 * and progress image) and routes back clicks to onClick. unbind() may run once: it nulls target
 * first, then the activity's fields, then removes the back listener through viewFlBack.
 */
package aldalio.mirror.recorder.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldalio.mirror.recorder.R;

/**
 * Binds FileTypeActivity's views. Only fl_back has a click listener, and it routes to
 * target.onClick.
 */
public class FileTypeActivity_ViewBinding implements Unbinder {
    public FileTypeActivity target;

    /**
     * Kept so unbind() can remove the listener after target.flBack has been set to null.
     */
    public View viewFlBack;

    @UiThread
    public FileTypeActivity_ViewBinding(final FileTypeActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Fetched as a plain View first so the one object is cast into flBack, saved and given the
        // listener.
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onClick'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        viewFlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each of these throws if its ID is absent from source or the view is of another class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_file_type, "field 'recyclerView'", RecyclerView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'loadingLayout'", FrameLayout.class);
        target.mIvProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'mIvProgress'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileTypeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.flBack = null;
        target.recyclerView = null;
        target.loadingLayout = null;
        target.mIvProgress = null;

        // Detaching the listener releases the captured target, so the view no longer keeps the
        // activity reachable.
        viewFlBack.setOnClickListener(null);
        viewFlBack = null;
    }
}
