package aldalio.mirror.recorder.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldalio.mirror.recorder.R;

/**
 * Binds the views of a NearbyFragment layout into the fragment's fields and sends every button
 * click to the fragment's onViewClicked. One instance covers one bind, and unbind can succeed only
 * once.
 */
public class NearbyFragment_ViewBinding implements Unbinder {
  public NearbyFragment target;

  /**
   * Views that get a click listener are also kept here, apart from the fragment's fields. This
   * lets unbind detach the listener even from click-only views such as the qr, code and usb rows,
   * which the fragment never stores.
   */
  public View disconnectView;

  public View startScanView;

  public View pcView;

  public View nearbyToQrView;

  public View qrView;

  public View codeView;

  public View usbView;

  public View startMirrorView;

  public View disconnectMirrorView;

  /**
   * Must run on the main thread. Every lookup is required: a missing id, or a view of the wrong
   * type, throws at once with the quoted field text in the message. The nearby layout therefore
   * has to contain every id used below, including the shared state scroll views.
   */
  @UiThread
  public NearbyFragment_ViewBinding(NearbyFragment target, View source) {
    this.target = target;

    View view;
    target.scroll_search = Utils.findRequiredViewAsType(source, R.id.scroll_search, "field 'scroll_search'", NestedScrollView.class);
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
    // This view is both a fragment field and a click target, so it is found once and then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.btn_disconnect, "field 'btnDisconenct' and method 'onViewClicked'");
    target.btnDisconenct = Utils.castView(view, R.id.btn_disconnect, "field 'btnDisconenct'", Button.class);
    disconnectView = view;
    // DebouncingOnClickListener ignores further clicks, on any listener of that kind, until the
    // main thread has finished handling the first one. A fast double tap therefore reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener captures target, so the fragment stays reachable through this
        // view until unbind removes the listener.
        target.onViewClicked(clickedView);
      }
    });
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    // In this layout the recommend block comes from nearby_recommend, while the other fragments
    // bind the same field from their own ids.
    target.ll_recommend = Utils.findRequiredViewAsType(source, R.id.nearby_recommend, "field 'll_recommend'", LinearLayout.class);
    target.ll_start = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'll_start'", LinearLayout.class);
    target.ll_result = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'll_result'", LinearLayout.class);
    target.fl_scaning = Utils.findRequiredViewAsType(source, R.id.fl_scaning, "field 'fl_scaning'", FrameLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The scan start image is both a field and a click target. A view of another type under this
    // id fails the cast.
    view = Utils.findRequiredView(source, R.id.iv_start_scan, "field 'iv_start_scan' and method 'onViewClicked'");
    target.iv_start_scan = Utils.castView(view, R.id.iv_start_scan, "field 'iv_start_scan'", ImageView.class);
    startScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.iv_scaning_bg = Utils.findRequiredViewAsType(source, R.id.iv_scaning_bg, "field 'iv_scaning_bg'", ImageView.class);
    target.iv_scaning = Utils.findRequiredViewAsType(source, R.id.iv_scaning, "field 'iv_scaning'", ImageView.class);
    target.iv_scan_top = Utils.findRequiredViewAsType(source, R.id.iv_scan_top, "field 'iv_scan_top'", ImageView.class);
    target.tv_scaning_hint = Utils.findRequiredViewAsType(source, R.id.tv_scaning_hint, "field 'tv_scaning_hint'", TextView.class);
    // Here tv_pc is also stored as tvPc and must be a TextView. The code and QR code bindings use
    // this id for clicks only.
    view = Utils.findRequiredView(source, R.id.tv_pc, "field 'tvPc' and method 'onViewClicked'");
    target.tvPc = Utils.castView(view, R.id.tv_pc, "field 'tvPc'", TextView.class);
    pcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_other_type = Utils.findRequiredViewAsType(source, R.id.tv_other_type, "field 'tv_other_type'", TextView.class);
    target.fl_other_type = Utils.findRequiredViewAsType(source, R.id.fl_other_type, "field 'fl_other_type'", FrameLayout.class);
    // The refresh layout and device list are only bound here. Their adapter and refresh listener
    // are not set by this class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rlvDevice = Utils.findRequiredViewAsType(source, R.id.rlv_device, "field 'rlvDevice'", RecyclerView.class);
    // From here on, each view only receives clicks and sets no fragment field.
    view = Utils.findRequiredView(source, R.id.tv_nearby_to_qr, "method 'onViewClicked'");
    nearbyToQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qr, "method 'onViewClicked'");
    qrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_code, "method 'onViewClicked'");
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_usb, "method 'onViewClicked'");
    usbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_mirror, "method 'onViewClicked'");
    startMirrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disconnect_mirror, "method 'onViewClicked'");
    disconnectMirrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because the first call cleared the target.
    NearbyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any repeated call is rejected by the check above.
    this.target = null;

    target.scroll_search = null;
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
    target.ll_start = null;
    target.ll_result = null;
    target.fl_scaning = null;
    target.tvHint = null;
    target.iv_start_scan = null;
    target.iv_scaning_bg = null;
    target.iv_scaning = null;
    target.iv_scan_top = null;
    target.tv_scaning_hint = null;
    target.tvPc = null;
    target.tv_other_type = null;
    target.fl_other_type = null;
    target.refreshLayout = null;
    target.rlvDevice = null;

    // Removing each listener matters as well as dropping the reference. Otherwise a view would
    // keep the captured fragment alive.
    disconnectView.setOnClickListener(null);
    disconnectView = null;
    startScanView.setOnClickListener(null);
    startScanView = null;
    pcView.setOnClickListener(null);
    pcView = null;
    nearbyToQrView.setOnClickListener(null);
    nearbyToQrView = null;
    qrView.setOnClickListener(null);
    qrView = null;
    codeView.setOnClickListener(null);
    codeView = null;
    usbView.setOnClickListener(null);
    usbView = null;
    startMirrorView.setOnClickListener(null);
    startMirrorView = null;
    disconnectMirrorView.setOnClickListener(null);
    disconnectMirrorView = null;
  }
}
