/*
 * Hosts a WebView that loads one URL passed in through the launching Intent and shows the title
 * from the same Intent. start() writes the two extras that initContentViews reads back into mUrl
 * and mTitle. loadData then loads mUrl, so it depends on initContentViews having run first. The
 * loading view is shown before the load, and the content view appears only after a page finishes
 * plus a short delay.
 */
package com.baidu.newbridge.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.newbridge.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * 内部网页容器Activity
 */
public class WebViewActivity extends LoadingBaseActivity {
    private WebView webView;
    private String mUrl;
    private String mTitle;

    /**
     * These extras keys must match the ones read in initContentViews; a null url later makes
     * loadData do nothing.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("INTENT_TITLE", title);
        intent.putExtra("INTENT_URL", url);
        context.startActivity(intent);
    }

    @Override
    public void initContentViews() {
        webView = findViewById(R.id.webView);
        initWebSettings();
        mUrl = getIntent().getStringExtra("INTENT_URL");
        mTitle = getIntent().getStringExtra("INTENT_TITLE");
        setTitleText(mTitle);
    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Every load goes to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // same WebView.
                JSHookAop.loadUrl(webView, url);
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //稍作延迟后再展示内容
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showContentView();
                    }
                }, 300);
            }
        });
    }

    @Override
    public void loadData() {
        // With a null or empty URL nothing is loaded and the loading view is not shown.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        showLoadingView();
        JSHookAop.loadUrl(webView, mUrl);
        webView.loadUrl(mUrl);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_webview;
    }
}
