/*
 * Shows a collected article in a WebView and lets the user share it to WeChat or toggle its
 * collected state from the title bar. onCreate takes the MsgIndustryH5Model from the host
 * activity's intent and keeps its link in url, and prepareContentView finds the WebView that
 * initEvent then configures and loads. prepareHeaderView wires the title-bar buttons and asks
 * CollectApi for the current collect state, which sets collected and the secondary icon. The
 * toggle goes through the presenter built in init, with requesting blocking overlapping calls.
 * MyViewClient closes the loading dialog and handles load errors, SSL errors and links with the
 * laike prefix.
 */
package com.baidu.newbridge.home;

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
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.model.MsgIndustryH5Model;
import com.baidu.newbridge.home.presenter.CollectDetailFragmentPresenter;
import com.baidu.newbridge.mine.collect.CollectApi;
import com.baidu.newbridge.mine.collect.contract.CollectContract;
import com.baidu.newbridge.mine.collect.view.ShareToOtherAppView;
import com.baidu.newbridge.mine.collect.view.SimpleListPartGoDownPopupWindow;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * @Description: 收藏详情
 */

public class CollectDetailFragment extends BaseFragment {
    private BGATitleBar mTitleBar;
    private WebView webView;
    private LinearLayout anchorLayout;
    /**
     * Starts empty and is replaced in onCreate by the article link; initEvent loads whatever it
     * holds at that point.
     */
    private String url = "";
    /**
     * Created anew by each showSharePopup call; the share callbacks dismiss it, so they rely on a
     * share popup having been shown first.
     */
    private CustomGoUpPopupWindow goUpPopup = null;
    private SimpleListPartGoDownPopupWindow listPopup = null;
    private MsgIndustryH5Model articleModel;
    private CollectDetailFragmentPresenter presenter;
    private long collectId;
    /**
     * Collect state as last reported by the server query or by the toggle callback; it decides
     * which icon and toast the next toggle uses.
     */
    private boolean collected;
    /**
     * True while a toggle request is outstanding, so repeated taps on the collect button are
     * ignored until one of the callbacks clears it.
     */
    private boolean requesting = false;
    private boolean changed = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the model from the host activity's intent under the key "articalModelHome"; the
        // next line requires that extra to be present.
        articleModel = (MsgIndustryH5Model) getActivity().getIntent().getSerializableExtra("articalModelHome");
        url = articleModel.getArticleLink();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void initEvent() {
        // Settings are applied before the first load, so the page is fetched with JavaScript on,
        // the extended user agent and no cache.
        initWebSettings(webView);
        JSHookAop.loadUrl(webView, url);
        webView.loadUrl(url);
        MyViewClient myViewClient = new MyViewClient(webView);
        webView.setWebViewClient(myViewClient);
        // The dialog opened here is closed by MyViewClient in onPageFinished or onReceivedError.
        showDialog("");
    }

    @Override
    protected void init() {
        presenter = new CollectDetailFragmentPresenter(this, context, getView());
    }

    @Override
    public void prepareHeaderView() {
        mTitleBar = (BGATitleBar) mLayoutMain.findViewById(R.id.title_bar);
        mTitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
               getActivity().finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                final ShareToOtherAppView shareToOtherAppView = new ShareToOtherAppView(context);
                shareToOtherAppView.setDelegate(new ShareToOtherAppView.Delegate() {
                    @Override
                    public void onWxSessionClick() {
                        try {
                            String iconUrl = "";
                            // Uses the first image link as the share thumbnail; with a null or
                            // empty list no image link is passed.
                            if (articleModel.getImgLink() != null && !articleModel.getImgLink().isEmpty()) {
                                iconUrl = articleModel.getImgLink().get(0);
                            }
                            // 0: share to a WeChat session
                            ShareWXUtil.shareWebpage(context, getShareUrl(articleModel.getArticleLink(), articleModel.getArticleType()), articleModel.getArticleTitle(), ShareWXUtil.truncateString(articleModel.getArticleLink()), iconUrl, 0);
                            // Runs only after the share call returns; any exception while building
                            // or sending the share is caught and printed, and the popup then stays
                            // open.
                            goUpPopup.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onWxMomentsClick() {
                        try {
                            String iconUrl = "";
                            if (articleModel.getImgLink() != null && !articleModel.getImgLink().isEmpty()) {
                                iconUrl = articleModel.getImgLink().get(0);
                            }
                            // 1: share to WeChat moments
                            ShareWXUtil.shareWebpage(context, getShareUrl(articleModel.getArticleLink(), articleModel.getArticleType()), articleModel.getArticleTitle(), ShareWXUtil.truncateString(articleModel.getArticleLink()), iconUrl, 1);
                            goUpPopup.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                showSharePopup(shareToOtherAppView, anchorLayout);
            }

            @Override
            public void onClickRightSecondaryCtv() {
                // Guard against double taps: a second tap before a callback arrives does nothing.
                if (!requesting) {
                    requesting = true;
                    // Passes !collected, so true when the article is not yet collected; the icon,
                    // toast and flag change only after the presenter reports back.
                    presenter.deleteCollect(!collected, articleModel, new CollectContract.CollectCallback() {

                        @Override
                        public void onCollectChanged(Long id) {
                            // collected still holds the state from before this toggle, so true
                            // here means the article was just removed from the collection.
                            if (collected) {
                                mTitleBar.setRightSecondaryDrawable(ResourcesManager.getDrawable("icon_uncollect"));
                                showToast("取消收藏成功");
                            } else {
                                // A new collection is confirmed only with a positive id, which is
                                // kept in collectId; with null or 0 the icon and toast are
                                // skipped.
                                if (id != null && id > 0) {
                                    collectId = id;
                                    mTitleBar.setRightSecondaryDrawable(ResourcesManager.getDrawable("icon_collect"));
                                    showToast("收藏成功");
                                }
                            }
                            collected = !collected;
                            requesting = false;
                            changed = true;
                        }

                        @Override
                        public void onCollectRefreshed() {
                            // Clears the guard without changing any state, so the user can tap
                            // again.
                            requesting = false;
                        }
                    });
                }
            }
        });
        CollectApi.queryCollectState(articleModel.getArticleType(), articleModel.getMaterialId(), new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The response data is read as an Integer id: above 0 means collected and the id
                // is stored on the model, 0 or below means not collected, and null leaves
                // collected and the icon as they were.
                Integer id = (Integer) ((UniApiResultGateway) result).getData();
                if (id != null) {
                    if (id > 0) {
                        collected = true;
                        articleModel.setId(id);
                        mTitleBar.setRightSecondaryDrawable(ResourcesManager.getDrawable("icon_collect"));
                    } else {
                        collected = false;
                        mTitleBar.setRightSecondaryDrawable(ResourcesManager.getDrawable("icon_uncollect"));
                    }
                }
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

    @Override
    public void prepareContentView() {
        anchorLayout = (LinearLayout) mLayoutMain.findViewById(R.id.anchor_layout);
        // The WebView must be found here before initEvent configures and loads it.
        webView = (WebView) mLayoutMain.findViewById(R.id.web_view);
    }

    @Override
    public int getLayoutId() {
        return 2131492927;
    }

    @Override
    public void prepareFooterView() {

    }

    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    private void showSharePopup(ShareToOtherAppView shareToOtherAppView, View view) {
        try {
            if (context != null) {
                // A new popup anchored on anchorLayout is built for every share tap; nothing is
                // shown when context is null, and any failure is printed instead of thrown.
                goUpPopup = new CustomGoUpPopupWindow(context, view);
                goUpPopup.setCustomView(shareToOtherAppView);
                goUpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        goUpPopup.allAlpha();
                    }
                });
                goUpPopup.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the loading dialog on finish or error, closes the screen for links whose decoded form
     * starts with laike, and refuses pages with certificate errors.
     */
    class MyViewClient extends WebViewClient {
        private WebView webView;
        private String mLastLoadUrl = "";

        public MyViewClient(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // webview错误码-8为请求超时
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getErrorCode is only available from API 23, so older devices never show the
                // timeout toast.
                if (webResourceError.getErrorCode() == -8) {
                    ToastUtil.showToast("请求超时，请检查网络连接并关闭代理后重试。");
                }
            }
            System.out.println("onReceivedError =" + webResourceError);
            // This overload also fires for failed subresources, so any failed resource closes the
            // dialog, not only a failure of the main page.
            dismissDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Decoding turns escapes such as %3A into characters before the prefix check; on a
                // malformed escape the raw url is kept as it was.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            System.out.println("shouldOverrideUrlLoading =" + url);
            // For example laike:back finishes the activity and returns true, so the WebView never
            // loads it; every other url gets the default handling.
            if (!TextUtils.isEmpty(url) && url.startsWith("laike")) {
                getActivity().finish();
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String loadUrl, Bitmap bitmap) {
            super.onPageStarted(webView, loadUrl, bitmap);
            mLastLoadUrl = loadUrl;
            System.out.println("onPageStarted =" + loadUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            System.out.println("onPageFinished =" + url);
            dismissDialog();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on every SSL error, so a page with an invalid certificate is never
            // shown.
            handler.cancel();
        }
    }

    /**
     * 初始化webSettings选项
     */
    private void initWebSettings(final WebView webView) {

        WebSettings webSettings = webView.getSettings();
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 设置缩放设置
        webSettings.setBuiltInZoomControls(true);
        // 不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 禁用密码
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        // 设置js
        webSettings.setJavaScriptEnabled(true);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 自适应网页大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // 关闭files交互
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 启用数据库
        webSettings.setDatabaseEnabled(true);
        // 启用定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 开启dom
        webSettings.setDomStorageEnabled(true);
        // Keeps the default user agent and appends ";Like-Android" after it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";" + "Like-Android");
        // 禁用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote content debugging follows the app's debuggable flag, so it is on only in
            // debuggable builds.
            boolean debuggable = (webView.getContext().getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content that the default mode
            // blocks from API 21 on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 解决js漏洞
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                System.out.println("setOnKeyListener");
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();
                    }
                    // Both the down and the up events are consumed, so the activity does not
                    // handle back as well, but history moves only on ACTION_UP, one step per
                    // press.
                    return true;
                }
                // With no page history left, false lets the back press reach the activity, which
                // then handles it.
                return false;
            }
        });
    }

    private String getShareUrl(String url, int type) {
        return url;
    }
}
