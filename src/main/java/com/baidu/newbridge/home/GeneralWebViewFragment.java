/*
 * Hosts a WebView that loads a URL passed in the hosting activity's intent, with an optional title
 * bar and per-type page statistics. The base fragment's setup hooks fill the shared state:
 * prepareHeaderView reads the URL and title, prepareContentView finds the WebView, and initEvent
 * then configures it, loads the URL and attaches the clients, so initEvent depends on both having
 * run. Navigation goes through MyViewClient, which can finish the activity or hand a scheme URL to
 * another app. A page's file input opens a camera or picker activity, parks the WebView's callback
 * in fields, and is answered from onActivityResult through returnFileResult.
 */
package com.baidu.newbridge.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.PhotoUtils;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GeneralWebViewFragment extends BaseFragment {

    private WebView webView;
    private BGATitleBar mTitleBar;

    /**
     * 打开图片处理相关
     **/
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending callbacks for a page file input; set by openCamera or openPicturePicker, read by
     * onActivityResult, and overwritten by the next request.
     */
    private ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Replaced in prepareHeaderView by the URL_KEY extra, which is null if the intent lacks that
     * extra.
     */
    private String mUrl = "";
    /**
     * One of the TYPE_ constants, read in onCreate; only TYPE_HELP and TYPE_CUSTOMER trigger page
     * statistics.
     */
    private int mType;

    private LinearLayout containerLayout;

    /**
     * Routes navigation: logs page events, intercepts two URL prefixes, shows a toast for one load
     * error code and refuses every SSL error.
     */
    class MyViewClient extends WebViewClient {
        private WebView webView;
        private String mLastLoadUrl = "";

        public MyViewClient(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // getErrorCode exists only on API 23 and later, so older devices never see the toast;
            // only code -8 shows the message, and all other errors are just logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error.getErrorCode() == -8) {
                ToastUtil.showToast("请求超时，请检查网络连接并关闭代理后重试。");
            }
            System.out.println("onReceivedError =" + error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            System.out.println("shouldOverrideUrlLoading =" + url);
            // Any URL starting with laike closes the hosting activity instead of loading;
            // returning true stops the WebView from navigating.
            if (!TextUtils.isEmpty(url) && url.startsWith("laike")) {
                getActivity().finish();
                return true;
            }
            if (!TextUtils.isEmpty(url)) {
                String wxPrefix = "weixin:";
                // URLs with this prefix go to whatever app handles ACTION_VIEW; if none does, the
                // exception is logged and the URL is still consumed, so the WebView never tries to
                // load it.
                if (url.startsWith(wxPrefix)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLastLoadUrl = url;
            System.out.println("onPageStarted =" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            System.out.println("onPageFinished =" + url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load for every certificate error, with no prompt, so a page with an
            // invalid certificate never displays.
            handler.cancel();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to TYPE_DEFAULT when the extra is missing, which turns off statistics in
        // onResume and onPause.
        mType = getActivity().getIntent().getIntExtra(GeneralWebViewFragment.TYPE_KEY,TYPE_DEFAULT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens a page-timing session for the two tracked types; each name must match the one
        // onPause passes to onPageEnd so start and end pair up.
        switch (mType) {
            case TYPE_HELP:
                StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_5_10_help");
                break;
            case TYPE_CUSTOMER:
                StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_6_11_105000");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        switch (mType) {
            case TYPE_HELP:
                StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_5_10_help");
                break;
            case TYPE_CUSTOMER:
                StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_6_11_105000");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {
        // Needs webView from prepareContentView and mUrl from prepareHeaderView; settings are
        // applied before the first load so JavaScript and the user agent already hold for it.
        configWebView(webView);
        JSHookAop.loadUrl(webView, mUrl);
        webView.loadUrl(mUrl);
        MyViewClient client = new MyViewClient(webView);
        webView.setWebViewClient(client);
        // The chooser callback is stored and answered later from onActivityResult; returning true
        // tells the WebView the request is being handled. The single-Uri argument is always null
        // here, so only the array callback is used.
        webView.setWebChromeClient(new WebChromeClient() {
            // android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A page asking for capture goes to the camera activity; every other request
                    // goes to the picture picker.
                    if (fileChooserParams.isCaptureEnabled()) { // 激活了capture
                        openCamera(null, filePathCallback);
                    } else {
                        openPicturePicker(null, filePathCallback);
                    }
                } else {
                    openPicturePicker(null, filePathCallback);
                }
                return true;
            }
        });
    }

    public void setTitleBarVisible(boolean visible) {
        if (visible) {
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {
        mTitleBar = mLayoutMain.findViewById(R.id.layout_head);
        // Only the left button does anything: it finishes the hosting activity. The other delegate
        // callbacks are empty.
        mTitleBar.a(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                getActivity().finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

        });
        // Without an activity or intent there is no URL to show, so the view is finished instead.
        if (getActivity() != null && getActivity().getIntent() != null) {
            mUrl = getActivity().getIntent().getStringExtra(URL_KEY);
            String title = getActivity().getIntent().getStringExtra(TITLE_KEY);
            // The title bar is made visible only when a non-empty title extra is present;
            // otherwise its visibility stays as the layout sets it.
            if (JudgmentUtil.isNotEmpty(title)) {
                setTitleBarVisible(true);
                mTitleBar.r(title);
            }
        } else {
            finishView();
        }
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_general_webview;
    }

    @Override
    public void prepareContentView() {
        containerLayout = (LinearLayout) mLayoutMain.findViewById(R.id.layout_linear_container);
        webView = (WebView) mLayoutMain.findViewById(R.id.general_content_webview);
        SensorsDataAPI.sharedInstance().showUpWebView(webView, false, false);
    }

    /**
     * 拍摄新照片
     */
    private void openCamera(ValueCallback<Uri> filePathCallback, ValueCallback<Uri[]> filePathCallbacks) {
        // Saves the callbacks before launching so onActivityResult can answer them; it treats
        // request code 34102 as the camera result.
        this.filePathCallbacks = filePathCallbacks;
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent(context, CameraActivity.class);
        context.startActivityForResult(intent, 34102);
    }

    /**
     * 选择已有照片
     */
    private void openPicturePicker(ValueCallback<Uri> filePathCallback, ValueCallback<Uri[]> filePathCallbacks) {
        // Same as openCamera but with request code 34101, which onActivityResult treats as a
        // picker result and reads through PhotoUtils.
        this.filePathCallbacks = filePathCallbacks;
        this.filePathCallback = filePathCallback;
        Intent chooserIntent = new Intent(context, PicturePickActivity.class);
        context.startActivityForResult(chooserIntent, 34101);
    }

    private void returnFileResult(String imgFilePath, ValueCallback<Uri> filePathCallback, ValueCallback<Uri[]> filePathCallbacks) {

        Uri uri = null;
        if (!TextUtils.isEmpty(imgFilePath)) {
            uri = Uri.fromFile(new File(imgFilePath));
        }

        Uri[] uris = null;
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri);
        } else if (filePathCallbacks != null) {
            if (uri != null) {
                uris = new Uri[1];
                uris[0] = uri;
            }
            filePathCallbacks.onReceiveValue(uris);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result for the two photo request codes still answers the callback with null,
        // so the page's file input is not left waiting; other request codes are ignored.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 34102 || requestCode == 34101) {
                returnFileResult(null, filePathCallback, filePathCallbacks);
            }
            return;
        }
        if (requestCode == 34102) { // camera
            if (data == null) {
                returnFileResult(null, filePathCallback, filePathCallbacks);
            } else {
                // The camera activity returns the image path in the INTENT_IMAGE_URL extra.
                String avatarImgUrl = data.getStringExtra("INTENT_IMAGE_URL");
                returnFileResult(avatarImgUrl, filePathCallback, filePathCallbacks);
            }
        } else if (requestCode == 34101) { // PicturePickActivity
            if (data == null) {
                returnFileResult(null, filePathCallback, filePathCallbacks);
            } else {
                // PhotoUtils turns the picker's result intent into a file path; an empty or null
                // path makes returnFileResult send null.
                String avatarImgUrl = PhotoUtils.getImagePath(context, data);
                returnFileResult(avatarImgUrl, filePathCallback, filePathCallbacks);
            }
        }
    }

    /**
     * Applied once before loading: zoom by gesture with no on-screen buttons, no saved form data
     * or passwords, JavaScript and DOM storage on, and pages fitted to a wide viewport. File URLs
     * may be loaded, but they cannot reach other file or web origins.
     */
    private void configWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        String ua = webSettings.getUserAgentString();
        // Appends a fixed marker to the default agent, e.g. 'Mozilla/5.0 ... Mobile' becomes
        // 'Mozilla/5.0 ... Mobile;Like-Android', which every request and page script reading the
        // user agent will see.
        ua = ua + ";Like-Android";
        webSettings.setUserAgentString(ua);
        // Every load goes to the network and none is served from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4
            // Remote debugging of WebView contents is on only when the app is built debuggable;
            // this static call affects every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(
                    (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // On 5.0 and later, compatibility mode lets an HTTPS page load some HTTP subresources as
        // the WebView decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0+
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Below 4.4 these named JavaScript interfaces are removed from the view; on newer versions
        // nothing is removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                System.out.println("setOnKeyListener");
                // When there is history, both key-down and key-up are consumed, but only key-up
                // goes back, so one press moves back one page. Without history false is returned,
                // and the key is left for the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            webView.goBack();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Intent extra keys read from the hosting activity: URL_KEY and TITLE_KEY in
     * prepareHeaderView, TYPE_KEY in onCreate.
     */
    public static final String URL_KEY = "generalwebviewfragment_url";
    public static final String TITLE_KEY = "generalwebviewfragment_title";
    public static final String TYPE_KEY = "generalwebviewfragment_type";

    /**
     * Values for TYPE_KEY; only TYPE_HELP and TYPE_CUSTOMER map to page statistic names in
     * onResume and onPause.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_HELP = 100;
    public static final int TYPE_CUSTOMER = 101;

}
