/*
 * In-app browser screen with an address field, a list of recommended sites and a WebView panel. A
 * start address passed as the "url" extra is loaded only if its scheme is http or https. loadPage
 * hides the recommendation list and shows the web panel before each load, and the address field
 * later shows the page title. Back, from the toolbar or the key, steps through WebView history
 * first, then returns to the recommendation list when there was no start address, then closes. The
 * WebView is paused and resumed with the activity and torn down in onDestroy.
 */
package aldalio.mirror.recorder.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.CommonUtil;

import app.ui.events.WebEditorActionListener;

import app.context.AppContext;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.base.SocketActivity;

public class WebActivity extends SocketActivity implements View.OnClickListener {

    public EditText urlInput;
    public LinearLayout recommendLayout;
    public WebView webView;
    public TextView titleView;
    /**
     * Set only from the intent extra, so it stays null or empty when no start address was given;
     * goBackOrExit uses that to decide whether back returns to the recommendation list.
     */
    public String currentUrl = "";
    public ProgressBar progressBar;
    public LinearLayout webLayout, llUrl;
    public FrameLayout fl_back;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initActivityData() {
        FrameLayout backButton = findViewById(R.id.fl_back);
        this.titleView = findViewById(R.id.tv_title);
        LinearLayout urlLayout = findViewById(R.id.ll_url);
        this.urlInput = findViewById(R.id.et_url);
        this.recommendLayout = findViewById(R.id.ll_recommend);
        this.webView = findViewById(R.id.webView);
        this.progressBar = findViewById(R.id.bar_progress);
        this.webLayout = findViewById(R.id.ll_web);
        findViewById(R.id.fl_back).setOnClickListener(this);
        findViewById(R.id.fl_go).setOnClickListener(this);
        findViewById(R.id.ll_google).setOnClickListener(this);
        findViewById(R.id.ll_youtube).setOnClickListener(this);
        findViewById(R.id.ll_facebook).setOnClickListener(this);
        findViewById(R.id.ll_twitter).setOnClickListener(this);
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty covers null
        // before isWebUrl is reached.
        currentUrl = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(currentUrl) && isWebUrl(currentUrl)) {
            loadPage(webView, currentUrl);
        }
        backButton.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.GONE);
        urlLayout.setVisibility(View.VISIBLE);
        // 进度条
        Drawable drawable = getResources().getDrawable(R.drawable.shape_progress_bar);
        progressBar.setProgressDrawable(drawable);
        WebSettings webSetting = webView.getSettings();
        // Pages loaded over https cannot pull in http subresources.
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        // Pages cannot read local files through file URLs.
        webSetting.setAllowFileAccess(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setStandardFontFamily("sans-serif");
        webSetting.setFixedFontFamily("monospace");
        webSetting.setSansSerifFontFamily("sans-serif");
        webSetting.setSerifFontFamily("sans-serif");
        webSetting.setCursiveFontFamily("cursive");
        webSetting.setFantasyFontFamily("fantasy");
        // A value of 100 keeps page text at its own size, with no extra scaling from this setting.
        webSetting.setTextZoom(100);
        webSetting.setMinimumFontSize(8);
        webSetting.setDefaultFontSize(16);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setNeedInitialFocus(true);
        webSetting.setGeolocationEnabled(false);
        webSetting.setBlockNetworkLoads(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a progress of 100 hides the bar; any lower value shows it again, so the bar
                // reappears at the start of each new load.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title is put in the address field only when the current URL does not contain
                // it, so a page whose title is just its address leaves the field as it is.
                if (null != title && !webView.getUrl().contains(title)) {
                    urlInput.setText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Overwrites the field with the title when a load finishes; String.valueOf turns a
                // null title into the text "null".
                urlInput.setText(String.valueOf(view.getTitle()));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that pass AppContext.isValidUrl go through loadPage so the web panel is
                // shown, and returning true tells the WebView the load was handled here. Other
                // links return false, and the WebView loads them itself.
                if (AppContext.isValidUrl(url)) {
                    loadPage(view, url);
                    return true;
                }
                return false;
            }
        });
        urlInput.setOnEditorActionListener(new WebEditorActionListener(this));
    }

    public final void submitUrl() {
        String url = urlInput.getText().toString().trim();
        if (!TextUtils.isEmpty(url) && AppContext.isValidUrl(url)) {
            // Prefix a scheme when the input has none
            String absoluteUrl = (url.toLowerCase().startsWith("http://")
                    || url.toLowerCase().startsWith("https://")) ? url : "http://" + url;
            loadPage(webView, absoluteUrl);
            // The keyboard is closed through the focused view's window token; if nothing has
            // focus, it is left open.
            View focusedView = getCurrentFocus();
            if (null != focusedView) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputMethodManager) {
                    inputMethodManager.hideSoftInputFromWindow(
                            focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } else {
            // Empty or invalid input shows the url_error message and loads nothing.
            CommonUtil.showMessage(this.titleView, getResources().getString(R.string.url_error));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                goBackOrExit();
                break;
            case R.id.fl_go:
                submitUrl();
                break;
            case R.id.ll_google:
                loadPage(webView, "https://www.google.com");
                break;
            case R.id.ll_youtube:
                loadPage(webView, "https://www.youtube.com");
                break;
            case R.id.ll_facebook:
                loadPage(webView, "https://www.facebook.com");
                break;
            case R.id.ll_twitter:
                loadPage(webView, "https://twitter.com");
                break;
        }
    }

    /**
     * Back goes through three levels in turn: WebView history, then the recommendation list, then
     * closing the activity.
     */
    public final void goBackOrExit() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Without a start url, return to the recommendation list instead of leaving
            if ((recommendLayout.getVisibility() != View.VISIBLE)
                    && TextUtils.isEmpty(currentUrl)) {
                webLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.VISIBLE);
                urlInput.setText("");
                urlInput.setHint(getResources().getString(R.string.hint_input));
            } else {
                finish();
            }
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Takes the WebView as a parameter because the page client passes its own view; the other
     * callers pass the webView field.
     */
    public final void loadPage(WebView webView, String url) {
        recommendLayout.setVisibility(View.GONE);
        if (webLayout.getVisibility() != View.VISIBLE) {
            webLayout.setVisibility(View.VISIBLE);
        }
        webView.loadUrl(url);
    }

    /**
     * The back key and the toolbar back button go through the same goBackOrExit steps.
     */
    @Override
    public void onBackPressed() {
        goBackOrExit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null checks here and in onResume matter because onDestroy sets the field to null.
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The clients are detached first so that no callbacks reach this activity's views during
        // teardown. A blank page is then loaded and history cleared before destroy(), and the
        // field is nulled so later lifecycle calls skip the WebView.
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
