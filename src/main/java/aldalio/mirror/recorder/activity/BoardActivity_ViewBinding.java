/*
 * Wires BoardActivity's layout to its public fields and click handler in one constructor pass, and
 * tears that down in unbind(). The constructor is the only writer of target and the seven saved
 * View fields, and unbind() reads them back, so it must run after construction and only once. The
 * reset and rollback IDs are split: iv_reset and iv_rollback become fields with no listener, while
 * the frames fl_reset and fl_rollback get listeners but no field. So target.onClick receives those
 * frame views, not the image views.
 */
package aldalio.mirror.recorder.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.widget.BoardView;

/**
 * Binds BoardActivity's views and sends clicks from seven views to target.onClick. unbind()
 * undoes both the fields and the listeners.
 */
public class BoardActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind(); a null value marks the binding as
     * already undone.
     */
    public BoardActivity target;

    /**
     * Kept only so unbind() can remove the listeners. fl_reset and fl_rollback have no field on
     * the activity, so these references are the sole handle to them.
     */
    public View viewFlBack;
    public View viewIvPen;
    public View viewIvColor;
    public View viewFlSave;
    public View viewFlClear;
    public View viewFlReset;
    public View viewFlRollback;

    /**
     * Must be called on the main thread. Every lookup is required: a missing ID or a view of the
     * wrong class throws, and the quoted description string appears only in that error message.
     */
    @UiThread
    public BoardActivity_ViewBinding(final BoardActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Looked up once as a plain View so the same object can be cast into the field, saved for
        // unbind() and given a listener.
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onClick'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        viewFlBack = view;
        // The anonymous listener captures target, so it keeps the activity reachable from the view
        // until unbind() clears it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.boardView = Utils.findRequiredViewAsType(source, R.id.view_board, "field 'boardView'", BoardView.class);
        target.rlBoard = Utils.findRequiredViewAsType(source, R.id.rl_board, "field 'rlBoard'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_pen, "field 'penButton' and method 'onClick'");
        target.penButton = Utils.castView(view, R.id.iv_pen, "field 'penButton'", ImageView.class);
        viewIvPen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_color, "field 'colorButton' and method 'onClick'");
        target.colorButton = Utils.castView(view, R.id.iv_color, "field 'colorButton'", ImageView.class);
        viewIvColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.resetButton = Utils.findRequiredViewAsType(source, R.id.iv_reset, "field 'resetButton'", ImageView.class);
        target.rollbackButton = Utils.findRequiredViewAsType(source, R.id.iv_rollback, "field 'rollbackButton'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.fl_save, "field 'saveLayout' and method 'onClick'");
        target.saveLayout = Utils.castView(view, R.id.fl_save, "field 'saveLayout'", FrameLayout.class);
        viewFlSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_clear, "field 'clearLayout' and method 'onClick'");
        target.clearLayout = Utils.castView(view, R.id.fl_clear, "field 'clearLayout'", FrameLayout.class);
        viewFlClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.widthSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_width, "field 'widthSeekBar'", SeekBar.class);
        target.colorList = Utils.findRequiredViewAsType(source, R.id.rlv_color, "field 'colorList'", RecyclerView.class);
        // Bound by method only: the activity gets no field for this frame, yet its clicks still
        // reach onClick.
        view = Utils.findRequiredView(source, R.id.fl_reset, "method 'onClick'");
        viewFlReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_rollback, "method 'onClick'");
        viewFlRollback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BoardActivity target = this.target;
        // Clearing this.target before anything else makes a second unbind() throw here instead of
        // touching the already-null View fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.flBack = null;
        target.boardView = null;
        target.rlBoard = null;
        target.penButton = null;
        target.colorButton = null;
        target.resetButton = null;
        target.rollbackButton = null;
        target.saveLayout = null;
        target.clearLayout = null;
        target.widthSeekBar = null;
        target.colorList = null;

        // Removing each listener drops its captured target reference, and nulling the saved View
        // releases this object's hold on the view.
        viewFlBack.setOnClickListener(null);
        viewFlBack = null;
        viewIvPen.setOnClickListener(null);
        viewIvPen = null;
        viewIvColor.setOnClickListener(null);
        viewIvColor = null;
        viewFlSave.setOnClickListener(null);
        viewFlSave = null;
        viewFlClear.setOnClickListener(null);
        viewFlClear = null;
        viewFlReset.setOnClickListener(null);
        viewFlReset = null;
        viewFlRollback.setOnClickListener(null);
        viewFlRollback = null;
    }
}
