/*
 * Shows one collected article in a WebView and lets the user share it or toggle its collected
 * state from the title bar. init reads the article from the host activity's intent and builds the
 * presenter, and initEvent then configures and loads the WebView. Share and collect actions go
 * through the presenter with callbacks that update the article model, the title-bar icon and the
 * popup. When the collected state has changed, finishView hands the updated article back to the
 * caller as the activity result. MyViewClient handles in-page navigation, and the two static
 * helpers act on listPopupWindow for top and collect changes.
 */
package com.baidu.newbridge.mine.collect.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import com.baidu.newbridge.mine.collect.contract.CollectContract;
import com.baidu.newbridge.mine.collect.model.CollectListModel;
import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;
import com.baidu.newbridge.mine.collect.presenter.CollectDetailFragmentPresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CollectDetailFragment extends BaseFragment implements CollectContract.CollectDetailView {
    /**
     * Package-private so the static ListPopupDelegate can reach it through its fragment reference.
     */
    CollectContract.CollectDetailPresenter presenter;
    private BGATitleBar mTitleBar;
    private WebView webView;
    /**
     * Stays empty when init runs without a context, so the WebView is then given an empty URL.
     */
    private String url = "";
    private LinearLayout anchorLayout;
    private CustomGoUpPopupWindow sharePopupWindow = null;
    SimpleListPartGoDownPopupWindow listPopupWindow = null;
    /**
     * True while a collect or uncollect request is in flight; further taps are ignored until a
     * callback clears it.
     */
    private boolean isCollectPending = false;
    private CollectListModel.ContentModel articleModel;
    /**
     * Set only after a collect toggle completes; finishView uses it to decide whether to return a
     * result.
     */
    private boolean isCollectChanged = false;

    @Override
    public void setPresenter(CollectContract.CollectDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void finishView() {
        // With a null context nothing happens, not even finishing.
        if (null != context) {
            // The article is returned only after a toggle, so the caller sees the final collected
            // state and id rather than a pending one.
            if (isCollectChanged) {
                //由于是一个pending过程，离开时改变状态（最终状态确定后）
                Intent intent = new Intent();
                intent.putExtra("articleModel", articleModel);
                // The caller has to match result code 6800 and read the "articleModel" extra to
                // refresh its list.
                context.setResult(6800, intent);
            }
            context.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible period is counted as one page session.
        TrackUtil.trackEvent("app_100703", "pv");
        StatUtil.onPageStart(NewBridgeApplication.context, "app_100703");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "app_100703");

    }

    @Override
    public void showProgressDialog() {
        super.showDialog(null, false);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissDialog();
    }

    @Override
    protected void init() {
        if (null != context) {
            // The extra is assumed to be present; the cast and getArticleLink would fail on a
            // missing or different extra.
            articleModel = ((CollectListModel.ContentModel) context.getIntent().getSerializableExtra("articleModel"));
            url = articleModel.getArticleLink();
        }
        // Created after articleModel is read, and given the root view from getView().
        presenter = new CollectDetailFragmentPresenter(this, context, getView());
    }

    @Override
    protected void initEvent() {
        // Relies on prepareContentView having already looked up webView; settings are applied
        // before the first load so they take effect for it.
        initWebSettings(webView);
        JSHookAop.loadUrl(webView, url);
        webView.loadUrl(url);
        MyViewClient myViewClient = new MyViewClient(webView);
        // The client is attached after the load calls, so it handles navigations and callbacks
        // that reach it from then on.
        webView.setWebViewClient(myViewClient);

    }


    @Override
    public void prepareHeaderView() {
        mTitleBar = mLayoutMain.findViewById(R.id.title_bar);
        mTitleBar.a(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finishView();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                // A new share view and delegate are built on every tap.
                ShareToOtherAppView shareToOtherAppView = new ShareToOtherAppView(context);
                shareToOtherAppView.setDelegate(new ShareToOtherAppView.Delegate() {
                    @Override
                    public void onWxSessionClick() {
                        TrackUtil.trackEvent("app_100703", "collect_event_detail_repost_wx_session");
                        // Type 1 articles need server data (share2) before sharing, and the link
                        // then carries extra query parameters; other types share the plain article
                        // link.
                        if (articleModel.getArticleType() == 1) {
                            presenter.share2(1, articleModel, new CollectContract.ShareCallback() {
                                @Override
                                public void onShareResult(CollectShareWxModel data) {
                                    // The last argument 0 selects the session target, while the
                                    // moments handler passes 1.
                                    ShareWXUtil.shareWebpage(context, buildShareUrl(articleModel.getArticleLink(), articleModel.getArticleType(), data),
                                            articleModel.getArticleTitle(), ShareWXUtil.truncateString(articleModel.getArticleLink()),
                                            articleModel.getImgLink(), 0);
                                    // sharePopupWindow was assigned by showSharePopup before the
                                    // view was shown, so it is set by the time a click arrives.
                                    sharePopupWindow.dismiss();
                                }
                            });
                        } else {
                            ShareWXUtil.shareWebpage(context, articleModel.getArticleLink(), articleModel.getArticleTitle(),
                                    ShareWXUtil.truncateString(articleModel.getArticleLink()),
                                    articleModel.getImgLink(), 0);
                            sharePopupWindow.dismiss();
                        }

                    }

                    @Override
                    public void onWxMomentsClick() {
                        TrackUtil.trackEvent("app_100703", "collect_event_detail_repost_wx_pyq");
                        if (articleModel.getArticleType() == 1) {
                            presenter.share2(2, articleModel, new CollectContract.ShareCallback() {
                                @Override
                                public void onShareResult(CollectShareWxModel data) {
                                    ShareWXUtil.shareWebpage(context, buildShareUrl(articleModel.getArticleLink(), articleModel.getArticleType(), data),
                                            articleModel.getArticleTitle(), ShareWXUtil.truncateString(articleModel.getArticleLink()),
                                            articleModel.getImgLink(), 1);
                                    sharePopupWindow.dismiss();
                                }
                            });

                        } else {
                            ShareWXUtil.shareWebpage(context, articleModel.getArticleLink(), articleModel.getArticleTitle(),
                                    ShareWXUtil.truncateString(articleModel.getArticleLink()),
                                    articleModel.getImgLink(), 1);
                            sharePopupWindow.dismiss();
                        }
                    }
                });
                showSharePopup(shareToOtherAppView, anchorLayout);

            }

            @Override
            public void onClickRightSecondaryCtv() {
                // The event is tracked on every tap, even one ignored below because a request is
                // still pending.
                if (articleModel.isCollected()) {
                    TrackUtil.trackEvent("app_100703", "collect_event_detail_cancel_collect");
                } else {
                    TrackUtil.trackEvent("app_100703", "collect_event_detail_collect");
                }
                if (!isCollectPending) {
                    isCollectPending = true;
                    // Requests the opposite of the current state; the model is changed only in the
                    // callback, so it still holds the old state there.
                    presenter.collectArticle(!articleModel.isCollected(), articleModel, new CollectContract.CollectCallback() {
                        @Override
                        public void onCollectChanged(Long id) {
                            // Still true here means the request was an uncollect.
                            if (articleModel.isCollected()) {
                                //取消成功
                                mTitleBar.k(ResourcesManager.getDrawable("icon_uncollect"));
                                showMessage("取消收藏成功");
                            } else {
                                //收藏成功
                                if (id > 0) {
                                    articleModel.setId(id);
                                    mTitleBar.k(ResourcesManager.getDrawable("icon_collect"));
                                    showMessage("收藏成功");
                                }

                            }
                            // Flipped after either branch, so the next tap asks for the opposite
                            // action.
                            articleModel.setCollected(!articleModel.isCollected());
                            isCollectPending = false;
                            isCollectChanged = true;
                        }

                        @Override
                        public void onCollectRefreshed() {
                            // Releases the guard without flipping the state or marking a change.
                            isCollectPending = false;
                        }
                    });
                }
            }
        });
    }


    @Override
    public void prepareContentView() {
        // Used as the anchor for the share popup.
        anchorLayout = (LinearLayout) mLayoutMain.findViewById(R.id.content);
        webView = (WebView) mLayoutMain.findViewById(R.id.web_view);

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect_detail;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {

    }

    /**
     * Each call builds a new popup and replaces the field, so sharePopupWindow always refers to
     * the latest one.
     */
    private void showSharePopup(ShareToOtherAppView view, View anchorView) {
        try {
            if (null != context) {

                sharePopupWindow = new CustomGoUpPopupWindow(context, anchorView);
                sharePopupWindow.setCustomView(view);
                sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // allAlpha is called on every dismiss, whether from a share action or from
                        // the user.
                        sharePopupWindow.allAlpha();
                    }
                });
                sharePopupWindow.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing the popup is printed and swallowed, so the tap
            // then shows nothing.
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings(final WebView webView) {
        WebSettings settings = webView.getSettings();

        //support zoom，default is true。
        settings.setSupportZoom(false);

        //set false to disable the built-in zoom mechanisms.
        settings.setBuiltInZoomControls(false);

        //set false to hide zoom controls,default is true.
        settings.setDisplayZoomControls(false);

        //set whether save formData,if enable it,the data will be saved and the edittext autoComplete next time.
        //disable it for safety.
        settings.setSaveFormData(false);

        //set whether WebView saves passwords entered on websites.
        //we set it as false for as same reason as above
        settings.setSavePassword(false);

        //set true to enable JavaScript, default is false.
        settings.setJavaScriptEnabled(true);

        //set it true, JavaScript can open windows automatically via window.open.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //load pages zoomed out so the content fits the screen width.
        settings.setLoadWithOverviewMode(true);

        // supportScreen, if use setLoadWithOverViewMode(true), please set it true.
        settings.setUseWideViewPort(true);
        // Scripts in file: pages may not read other files or content from other origins, even
        // though file access itself is enabled further down.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        //set true to enable the database storage API.
        settings.setDatabaseEnabled(true);

        //whether enable geolocation,which allow webpages use geolocation .
        settings.setGeolocationEnabled(true);

        //setting it true enables file access within WebView.
        settings.setAllowFileAccess(true);

        //setting it true,will enable DOM localStorage.
        settings.setDomStorageEnabled(true);

        //add code below,will set other info for ua
        String oldUserAgentString = settings.getUserAgentString();
        // Pages and servers see the default agent string with this suffix appended.
        String newUserAgentString = oldUserAgentString + ";Like-Android";
        settings.setUserAgentString(newUserAgentString);

        settings.setAppCacheEnabled(true);
        // Cached resources are used even when they have expired; the network is used only when
        // nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // set layout type .
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setDefaultTextEncodingName("utf-8");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is turned on only when the app is built with the
            // debuggable flag.
            WebView.setWebContentsDebuggingEnabled(
                    (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets a secure page load some insecure subresources, such as images, the way the
            // WebView's compatibility mode decides.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // On releases before KitKat, these three named objects are removed so page scripts
            // cannot call them.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                System.out.println("setOnKeyListener");
                // Back with page history navigates back inside the WebView. Returning true for
                // both down and up keeps the key from reaching the activity; with no history,
                // false lets normal back handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    // Appends the share parameters to the article link.
    private String buildShareUrl(String url, int articleType, CollectShareWxModel data) {
        if (url.contains("?")) {
            return url + "&qrCodeId=" + data.getQrCodeId() + "&orgId=" + data.getOrgId() + "&appId=" + data.getAppId();
        }
        return url + "?qrCodeId=" + data.getQrCodeId() + "&orgId=" + data.getOrgId() + "&appId=" + data.getAppId();
    }

    class MyViewClient extends WebViewClient {
        private WebView webView;
        /**
         * Records the URL of the latest page start.
         */
        private String mLastLoadUrl = "";

        public MyViewClient(WebView webView) {
            this.webView = webView;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // -8 is the value of WebViewClient.ERROR_TIMEOUT, so only timeouts show a toast;
                // every error is still printed.
                if (error.getErrorCode() == -8) {
                    ToastUtil.showErrorToast("请求超时，请检查网络连接并关闭代理后重试。");
                }
            }
            System.out.println("onReceivedError =" + error);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Decodes once to undo double encoding; if decoding fails, the raw URL is used for
                // the checks below.
                url = URLDecoder.decode(url, "UTF-8");//解决二次编码
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            System.out.println("shouldOverrideUrlLoading =" + url);

            // A link whose decoded form starts with "laike" closes this screen instead of loading,
            // and true stops the WebView from handling it.
            if (!TextUtils.isEmpty(url) && url.startsWith("laike")) {
                //点击内容跳转自己，即关闭自己。
                finishView();
                return true;
            }
            // The base class returns false here, so the WebView loads every other URL itself.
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
            // Cancelling refuses any page with a certificate error, so its load stops instead of
            // continuing.
            handler.cancel();
        }
    }

    /**
     * Static so it holds only an explicit fragment reference; fragment.listPopupWindow must be set
     * before its callbacks fire.
     */
    static class ListPopupDelegate implements SimpleListPartGoDownPopupWindow.PopupWindowDelegate {
        final CollectDetailFragment fragment;

        ListPopupDelegate(CollectDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCollect(final CollectListModel.ContentModel contentModel) {
            fragment.presenter.topArticle(!contentModel.isTop(), contentModel, new CollectContract.TopCollectCallback() {
                @Override
                public void onTopChanged(boolean success) {
                    if (success) {
                        //修改本地状态
                        contentModel.setTopStatus(1 - contentModel.getTopStatus());
                        fragment.listPopupWindow.getContent().setTopStatus(contentModel.getTopStatus());
                    }
                }
            });
        }

        @Override
        public void onCancelCollect(final CollectListModel.ContentModel contentModel) {
            fragment.presenter.collectArticle(!contentModel.isCollected(), contentModel, new CollectContract.CollectCallback() {
                @Override
                public void onCollectChanged(Long id) {
                    // Unlike the title-bar toggle, the state flips only when the server returns a
                    // positive id.
                    if (id > 0) {
                        contentModel.setCollected(!contentModel.isCollected());
                        fragment.listPopupWindow.getContent().setCollected(contentModel.isCollected());
                    }
                }

                @Override
                public void onCollectRefreshed() {
                }
            });
        }
    }

    static class ListPopupDismissListener implements PopupWindow.OnDismissListener {
        final CollectDetailFragment fragment;

        ListPopupDismissListener(CollectDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDismiss() {
            // Uses the same allAlpha call on dismiss as the share popup.
            fragment.listPopupWindow.allAlpha();
        }
    }
}
