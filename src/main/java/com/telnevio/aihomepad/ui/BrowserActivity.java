/*
 * Shows one web page in an embedded WebView. initData reads the URL and an optional title from the
 * launching intent, and finishes the activity if the URL is absent. initViews shows the title,
 * configures the WebView and loads the URL, adding a protocol when needed. The inner clients log
 * load errors, re-enable image loading after a page finishes, and use the page's own title when
 * none was passed. Pause, resume and destroy are forwarded to the WebView.
 */
package com.telnevio.aihomepad.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.thirdService.aliLog.Logger;
import com.telnevio.aihomepad.ui.base.BaseTopActivity;

import unnamed.ExtraKey;

public class BrowserActivity extends BaseTopActivity {
    @BindView(R.id.web_browser) public WebView webBrowser;

    public String pageUrl;
    public String pageTitle;
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Without a title extra the title is left to onReceivedTitle, which takes it from the
        // loaded page.
        if (!TextUtils.isEmpty(pageTitle)) {
            showBlackTitle(pageTitle);
        }

        configureWebSettings();

        // pageUrl comes from initData, and normalizeUrl throws if it is null.
        webBrowser.loadUrl(normalizeUrl(pageUrl));
    }

    /**
     * 格式化网址
     * @param url 需要访问的网址
     * @return 加协议头的网址
     */
    public final String normalizeUrl(String url) {
        url = (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) ? url : "http://" + url;
        return url;
    }

    @Override
    public int getLayoutId() {
        // Returns the base layout; the page's own layout comes from getToolbarResId.
        return super.getLayoutId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base class has run its own teardown.
        webBrowser.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause pauses the WebView's extra processing, including its JavaScript, while
        // the activity is paused; onResume below resumes it.
        webBrowser.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webBrowser.onResume();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebSettings() {
        WebSettings settings = webBrowser.getSettings();

        // A wide viewport together with overview mode lays the page out at its own viewport width
        // and zooms it out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Pinch zoom is enabled, but the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);

        settings.setDisplayZoomControls(false);

        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Allows the file: URLs that normalizeUrl passes through unchanged.
        settings.setAllowFileAccess(true);

        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);

        // An https page loads no http subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        BrowserWebChromeClient webChromeClient = new BrowserWebChromeClient();
        webBrowser.setWebChromeClient(webChromeClient);

        BrowserWebViewClient webViewClient = new BrowserWebViewClient();
        webBrowser.setWebViewClient(webViewClient);
    }

    public class BrowserWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Image loading is switched back on after any page finishes if it was off; nothing in
            // this class turns it off.
            if (!webBrowser.getSettings().getLoadsImagesAutomatically()) {
                webBrowser.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Called for failing subresources as well as the main page; each failure is only
            // logged with its description.
            Logger.logError("BrowserActivity", error.getDescription().toString());
        }
    }

    public class BrowserWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's title replaces the activity title only when no title extra was given.
            if (TextUtils.isEmpty(pageTitle)) {
                setTitle(title);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Each failed check finishes the activity and returns early, leaving pageUrl null.
        if (getIntent() == null) {
            finish();
            return;
        }

        if (!getIntent().hasExtra(ExtraKey.URL.getKey())) {
            finish();
            return;
        }

        pageUrl = getIntent().getStringExtra(ExtraKey.URL.getKey());
        // hasExtra does not rule out a stored null value, so the value itself is checked again.
        if (pageUrl == null) {
            finish();
            return;
        }

        if (getIntent().hasExtra(ExtraKey.TITLE.getKey())) {
            pageTitle = getIntent().getStringExtra(ExtraKey.TITLE.getKey());
        }
    }

    @Override
    public int getToolbarResId() {
        // Supplies activity_browser, which holds the web_browser view, as this activity's toolbar
        // layout.
        return R.layout.activity_browser;
    }
}
