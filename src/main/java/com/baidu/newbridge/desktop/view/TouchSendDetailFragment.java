/*
 * Shows the page at the link of a MsgIndustryH5Model in a WebView, under a title bar whose left
 * button closes the host activity. onCreate reads the model from the activity intent extra
 * "articalModelHome" and keeps its link in url. prepareHeaderView and prepareContentView look up
 * the views from mLayoutMain. init then reads articleModel and mTitleBar, and initEvent configures
 * webView, loads url and installs MyViewClient, so both depend on the earlier hooks having run.
 * Inside the page, the back key walks WebView history, links starting with "laike" close the
 * activity, and certificate errors cancel the load.
 */
package com.baidu.newbridge.desktop.view;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.model.MsgIndustryH5Model;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

//触达文案落地页
public class TouchSendDetailFragment extends BaseFragment {
    // 使用webView显示 HTML代码
    private WebView webView;
    private BGATitleBar mTitleBar;
//消息h5跳转
    private MsgIndustryH5Model articleModel;
    /**
     * Starts empty and holds the article link once onCreate has run; initEvent loads it.
     */
    private String url ="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // The host activity's intent must carry a MsgIndustryH5Model under "articalModelHome"; if
         // it does not, articleModel is null and the next line throws NullPointerException.
         articleModel = (MsgIndustryH5Model) getActivity().getIntent()
                .getSerializableExtra("articalModelHome");
        url = articleModel.getArticleLink();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_view_layout;
    }

    @Override
    public void prepareHeaderView() {
        // mLayoutMain comes from BaseFragment and must already hold the inflated layout, which has
        // a titleBar and a web_view.
        mTitleBar = (BGATitleBar) mLayoutMain.findViewById(R.id.titleBar);
        mTitleBar.a(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // Finishes the whole host activity, not only this fragment.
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
        // valueOf("END") resolves to TruncateAt.END, so a long title is cut with a trailing
        // ellipsis.
        mTitleBar.getTitleCtv().setEllipsize(TextUtils.TruncateAt.valueOf("END"));

    }

    @Override
    public void prepareContentView() {
        webView = (WebView) mLayoutMain.findViewById(R.id.web_view);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void initEvent() {
        // Settings go in before the first load, so JavaScript, the user agent and the no-cache
        // mode already apply to it.
        configureWebView(webView);

        // The Sensors Analytics hook gets the same view and url just before the real load.
        JSHookAop.loadUrl(webView, url);
        webView.loadUrl(url);
        MyViewClient myViewClient = new MyViewClient(webView);
        webView.setWebViewClient(myViewClient);
    }

    @Override
    protected void init() {
        // Reads articleModel, so onCreate must have set it before this hook runs.
        mTitleBar.r(articleModel.getArticleTitle());

    }

    /**
     * Applies every setting and the back-key handling that initEvent needs before loading. File
     * access is on, while the file-URL cross-access flags are off.
     */
    private void configureWebView(WebView webView) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);// 是否可以缩放，默认true
        webSettings.setBuiltInZoomControls(true);// 是否使用内置缩放机制，默认false
        webSettings.setDisplayZoomControls(false);// 是否显示缩放按钮
        // Neither form entries nor passwords are stored by the WebView.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        webSettings.setJavaScriptEnabled(true);// 是否在webview内调用JS方法
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 是否允许JS打开新窗口
        webSettings.setLoadWithOverviewMode(true);// 是否使用预览模式加载界面
        webSettings.setUseWideViewPort(true);// 设置webview推荐使用的窗口,使html界面自适应屏幕

        // Scripts on file URLs cannot read other file URLs, even though file access is enabled
        // further down.
        webSettings.setAllowFileAccessFromFileURLs(false);

        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setDatabaseEnabled(true);
//        开启地理定位
        webSettings.setGeolocationEnabled(true);
//      允许加载本地文件html  file协议
        webSettings.setAllowFileAccess(true);
//        开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        String userAgent = webSettings.getUserAgentString();
        // Pages see the system default user agent followed by ";Like-Android".
        webSettings.setUserAgentString(userAgent + ";Like-Android");
        // LOAD_NO_CACHE makes each load go to the network and ignore cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents turns on only for a debuggable app build; a null
            // activity leaves it off.
            boolean debuggable = getActivity() != null
                    && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            webView.setWebContentsDebuggingEnabled(debuggable);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some plain HTTP subresources, such as
            // images, while blocking others.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 旧版本系统上移除存在安全隐患的JS接口
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // With history present, back returns true on both key down and key up so the activity does
        // not close, but it calls goBack only on ACTION_UP, so one press steps back one page. With
        // no history it returns false and the activity handles back itself.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                System.out.println("setOnKeyListener");
                if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    // 自定义web客户端
    class MyViewClient extends WebViewClient {
        private WebView webView;
        /**
         * Holds the url of the most recent onPageStarted call.
         */
        private String mLastLoadUrl = "";

        public MyViewClient(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // WebResourceError.getErrorCode needs API 23. Only timeouts show a toast; every other
            // error is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (error.getErrorCode() == WebViewClient.ERROR_TIMEOUT) {
                    ToastUtil.showToast("请求超时，请检查网络连接并关闭代理后重试。");
                }
            }
            System.out.println("onReceivedError" + " =" + error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            System.out.println("shouldOverrideUrlLoading" + " =" + url);

            // Any url starting with "laike" closes the host activity and returns true, so the
            // WebView does not try to load it.
            if (!TextUtils.isEmpty(url) && url.startsWith("laike")) {
                getActivity().finish();
                return true;
            }
            // Every other url goes to the default handling, which lets the WebView load it itself.
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            mLastLoadUrl = url;
            System.out.println("onPageStarted" + " =" + url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            System.out.println("onPageFinished" + " =" + url);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the request; there is no prompt and no way to
            // proceed.
            handler.cancel();
        }
    }

}
