/*
 * Binds a WebActivity to its inflated layout. Eight views are found by id under source and written
 * into the activity's fields, and six views get debounced click listeners that all call the
 * activity's onClick(View). Only fl_back is both a field and a click target; fl_go and the four
 * ll_ rows are held just in this object so that unbind() can detach their listeners. The
 * constructor runs on the UI thread after inflation, and unbind() clears the activity's fields
 * before the listeners and throws if called twice.
 */
package aldalio.mirror.recorder.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldalio.mirror.recorder.R;

public class WebActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind(); a null value here is the guard that rejects a
     * second unbind().
     */
    public WebActivity target;

    public View viewFlBack;

    public View viewFlGo;

    public View viewLlGoogle;

    public View viewLlYoutube;

    public View viewLlFacebook;

    public View viewLlTwitter;

    /**
     * Every findRequiredView call throws when its id is absent, and the description string names
     * the field or method in that error. Each id below must therefore exist in the layout passed
     * as source.
     */
    @UiThread
    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'fl_back' and method 'onClick'");
        target.fl_back = Utils.castView(view, R.id.fl_back, "field 'fl_back'", FrameLayout.class);
        viewFlBack = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a
        // rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
        target.llUrl = Utils.findRequiredViewAsType(source, R.id.ll_url, "field 'llUrl'", LinearLayout.class);
        target.urlInput = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'urlInput'", EditText.class);
        target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'recommendLayout'", LinearLayout.class);
        // The layout id is webView and so is the field. Renaming either side must keep
        // this lookup in step.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        // The field progressBar is bound to id bar_progress.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.bar_progress, "field 'progressBar'", ProgressBar.class);
        target.webLayout = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'webLayout'", LinearLayout.class);
        // fl_go, ll_google, ll_youtube, ll_facebook and ll_twitter share one handler. Each passes
        // its own View to onClick, which is the only thing that distinguishes them there.
        view = Utils.findRequiredView(source, R.id.fl_go, "method 'onClick'");
        viewFlGo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_google, "method 'onClick'");
        viewLlGoogle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_youtube, "method 'onClick'");
        viewLlYoutube = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_facebook, "method 'onClick'");
        viewLlFacebook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_twitter, "method 'onClick'");
        viewLlTwitter = view;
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
        WebActivity target = this.target;
        // The first unbind() nulled target, so a repeat call fails here instead of dereferencing
        // views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are released first so it no longer refers to views of a
        // layout being torn down.
        target.fl_back = null;
        target.titleView = null;
        target.llUrl = null;
        target.urlInput = null;
        target.recommendLayout = null;
        target.webView = null;
        target.progressBar = null;
        target.webLayout = null;

        // Removing each listener frees the anonymous class that captured target, after which these
        // view fields are nulled too.
        viewFlBack.setOnClickListener(null);
        viewFlBack = null;
        viewFlGo.setOnClickListener(null);
        viewFlGo = null;
        viewLlGoogle.setOnClickListener(null);
        viewLlGoogle = null;
        viewLlYoutube.setOnClickListener(null);
        viewLlYoutube = null;
        viewLlFacebook.setOnClickListener(null);
        viewLlFacebook = null;
        viewLlTwitter.setOnClickListener(null);
        viewLlTwitter = null;
    }
}
