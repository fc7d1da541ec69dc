/*
 * Finds the QR code fragment's required views by id, writes them into the fragment's fields, and
 * sets a click listener on seven views that forwards to the fragment's onClick. The constructor
 * binds everything at once. unbind clears the fragment's fields and then removes the listeners
 * through the views kept here, so the fragment's view fields are valid only between those two
 * calls.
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

/**
 * Binds the views of a QRCodeFragment layout into the fragment's fields and sends every button
 * click to the fragment's onClick. One instance covers one bind, and unbind can succeed only
 * once.
 */
public class QRCodeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. unbind nulls it, and a second unbind finds null and throws.
   */
  public QRCodeFragment target;

  /**
   * Same object as target.btnDisconnect, needed because unbind nulls that field before it removes
   * listeners.
   */
  public View disconnectView;

  /**
   * This view and the following ones have no fragment field. These binding fields are unbind's
   * only handle on them.
   */
  public View startView;

  public View pcView;

  public View qrToUsbView;

  public View qrToCodeView;

  public View startMirrorView;

  public View disconnectMirrorView;

  /**
   * Every lookup is required: a missing id or wrong view class throws there, leaving the fields
   * assigned before it set. The quoted strings only name the field in that error.
   */
  @UiThread
  public QRCodeFragment_ViewBinding(QRCodeFragment target, View source) {
    this.target = target;

    View view;
    target.qrStartScroll = Utils.findRequiredViewAsType(source, R.id.scroll_start, "field 'qrStartScroll'", NestedScrollView.class);
    target.qrStateIngScroll = Utils.findRequiredViewAsType(source, R.id.scroll_state_ing, "field 'qrStateIngScroll'", NestedScrollView.class);
    target.qrStateFailureScroll = Utils.findRequiredViewAsType(source, R.id.scroll_state_failure, "field 'qrStateFailureScroll'", NestedScrollView.class);
    target.qrMirrorPrepareScroll = Utils.findRequiredViewAsType(source, R.id.scroll_mirror_prepare, "field 'qrMirrorPrepareScroll'", NestedScrollView.class);
    target.qrSuccessScroll = Utils.findRequiredViewAsType(source, R.id.scroll_mirror_success, "field 'qrSuccessScroll'", NestedScrollView.class);
    target.tvIngType = Utils.findRequiredViewAsType(source, R.id.tv_ing_type, "field 'tvIngType'", TextView.class);
    target.tvFailureType = Utils.findRequiredViewAsType(source, R.id.tv_failure_type, "field 'tvFailureType'", TextView.class);
    target.tvMirror = Utils.findRequiredViewAsType(source, R.id.tv_mirror, "field 'tvMirror'", TextView.class);
    target.ivMirror = Utils.findRequiredViewAsType(source, R.id.iv_mirror, "field 'ivMirror'", ImageView.class);
    target.btnTry = Utils.findRequiredViewAsType(source, R.id.btn_try, "field 'btnTry'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // Fetched once untyped for the listener, then cast to Button for the fragment's field.
    view = Utils.findRequiredView(source, R.id.btn_disconnect, "field 'btnDisconnect' and method 'onClick'");
    target.btnDisconnect = Utils.castView(view, R.id.btn_disconnect, "field 'btnDisconnect'", Button.class);
    disconnectView = view;
    // DebouncingOnClickListener ignores further clicks, on any listener of that kind, until the
    // main thread has finished handling the first one. A fast double tap therefore reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Uses the captured constructor parameter, not this.target, so clicks reach the fragment
        // even after unbind nulls this.target, until the listener is removed. A single onClick
        // handles all seven views and must distinguish them by the view it receives.
        target.onClick(clickedView);
      }
    });
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.qrRecommend = Utils.findRequiredViewAsType(source, R.id.qr_recommend, "field 'qrRecommend'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'onClick'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pc, "method 'onClick'");
    pcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tv_qr_to_usb and tv_qr_to_code are fetched untyped and get no fragment field, so any view
    // class works and only the click is wired.
    view = Utils.findRequiredView(source, R.id.tv_qr_to_usb, "method 'onClick'");
    qrToUsbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qr_to_code, "method 'onClick'");
    qrToCodeView = view;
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
    // Nulling this.target before clearing anything makes a repeated unbind throw at the check
    // above.
    QRCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, the fragment's view fields read as null.
    target.qrStartScroll = null;
    target.qrStateIngScroll = null;
    target.qrStateFailureScroll = null;
    target.qrMirrorPrepareScroll = null;
    target.qrSuccessScroll = null;
    target.tvIngType = null;
    target.tvFailureType = null;
    target.tvMirror = null;
    target.ivMirror = null;
    target.btnTry = null;
    target.btnCancel = null;
    target.btnDisconnect = null;
    target.iv_loading = null;
    target.qrRecommend = null;

    // Each listener holds the fragment, so removing it breaks the reference from view to fragment
    // before the binding drops the view.
    disconnectView.setOnClickListener(null);
    disconnectView = null;
    startView.setOnClickListener(null);
    startView = null;
    pcView.setOnClickListener(null);
    pcView = null;
    qrToUsbView.setOnClickListener(null);
    qrToUsbView = null;
    qrToCodeView.setOnClickListener(null);
    qrToCodeView = null;
    startMirrorView.setOnClickListener(null);
    startMirrorView = null;
    disconnectMirrorView.setOnClickListener(null);
    disconnectMirrorView = null;
  }
}
