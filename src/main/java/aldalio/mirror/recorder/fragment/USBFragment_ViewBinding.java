/*
 * Binds the views of the USB fragment's layout into that fragment's fields and routes five views
 * to its single onClick; unbind later reverses all of it. The constructor runs on the UI thread
 * against the inflated root view, and every lookup is required, so a layout that lacks one of
 * these ids, or holds a view of the wrong class, fails at once with an exception naming the field.
 * The five click views are also kept in this binding, so unbind can detach their listeners even
 * for views the fragment never stores. After one unbind the binding is spent and cannot be reused.
 */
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

public class USBFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which checks it to detect a second call.
   */
  public USBFragment target;

  /**
   * Kept only so unbind can remove this view's listener. pcView through disconnectMirrorView do
   * the same for their views, and four of those five views have no field on the fragment.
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
    // Each findRequiredViewAsType throws when the id is absent from source or the view is not of
    // the given class. The quoted text is used only in that error message.
    target.usbGuidanceScroll = Utils.findRequiredViewAsType(source, R.id.scroll_guidance, "field 'usbGuidanceScroll'", NestedScrollView.class);
    target.usbStateIngScroll = Utils.findRequiredViewAsType(source, R.id.scroll_state_ing, "field 'usbStateIngScroll'", NestedScrollView.class);
    target.usbStateFailureScroll = Utils.findRequiredViewAsType(source, R.id.scroll_state_failure, "field 'usbStateFailureScroll'", NestedScrollView.class);
    target.usbMirrorPrepareScroll = Utils.findRequiredViewAsType(source, R.id.scroll_mirror_prepare, "field 'usbMirrorPrepareScroll'", NestedScrollView.class);
    target.usbSuccessScroll = Utils.findRequiredViewAsType(source, R.id.scroll_mirror_success, "field 'usbSuccessScroll'", NestedScrollView.class);
    target.tvIngType = Utils.findRequiredViewAsType(source, R.id.tv_ing_type, "field 'tvIngType'", TextView.class);
    target.tvFailureType = Utils.findRequiredViewAsType(source, R.id.tv_failure_type, "field 'tvFailureType'", TextView.class);
    target.tvMirror = Utils.findRequiredViewAsType(source, R.id.tv_mirror, "field 'tvMirror'", TextView.class);
    target.ivMirror = Utils.findRequiredViewAsType(source, R.id.iv_mirror, "field 'ivMirror'", ImageView.class);
    target.btnTry = Utils.findRequiredViewAsType(source, R.id.btn_try, "field 'btnTry'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // Looked up once as a plain View, so the same instance is both cast into btnDisconnect and
    // kept in disconnectView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_disconnect, "field 'btnDisconnect' and method 'onClick'");
    target.btnDisconnect = Utils.castView(view, R.id.btn_disconnect, "field 'btnDisconnect'", Button.class);
    disconnectView = view;
    // All five click targets call the same onClick, which must tell them apart by the view
    // it receives. The debouncing listener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views are bound as fields only and get no click handling.
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.usbRecommend = Utils.findRequiredViewAsType(source, R.id.usb_recommend, "field 'usbRecommend'", LinearLayout.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    // The remaining click views are not stored on the fragment, so only this binding holds them.
    view = Utils.findRequiredView(source, R.id.tv_pc, "method 'onClick'");
    pcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_usb_to_wifi, "method 'onClick'");
    usbToWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_mirror, "method 'onClick'");
    startMirrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disconnect_mirror, "method 'onClick'");
    disconnectMirrorView = view;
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
    USBFragment target = this.target;
    // Because target is cleared first, a repeated call stops here instead of reaching the view
    // fields below, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to views of this layout, so it no longer points at views
    // after unbind.
    target.usbGuidanceScroll = null;
    target.usbStateIngScroll = null;
    target.usbStateFailureScroll = null;
    target.usbMirrorPrepareScroll = null;
    target.usbSuccessScroll = null;
    target.tvIngType = null;
    target.tvFailureType = null;
    target.tvMirror = null;
    target.ivMirror = null;
    target.btnTry = null;
    target.btnCancel = null;
    target.btnDisconnect = null;
    target.iv_loading = null;
    target.usbRecommend = null;
    target.tvOpen = null;

    // The anonymous listeners capture the fragment, so each one is removed from its view before
    // this binding's reference is dropped.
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
