package aldalio.mirror.recorder.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldalio.mirror.recorder.R;

/**
 * Binds the fragment's view fields and click handlers to the inflated layout, and unbind() undoes
 * it. Each instance binds one target, and that target can be unbound only once.
 */
public class USBFragment_ViewBinding implements Unbinder {
  public USBFragment target;

  /**
   * Views that got a click listener are kept here so unbind() can detach the listener after the
   * target's fields are nulled.
   */
  public View disconnectView;

  public View pcView;

  public View usbToWifiView;

  public View startMirrorView;

  public View disconnectMirrorView;

  @UiThread
  public USBFragment_ViewBinding(final USBFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain every id bound below.
    target.scrollGuidance = Utils.findRequiredViewAsType(source, R.id.scroll_guidance, "field 'scrollGuidance'", NestedScrollView.class);
    target.scroll_connect_or_mirror_ing = Utils.findRequiredViewAsType(source, R.id.scroll_state_ing, "field 'scroll_connect_or_mirror_ing'", NestedScrollView.class);
    target.scroll_connect_or_mirror_failure = Utils.findRequiredViewAsType(source, R.id.scroll_state_failure, "field 'scroll_connect_or_mirror_failure'", NestedScrollView.class);
    target.scroll_mirror_prepare = Utils.findRequiredViewAsType(source, R.id.scroll_mirror_prepare, "field 'scroll_mirror_prepare'", NestedScrollView.class);
    target.scroll_mirror_success = Utils.findRequiredViewAsType(source, R.id.scroll_mirror_success, "field 'scroll_mirror_success'", NestedScrollView.class);
    target.tv_ing_type = Utils.findRequiredViewAsType(source, R.id.tv_ing_type, "field 'tv_ing_type'", TextView.class);
    target.tv_failure_type = Utils.findRequiredViewAsType(source, R.id.tv_failure_type, "field 'tv_failure_type'", TextView.class);
    target.tv_mirror_device = Utils.findRequiredViewAsType(source, R.id.tv_mirror, "field 'tv_mirror_device'", TextView.class);
    target.ivMirror = Utils.findRequiredViewAsType(source, R.id.iv_mirror, "field 'ivMirror'", ImageView.class);
    target.btnTry = Utils.findRequiredViewAsType(source, R.id.btn_try, "field 'btnTry'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // btn_disconnect is both a field and a click target. It is looked up once as a plain View,
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_disconnect, "field 'btnDisconenct' and method 'onViewClicked'");
    target.btnDisconenct = Utils.castView(view, R.id.btn_disconnect, "field 'btnDisconenct'", Button.class);
    disconnectView = view;
    // All five click targets call the same onViewClicked, which must tell them apart by the view
    // it receives. The debouncing listener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.ll_recommend = Utils.findRequiredViewAsType(source, R.id.usb_recommend, "field 'll_recommend'", LinearLayout.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    // tv_pc has no field on the target, so this is the only reference kept for unbind().
    view = Utils.findRequiredView(source, R.id.tv_pc, "method 'onViewClicked'");
    pcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_usb_to_wifi, "method 'onViewClicked'");
    usbToWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_mirror, "method 'onViewClicked'");
    startMirrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disconnect_mirror, "method 'onViewClicked'");
    disconnectMirrorView = view;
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
    USBFragment target = this.target;
    // target is nulled right after this check, so a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollGuidance = null;
    target.scroll_connect_or_mirror_ing = null;
    target.scroll_connect_or_mirror_failure = null;
    target.scroll_mirror_prepare = null;
    target.scroll_mirror_success = null;
    target.tv_ing_type = null;
    target.tv_failure_type = null;
    target.tv_mirror_device = null;
    target.ivMirror = null;
    target.btnTry = null;
    target.btnCancel = null;
    target.btnDisconenct = null;
    target.iv_loading = null;
    target.ll_recommend = null;
    target.tvOpen = null;

    // Each listener holds the fragment. Removing it stops views that outlive the fragment from
    // keeping it reachable.
    disconnectView.setOnClickListener(null);
    disconnectView = null;
    pcView.setOnClickListener(null);
    pcView = null;
    usbToWifiView.setOnClickListener(null);
    usbToWifiView = null;
    startMirrorView.setOnClickListener(null);
    startMirrorView = null;
    disconnectMirrorView.setOnClickListener(null);
    disconnectMirrorView = null;
  }
}
