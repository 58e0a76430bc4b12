/*
 * Shows one shared article in a WebView and lets the user share it to Wx targets or toggle its
 * collected state from the title bar. init reads the article model from the host activity's
 * intent, and initEvent relies on that model, on the url taken from it and on the WebView found in
 * prepareContentView. Share taps open a popup whose targets ask the presenter for share codes,
 * then build a tagged link and hand it to ShareWXUtil. Collect taps go through the presenter, and
 * the callback changes contentModel and sets needResult. finishView then returns the changed model
 * to the caller.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.view;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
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

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.contract.ArticleShareContract;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListModel;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.presenter.ArticleShareDetailFragmentPresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 文章分享详情
 */
public class ArticleShareDetailFragment extends BaseFragment implements ArticleShareContract.ArticleShareDetailView {

    /**
     * Created in init from this view, the host activity and the root view; showData or
     * setPresenter can replace it later. The share and collect handlers call it.
     */
    private ArticleShareContract.ArticleShareDetailPresenter presenter;
    private BGATitleBar mTitleBar;
    /**
     * 文章收藏状态
     */
    private int collectStatus;

    /**
     * Starts empty and is set to the model's click URL in init. It stays empty when init runs
     * without a context.
     */
    private String url = "";

    /**
     * Anchor view that the share popup is positioned against.
     */
    private LinearLayout anchorLayout;
    /**
     * Replaced by a new popup on each share tap in showPopupWindow; both share callbacks dismiss
     * whichever popup is current.
     */
    private CustomGoUpPopupWindow goUpPopup = null;
    private SimpleListPartGoDownPopupWindow goDownPopup = null;
    /**
     * Becomes true after the first successful collect toggle and stays true, so finishView sends
     * the changed model back to the caller.
     */
    private boolean needResult = false;
    /**
     * Set before a collect request and cleared on success or failure, so only one request is in
     * flight at a time.
     */
    private boolean collecting = false;

    private WebView webView;
    /**
     * Article read from the intent extra "articleModel". Share, collect and finish all read it,
     * and the collect callback changes it.
     */
    private ArticleShareListModel.ContentModel contentModel;

    @Override
    public int getLayoutId() {
        return R.layout.webview_jssdk_activity;
    }

    /**
     * The argument must be the presenter itself; any other type fails the cast.
     */
    public void showData(Object data) {
        setPresenter((ArticleShareContract.ArticleShareDetailPresenter) data);
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void initEvent() {
        // WebView settings are applied before the first load.
        initWebView(webView);
        JSHookAop.loadUrl(webView, url);
        webView.loadUrl(url);
        // MyViewClient handles load errors, link interception and SSL errors for this page.
        MyViewClient client = new MyViewClient(webView);
        webView.setWebViewClient(client);

        // Status 0 shows the uncollected icon; any other value shows the collected one.
        if (contentModel.getCollectionStatus() == 0) {
            mTitleBar.setRightSecondaryDrawable(ResourcesManager.getDrawable("icon_uncollect"));
        } else {
            mTitleBar.setRightSecondaryDrawable(ResourcesManager.getDrawable("icon_collect"));
        }
    }

    @Override
    protected void init() {
        if (context != null) {
            // Expects the extra to be a serialized ContentModel. When context is null, none of
            // these fields are filled.
            contentModel = (ArticleShareListModel.ContentModel) context.getIntent().getSerializableExtra("articleModel");
            url = contentModel.getClickUrl();
            collectStatus = contentModel.getCollectionStatus();
        }
        presenter = new ArticleShareDetailFragmentPresenter(this, context, getView());
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    public void setPresenter(ArticleShareContract.ArticleShareDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void finishView() {
        // With needResult set, the model goes back under the same key with result code 6800 before
        // the activity closes. Otherwise the activity closes without setting a result.
        if (context != null) {
            if (needResult) {
                Intent intent = new Intent();
                intent.putExtra("articleModel", contentModel);
                context.setResult(6800, intent);
            }
            context.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is tracked on each resume; the page start here pairs with the page end in
        // onPause.
        TrackUtil.trackEvent("app_100603", "pv");
        StatUtil.onPageStart(NewBridgeApplication.context, "app_100603");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "app_100603");
    }

    @Override
    public void prepareHeaderView() {
        // Right button shares, right secondary button toggles collection, and left button closes
        // the screen.
        mTitleBar = mLayoutMain.findViewById(R.id.title_bar);
        mTitleBar.setDelegate(new BGATitleBar.Delegate() {

            @Override
            public void onClickRightCtv() {
                // A new share view and popup are built on every tap of the share button.
                ShareToOtherAppView shareView = new ShareToOtherAppView(context);
                shareView.setDelegate(new ShareToOtherAppView.Delegate() {
                            @Override
                            public void onWxSessionClick() {
                                TrackUtil.trackEvent("app_100603", "article_share_event_detail_repost_wx_session");
                                // Requests a share code with type 1. The page is shared only when
                                // the callback delivers a model, and the last argument 0 selects
                                // this target in ShareWXUtil.
                                presenter.requestShareCode(1, contentModel, new ArticleShareContract.ShareCallback() {
                                    @Override
                                    public void onShareLoaded(CollectShareWxModel shareWxModel) {

                                        // Uses the first picture as the thumbnail, or an empty
                                        // string when the list is null or empty.
                                        String imageUrl = "";
                                        if (contentModel.getPicUrls() != null
                                                && contentModel.getPicUrls().size() > 0) {
                                            imageUrl = contentModel.getPicUrls().get(0);
                                        }
                                        // The link is the click URL plus the returned share
                                        // parameters, and the description is the truncated click
                                        // URL.
                                        ShareWXUtil.shareWebpage(context,
                                                buildShareUrl(contentModel.getClickUrl(),
                                                        shareWxModel),
                                                contentModel.getTitle(),
                                                ShareWXUtil.truncateString(contentModel.getClickUrl()), imageUrl, 0);
                                        goUpPopup.dismiss();
                                    }
                                });

                            }

                            @Override
                            public void onWxMomentsClick() {
                                TrackUtil.trackEvent("app_100603", "article_share_event_detail_repost_wx_pyq");
                                // Same flow as the session target, but with share type 2 and
                                // target argument 1.
                                presenter.requestShareCode(2, contentModel, new ArticleShareContract.ShareCallback() {
                                    @Override
                                    public void onShareLoaded(CollectShareWxModel shareWxModel) {

                                        String imageUrl = "";
                                        if (contentModel.getPicUrls() != null
                                                && contentModel.getPicUrls().size() > 0) {
                                            imageUrl = contentModel.getPicUrls().get(0);
                                        }
                                        ShareWXUtil.shareWebpage(context,
                                                buildShareUrl(contentModel.getClickUrl(),
                                                        shareWxModel),
                                                contentModel.getTitle(),
                                                ShareWXUtil.truncateString(contentModel.getClickUrl()), imageUrl, 1);
                                        goUpPopup.dismiss();
                                    }
                                });
                            }
                        });
                showPopupWindow(shareView, anchorLayout);
            }

            @Override
            public void onClickRightSecondaryCtv() {
                // Only a status of exactly 1 counts as collected.
                boolean isCollected = contentModel.getCollectionStatus() == 1 ? true : false;

                if (isCollected) {
                    TrackUtil.trackEvent("app_100603", "article_share_event_detail_cancel_collect");
                } else {
                    TrackUtil.trackEvent("app_100603", "article_share_event_detail_collect");
                }
                // Taps made while a request is pending are still tracked, but no second request is
                // sent.
                if (!collecting) {

                    collecting = true;
                    // Asks for the opposite of the current state: collect when uncollected, cancel
                    // when collected.
                    presenter.requestCollect(!isCollected, contentModel, new ArticleShareContract.CollectCallback() {
                        @Override
                        public void onCollectSuccess(Long collectId) {

                            // The status has not been flipped yet, so 1 here means the request
                            // just cancelled an existing collection.
                            if (contentModel.getCollectionStatus() == 1) {
                                mTitleBar.setRightSecondaryDrawable(ResourcesManager.getDrawable("icon_uncollect"));
                                showError("取消收藏成功");

                            } else {
                                // The returned id is stored and the icon changes only when the id
                                // is positive. The status still flips below either way.
                                if (collectId > 0) {
                                    contentModel.setCollectionId(collectId);
                                    mTitleBar.setRightSecondaryDrawable(ResourcesManager.getDrawable("icon_collect"));
                                    showError("收藏成功");
                                }
                            }
                            // Flips the status between 0 and 1; for example, 0 becomes 1 after a
                            // collect and 1 becomes 0 after a cancel.
                            contentModel.setCollectionStatus(1 - contentModel.getCollectionStatus());
                            collecting = false;
                            needResult = true;
                        }

                        @Override
                        public void onCollectFailed() {
                            // On failure only the guard is cleared; the icon and status stay as
                            // they were.
                            collecting = false;
                        }
                    });


                }
            }

            @Override
            public void onClickLeftCtv() {
                finishView();
            }

            @Override
            public void onClickTitleCtv() {
            }
        });
    }

    @Override
    public void prepareContentView() {

        anchorLayout = (LinearLayout) mLayoutMain.findViewById(R.id.h5_layout_line_popup_anchor);

        webView = mLayoutMain.findViewById(R.id.webview_secondary);//绑定id
    }

    @Override
    public void showError(String message) {
        // Shows any message as a toast, including the success messages from collecting.
        ToastUtil.showToast(message);
    }

    /**
     * Any exception while building or showing the popup is printed and swallowed, so the tap
     * leaves the screen as it was.
     */
    private void showPopupWindow(ShareToOtherAppView customView, View anchorView) {
        try {
            if (context != null) {
                goUpPopup = new CustomGoUpPopupWindow(context, anchorView);
                goUpPopup.setCustomView(customView);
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

    @Override
    public void showProgressDialog() {
        super.showDialog(null, false);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissDialog();
    }

    class MyViewClient extends WebViewClient {
        /**
         * Holds the URL passed to the most recent onPageStarted.
         */
        private String mLastLoadUrl = "";
        private WebView webView;

        public MyViewClient(WebView webView) {
            this.webView = webView;
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Error code -8 is WebViewClient.ERROR_TIMEOUT, and getErrorCode needs API 23, hence
            // the version check. Other errors are only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error.getErrorCode() == -8) {
                ToastUtil.showLongToast("请求超时，请检查网络连接并关闭代理后重试。");
            }

            System.out.println("onReceivedError =" + error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Decoding happens before the prefix check. If decoding throws, the raw URL is
                // checked instead.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            System.out.println("shouldOverrideUrlLoading =" + url);
            // A URL starting with "laike" closes the screen and is consumed by returning true;
            // every other URL gets the default handling.
            if (!TextUtils.isEmpty(url) && url.startsWith("laike")) {
                finishView();
                return true;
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
            // Every SSL error cancels the load, so a page with a rejected certificate is not
            // shown.
            handler.cancel();
        }
    }

    /**
     * 设置webView各种参数
     */
    private void initWebView(final WebView webView) {

        WebSettings settings = webView.getSettings();

        settings.setSupportZoom(false);// 不支持缩放
        settings.setBuiltInZoomControls(false);// 不使用内置的缩放控件
        settings.setDisplayZoomControls(false);// 不显示缩放按钮
        settings.setSaveFormData(false);// 不保存表单数据
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);//支持JS
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setUseWideViewPort(true);//支持viewport
        // Scripts in file: pages cannot read other files or other origins. The line below still
        // lets the WebView load file resources.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        // Appends ";Like-Android" to the default User-Agent, so served pages see this marker in
        // their requests.
        String userAgent = settings.getUserAgentString() + ";Like-Android";
        settings.setUserAgentString(userAgent);
        settings.setAppCacheEnabled(true);//是否使用缓存
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and goes to the
        // network only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("utf-8");
        // 调试版本打开远程调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Remote debugging is switched on only for debuggable builds on KitKat or later.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content compatibility mode lets an HTTPS page load some HTTP subresources
            // instead of blocking all of them.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // On versions below KitKat, removes JavaScript interfaces that the system injects by
            // these names.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                System.out.println("setOnKeyListener");
                // While the page has history, back goes back one page on key-up. Both down and up
                // are consumed so the activity does not also close; with no history, returning
                // false lets back behave normally.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 构建分享URL，拼接qrCodeId、orgId和appId参数
     */
    private String buildShareUrl(String clickUrl, CollectShareWxModel shareWxModel) {
        // Example: clickUrl "page?id=5" with qrCodeId 7, orgId 3 and appId 9 gives
        // "page?id=5&qrCodeId=7&orgId=3&appId=9". "page" with the same values gives
        // "page?qrCodeId=7&orgId=3&appId=9".
        String shareUrl = "";

        if (clickUrl.contains("?")) {
            shareUrl = clickUrl + "&qrCodeId=" + shareWxModel.getQrCodeId()
                    + "&orgId=" + shareWxModel.getOrgId()
                    + "&appId=" + shareWxModel.getAppId();
        } else {
            shareUrl = clickUrl + "?qrCodeId=" + shareWxModel.getQrCodeId()
                    + "&orgId=" + shareWxModel.getOrgId()
                    + "&appId=" + shareWxModel.getAppId();
        }
        return shareUrl;
    }
}
