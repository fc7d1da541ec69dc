/*
 * Looks up MainActivity's views in its inflated layout, stores them into the activity's fields,
 * and sends clicks from twelve views to the activity's single onViewClicked(View) method through
 * debouncing listeners. The constructor must run on the UI thread once the layout exists; unbind()
 * later reverses it by nulling the activity fields and detaching each listener. The view fields of
 * this class exist so unbind() can reach the clicked views again, including nine that have no
 * activity field at all. A second call to unbind() throws IllegalStateException.
 */
package aldalio.mirror.recorder.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldalio.mirror.recorder.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind(); a null here marks the bindings as
     * already released, which is what makes a repeated unbind() throw.
     */
    public MainActivity target;
    /**
     * Each view field holds one clicked view so unbind() can remove its listener. For rl_tool
     * through ll_record this is the only reference kept, because the activity gets no field for
     * those views.
     */
    public View viewFlSet;
    public View viewFlWifi;
    public View viewFlUsb;
    public View viewRlTool;
    public View viewRlWifi;
    public View viewTvScan;
    public View viewTvShare;
    public View viewLlBoard;
    public View viewLlWord;
    public View viewLlBrower;
    public View viewLlMobiesync;
    public View viewLlRecord;

    /**
     * Each findRequiredView call throws IllegalStateException, quoting the given description, when
     * source has no view with that id, and castView throws when the view is not of the requested
     * class. Steps run top to bottom, so a failure part way leaves the fields and listeners bound
     * before it already set on the activity.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.fl_set, "field 'flSet' and method 'onViewClicked'");
        target.flSet = Utils.castView(view, R.id.fl_set, "field 'flSet'", FrameLayout.class);
        viewFlSet = view;
        // The listener calls the constructor's target parameter, not the field, so nulling the
        // field in unbind() does not stop clicks; only removing the listener does.
        // DebouncingOnClickListener drops a click that arrives before the main thread has
        // re-enabled clicks after an earlier one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All twelve listeners pass only the clicked view, so onViewClicked gets no other
                // clue about which control was pressed.
                target.onViewClicked(v);
            }
        });
        target.llContanierMain = Utils.findRequiredViewAsType(source, R.id.ll_contanier_main, "field 'llContanierMain'", LinearLayout.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'drawerLayout'", DrawerLayout.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.llTools = Utils.findRequiredViewAsType(source, R.id.ll_tools, "field 'llTools'", LinearLayout.class);
        target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
        target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
        target.ivTools = Utils.findRequiredViewAsType(source, R.id.iv_tools, "field 'ivTools'", ImageView.class);
        target.tvTools = Utils.findRequiredViewAsType(source, R.id.tv_tools, "field 'tvTools'", TextView.class);
        // fl_wifi and fl_usb use their own locals instead of reusing view, but bind exactly like
        // fl_set: an activity field plus a listener.
        View flWifiView = Utils.findRequiredView(source, R.id.fl_wifi,"field 'flWifi' and method 'onViewClicked'");
        target.flWifi = Utils.castView(flWifiView, R.id.fl_wifi,"field 'flWifi'",FrameLayout.class);
        viewFlWifi = flWifiView;
        flWifiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View flUsbView = Utils.findRequiredView(source, R.id.fl_usb,"field 'flUSB' and method 'onViewClicked'");
        target.flUSB = Utils.castView(flUsbView, R.id.fl_usb,"field 'flUSB'",FrameLayout.class);
        viewFlUsb = flUsbView;
        flUsbView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tv_qr = Utils.findRequiredViewAsType(source, R.id.tv_qr, "field 'tv_qr'", TextView.class);
        // line_qr is fetched as a plain View with no cast, so any view class under that id is
        // accepted.
        target.lineQr = Utils.findRequiredView(source,R.id.line_qr,"field 'lineQr'");

        // From here on, nine views get a listener only; their description strings name just the
        // method, and the activity has no field for them.
        view = Utils.findRequiredView(source, R.id.rl_tool, "method 'onViewClicked'");
        viewRlTool = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_wifi, "method 'onViewClicked'");
        viewRlWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_scan, "method 'onViewClicked'");
        viewTvScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
        viewTvShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_board, "method 'onViewClicked'");
        viewLlBoard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_word, "method 'onViewClicked'");
        viewLlWord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_brower, "method 'onViewClicked'");
        viewLlBrower = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mobiesync, "method 'onViewClicked'");
        viewLlMobiesync = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_record, "method 'onViewClicked'");
        viewLlRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears target before anything else so a repeated call fails at once, then nulls the fourteen
     * activity fields and, for each of the twelve clicked views, removes the listener before
     * dropping the reference.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            activity.tvTitle = null;
            activity.flSet = null;
            activity.llContanierMain = null;
            activity.drawerLayout = null;
            activity.tvVersion = null;
            activity.llTools = null;
            activity.ivWifi = null;
            activity.tvWifi = null;
            activity.ivTools = null;
            activity.tvTools = null;
            activity.flWifi = null;
            activity.flUSB = null;
            activity.tv_qr = null;
            activity.lineQr = null;
            // The listener is cleared before its view field is nulled; in the reverse order the
            // only handle needed to detach it would already be gone.
            viewFlSet.setOnClickListener(null);
            viewFlSet = null;
            viewFlWifi.setOnClickListener(null);
            viewFlWifi = null;
            viewFlUsb.setOnClickListener(null);
            viewFlUsb = null;
            viewRlTool.setOnClickListener(null);
            viewRlTool = null;
            viewRlWifi.setOnClickListener(null);
            viewRlWifi = null;
            viewTvScan.setOnClickListener(null);
            viewTvScan = null;
            viewTvShare.setOnClickListener(null);
            viewTvShare = null;
            viewLlBoard.setOnClickListener(null);
            viewLlBoard = null;
            viewLlWord.setOnClickListener(null);
            viewLlWord = null;
            viewLlBrower.setOnClickListener(null);
            viewLlBrower = null;
            viewLlMobiesync.setOnClickListener(null);
            viewLlMobiesync = null;
            viewLlRecord.setOnClickListener(null);
            viewLlRecord = null;
        }
    }



}
