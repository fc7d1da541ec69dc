/*
 * Binds the Wi-Fi fragment's three tab frames, their text and line views, and its pager into the
 * fragment's fields, and sends taps on the three frames to the fragment's onClick. Every id is
 * required, so a layout missing any of them fails in the constructor. unbind reverses the work
 * once and throws if called again.
 */
package aldalio.mirror.recorder.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.widget.NoSwipeViewPager;

public class WifiFragment_ViewBinding implements Unbinder {
  public WifiFragment target;

  public View nearbyView;

  public View codeView;

  public View qrView;

  /**
   * Must be called on the UI thread, with the inflated root view as source.
   */
  @UiThread
  public WifiFragment_ViewBinding(final WifiFragment target, View source) {
    this.target = target;

    View view;
    // Each frame is fetched as a View, cast into its FrameLayout field and kept in nearbyView,
    // codeView or qrView, so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.fl_nearby, "field 'flNearby' and method 'onClick'");
    target.flNearby = Utils.castView(view, R.id.fl_nearby, "field 'flNearby'", FrameLayout.class);
    nearbyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_code, "field 'flCode' and method 'onClick'");
    target.flCode = Utils.castView(view, R.id.fl_code, "field 'flCode'", FrameLayout.class);
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_qr, "field 'flQR' and method 'onClick'");
    target.flQR = Utils.castView(view, R.id.fl_qr, "field 'flQR'", FrameLayout.class);
    qrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_nearby = Utils.findRequiredViewAsType(source, R.id.tv_nearby, "field 'tv_nearby'", TextView.class);
    // The line views are bound as plain View, so only their presence is checked, not their class.
    target.lineNearby = Utils.findRequiredView(source, R.id.line_nearby, "field 'lineNearby'");
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.lineCode = Utils.findRequiredView(source, R.id.line_code, "field 'lineCode'");
    target.tv_qr = Utils.findRequiredViewAsType(source, R.id.tv_qr, "field 'tv_qr'", TextView.class);
    target.lineQr = Utils.findRequiredView(source, R.id.line_qr, "field 'lineQr'");
    // The view must be a NoSwipeViewPager, or the lookup throws.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", NoSwipeViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flNearby = null;
    target.flCode = null;
    target.flQR = null;
    target.tv_nearby = null;
    target.lineNearby = null;
    target.tv_code = null;
    target.lineCode = null;
    target.tv_qr = null;
    target.lineQr = null;
    target.viewPager = null;

    // Removing the listeners ends each view's hold on the fragment that the listener captured.
    nearbyView.setOnClickListener(null);
    nearbyView = null;
    codeView.setOnClickListener(null);
    codeView = null;
    qrView.setOnClickListener(null);
    qrView = null;
  }
}
