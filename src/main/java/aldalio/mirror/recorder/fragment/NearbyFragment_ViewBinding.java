/*
 * Looks up the fragment's scroll panels, status texts, scanning views, device list and refresh
 * layout by id, writes them into the fragment's fields, and sets a click listener on nine views
 * that forwards to the fragment's onClick. The constructor binds everything in one pass. unbind
 * clears the fragment's fields, then removes the listeners through the views stored in this
 * binding. Three of the clickable views are also fragment fields. The other six exist only as
 * handles here.
 */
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
 * click to the fragment's onClick. One instance covers one bind, and unbind can succeed only
 * once.
 */
public class NearbyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. unbind sets it to null, and a null value makes any later unbind
   * throw.
   */
  public NearbyFragment target;

  /**
   * Same object as target.disconnectButton, kept because unbind nulls the fragment field before it
   * removes the listeners.
   */
  public View disconnectView;

  /**
   * Holds the same object as target.iv_start_scan, just as pcView holds the same object as
   * target.pcText. Both fragment fields are nulled before the listeners are removed.
   */
  public View startScanView;

  public View pcView;

  /**
   * This view and the ones below have no field in the fragment, so these binding fields are the
   * only references unbind can use to remove their listeners.
   */
  public View nearbyToQrView;

  public View qrView;

  public View codeView;

  public View usbView;

  public View startMirrorView;

  public View disconnectMirrorView;

  /**
   * Each lookup is required: a missing id or a view of the wrong class throws immediately, and
   * fragment fields assigned before that point stay set. The quoted descriptions only name the
   * field or method in that error.
   */
  @UiThread
  public NearbyFragment_ViewBinding(NearbyFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is loaded into it, cast into a fragment field where
    // there is one, copied into the matching binding field, and then given its listener.
    View view;
    target.searchScroll = Utils.findRequiredViewAsType(source, R.id.scroll_search, "field 'searchScroll'", NestedScrollView.class);
    target.stateIngScroll = Utils.findRequiredViewAsType(source, R.id.scroll_state_ing, "field 'stateIngScroll'", NestedScrollView.class);
    target.failureScroll = Utils.findRequiredViewAsType(source, R.id.scroll_state_failure, "field 'failureScroll'", NestedScrollView.class);
    target.prepareScroll = Utils.findRequiredViewAsType(source, R.id.scroll_mirror_prepare, "field 'prepareScroll'", NestedScrollView.class);
    target.successScroll = Utils.findRequiredViewAsType(source, R.id.scroll_mirror_success, "field 'successScroll'", NestedScrollView.class);
    target.ingTypeText = Utils.findRequiredViewAsType(source, R.id.tv_ing_type, "field 'ingTypeText'", TextView.class);
    target.failureTypeText = Utils.findRequiredViewAsType(source, R.id.tv_failure_type, "field 'failureTypeText'", TextView.class);
    target.mirrorText = Utils.findRequiredViewAsType(source, R.id.tv_mirror, "field 'mirrorText'", TextView.class);
    target.ivMirror = Utils.findRequiredViewAsType(source, R.id.iv_mirror, "field 'ivMirror'", ImageView.class);
    target.tryButton = Utils.findRequiredViewAsType(source, R.id.btn_try, "field 'tryButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancelButton'", Button.class);
    // Fetched untyped first because the same view feeds both the Button field and the listener.
    view = Utils.findRequiredView(source, R.id.btn_disconnect, "field 'disconnectButton' and method 'onClick'");
    target.disconnectButton = Utils.castView(view, R.id.btn_disconnect, "field 'disconnectButton'", Button.class);
    disconnectView = view;
    // DebouncingOnClickListener ignores further clicks, on any listener of that kind, until the
    // main thread has finished handling the first one. A fast double tap therefore reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Captures the constructor's target parameter rather than this.target, so this keeps
        // calling the fragment after unbind nulls this.target, until the listener is removed.
        // Because every clickable view calls the same onClick, the fragment has to tell them apart
        // by the view passed in.
        target.onClick(clickedView);
      }
    });
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    // In this layout the recommend block comes from nearby_recommend, while the other fragments
    // bind theirs from their own ids.
    target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.nearby_recommend, "field 'recommendLayout'", LinearLayout.class);
    target.startLayout = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'startLayout'", LinearLayout.class);
    target.resultLayout = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'resultLayout'", LinearLayout.class);
    target.scanningLayout = Utils.findRequiredViewAsType(source, R.id.fl_scaning, "field 'scanningLayout'", FrameLayout.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'hintText'", TextView.class);
    // Follows the same pattern as btn_disconnect, cast to ImageView for iv_start_scan. A view of
    // another class under this id throws here.
    view = Utils.findRequiredView(source, R.id.iv_start_scan, "field 'iv_start_scan' and method 'onClick'");
    target.iv_start_scan = Utils.castView(view, R.id.iv_start_scan, "field 'iv_start_scan'", ImageView.class);
    startScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iv_scaning_bg = Utils.findRequiredViewAsType(source, R.id.iv_scaning_bg, "field 'iv_scaning_bg'", ImageView.class);
    target.scanningIcon = Utils.findRequiredViewAsType(source, R.id.iv_scaning, "field 'scanningIcon'", ImageView.class);
    target.iv_scan_top = Utils.findRequiredViewAsType(source, R.id.iv_scan_top, "field 'iv_scan_top'", ImageView.class);
    target.scanningHint = Utils.findRequiredViewAsType(source, R.id.tv_scaning_hint, "field 'scanningHint'", TextView.class);
    // Here tv_pc is also stored as pcText and must be a TextView. The code and QR code bindings use
    // this id for clicks only.
    view = Utils.findRequiredView(source, R.id.tv_pc, "field 'pcText' and method 'onClick'");
    target.pcText = Utils.castView(view, R.id.tv_pc, "field 'pcText'", TextView.class);
    pcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.otherTypeText = Utils.findRequiredViewAsType(source, R.id.tv_other_type, "field 'otherTypeText'", TextView.class);
    target.otherTypeLayout = Utils.findRequiredViewAsType(source, R.id.fl_other_type, "field 'otherTypeLayout'", FrameLayout.class);
    // Only stored: this binding sets no listener or adapter on the refresh layout or the device
    // list.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rlvDevice = Utils.findRequiredViewAsType(source, R.id.rlv_device, "field 'rlvDevice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_nearby_to_qr, "method 'onClick'");
    nearbyToQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // ll_qr, ll_code and ll_usb are fetched with untyped findRequiredView, so they may be any view
    // class. Only their clicks are wired, and the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.ll_qr, "method 'onClick'");
    qrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_code, "method 'onClick'");
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_usb, "method 'onClick'");
    usbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_mirror, "method 'onClick'");
    startMirrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disconnect_mirror, "method 'onClick'");
    disconnectMirrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling this.target first means a repeated unbind throws
    // before touching any field.
    NearbyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 28 fragment fields in the same order the constructor set them, so the fragment
    // stops holding the layout's views.
    target.searchScroll = null;
    target.stateIngScroll = null;
    target.failureScroll = null;
    target.prepareScroll = null;
    target.successScroll = null;
    target.ingTypeText = null;
    target.failureTypeText = null;
    target.mirrorText = null;
    target.ivMirror = null;
    target.tryButton = null;
    target.cancelButton = null;
    target.disconnectButton = null;
    target.iv_loading = null;
    target.recommendLayout = null;
    target.startLayout = null;
    target.resultLayout = null;
    target.scanningLayout = null;
    target.hintText = null;
    target.iv_start_scan = null;
    target.iv_scaning_bg = null;
    target.scanningIcon = null;
    target.iv_scan_top = null;
    target.scanningHint = null;
    target.pcText = null;
    target.otherTypeText = null;
    target.otherTypeLayout = null;
    target.refreshLayout = null;
    target.rlvDevice = null;

    // Removes all nine listeners. Each one holds the fragment, so this breaks the view-to-fragment
    // reference, and the binding then drops its own view references.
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
