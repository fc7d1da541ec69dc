/*
 * Looks up each required view of the fragment's layout by id, writes most of them into the
 * fragment's fields, and sets a click listener on seven views that forwards to the fragment's
 * onClick. The constructor does all the binding in one pass. unbind reverses it: it clears the
 * fragment's fields first, then removes each listener through the views this binding kept. The
 * fragment and this binding share the same view objects, so the fragment's fields are usable only
 * between construction and unbind.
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
import aldalio.mirror.recorder.widget.PhoneCode;

/**
 * Binds the views of a CodeFragment layout into the fragment's fields and sends every button click
 * to the fragment's onClick. One instance covers one bind, and unbind can succeed only once.
 */
public class CodeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled, which also marks whether binding is active: unbind sets it to null
   * and refuses to run once it is null.
   */
  public CodeFragment target;

  /**
   * Same object as target.btnDisconnect, kept here because unbind nulls that fragment field before
   * it removes the listeners.
   */
  public View disconnectView;

  /**
   * This view and the ones below have no field in the fragment, so these binding fields are
   * unbind's only way to reach them and remove their listeners.
   */
  public View startView;

  public View pcView;

  public View codeToUsbView;

  public View codeToQrView;

  public View startMirrorView;

  public View disconnectMirrorView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws at that point, and
   * fields assigned above it stay set. Strings such as "field 'scrollUp'" only name the field in
   * that error.
   */
  @UiThread
  public CodeFragment_ViewBinding(CodeFragment target, View source) {
    this.target = target;

    View view;
    target.scrollUp = Utils.findRequiredViewAsType(source, R.id.scroll_up, "field 'scrollUp'", NestedScrollView.class);
    target.scrollStateIng = Utils.findRequiredViewAsType(source, R.id.scroll_state_ing, "field 'scrollStateIng'", NestedScrollView.class);
    target.scrollStateFailure = Utils.findRequiredViewAsType(source, R.id.scroll_state_failure, "field 'scrollStateFailure'", NestedScrollView.class);
    target.scrollMirrorPrepare = Utils.findRequiredViewAsType(source, R.id.scroll_mirror_prepare, "field 'scrollMirrorPrepare'", NestedScrollView.class);
    target.scrollMirrorSuccess = Utils.findRequiredViewAsType(source, R.id.scroll_mirror_success, "field 'scrollMirrorSuccess'", NestedScrollView.class);
    target.tvIngType = Utils.findRequiredViewAsType(source, R.id.tv_ing_type, "field 'tvIngType'", TextView.class);
    target.tvFailureType = Utils.findRequiredViewAsType(source, R.id.tv_failure_type, "field 'tvFailureType'", TextView.class);
    target.tvMirror = Utils.findRequiredViewAsType(source, R.id.tv_mirror, "field 'tvMirror'", TextView.class);
    target.ivMirror = Utils.findRequiredViewAsType(source, R.id.iv_mirror, "field 'ivMirror'", ImageView.class);
    target.btnTry = Utils.findRequiredViewAsType(source, R.id.btn_try, "field 'btnTry'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // btn_disconnect is both a field and a click target, so it is fetched once untyped for the
    // listener and then cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.btn_disconnect, "field 'btnDisconnect' and method 'onClick'");
    target.btnDisconnect = Utils.castView(view, R.id.btn_disconnect, "field 'btnDisconnect'", Button.class);
    disconnectView = view;
    // DebouncingOnClickListener ignores further clicks, on any listener of that kind, until the
    // main thread has finished handling the first one. A fast double tap therefore reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target here is the constructor parameter captured by the anonymous class, not
        // this.target. Clicks therefore keep reaching the fragment after unbind nulls this.target,
        // until the listener itself is removed. One onClick serves every clickable view, so it
        // must tell them apart by the view it receives.
        target.onClick(clickedView);
      }
    });
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.codeRecommend = Utils.findRequiredViewAsType(source, R.id.code_recommend, "field 'codeRecommend'", LinearLayout.class);
    target.phoneCodeView = Utils.findRequiredViewAsType(source, R.id.view_code, "field 'phoneCodeView'", PhoneCode.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rootLayout'", LinearLayout.class);
    // Stored as a plain View with no cast, so any view class under this id passes.
    target.viewPerch = Utils.findRequiredView(source, R.id.view_perch, "field 'viewPerch'");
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
    view = Utils.findRequiredView(source, R.id.tv_code_to_usb, "method 'onClick'");
    codeToUsbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code_to_qr, "method 'onClick'");
    codeToQrView = view;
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
    // Copying target to a local and clearing this.target before any other step makes a second
    // unbind throw instead of running again.
    CodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds the layout's views, and reading these fields yields
    // null.
    target.scrollUp = null;
    target.scrollStateIng = null;
    target.scrollStateFailure = null;
    target.scrollMirrorPrepare = null;
    target.scrollMirrorSuccess = null;
    target.tvIngType = null;
    target.tvFailureType = null;
    target.tvMirror = null;
    target.ivMirror = null;
    target.btnTry = null;
    target.btnCancel = null;
    target.btnDisconnect = null;
    target.iv_loading = null;
    target.codeRecommend = null;
    target.phoneCodeView = null;
    target.rootLayout = null;
    target.viewPerch = null;

    // Each listener holds the fragment through its captured reference, so removing it breaks the
    // path from view to fragment, and the view itself is then dropped from this binding.
    disconnectView.setOnClickListener(null);
    disconnectView = null;
    startView.setOnClickListener(null);
    startView = null;
    pcView.setOnClickListener(null);
    pcView = null;
    codeToUsbView.setOnClickListener(null);
    codeToUsbView = null;
    codeToQrView.setOnClickListener(null);
    codeToQrView = null;
    startMirrorView.setOnClickListener(null);
    startMirrorView = null;
    disconnectMirrorView.setOnClickListener(null);
    disconnectMirrorView = null;
  }
}
