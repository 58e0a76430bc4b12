/*
 * Shows plugins in one shared PluginWebView inside a FrameLayout root, reached through the
 * getInstance singleton. Each render resets or creates the WebView, builds a new root, hands that
 * root to the registered IPluginRenderListener so the host can show it, and then loads the
 * plugin's URL. registerService and callPluginFunction pass MessageModel traffic to the WebView's
 * JS bridge, so they act on the plugin rendered last. release drops the WebView, the listener and
 * the singleton, and empties the two ready-script strings in PluginContacts.
 */
package com.baidu.cid.plugin.sdk.platform.container.web;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.baidu.cid.plugin.sdk.platform.IPluginRenderListener;
import com.baidu.cid.plugin.sdk.platform.PluginContacts;
import com.baidu.cid.plugin.sdk.platform.PluginEnvironment;
import com.baidu.cid.plugin.sdk.platform.PluginManager;
import com.baidu.cid.plugin.sdk.platform.container.IContainer;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;
import com.baidu.cid.plugin.sdk.platform.model.PluginModel;
import com.baidu.commonkit.util.Log;

public class WebContainer implements IContainer {
    private boolean mInit = false;

    //FrameLayout作为最外层的容器，容纳WebView
    private FrameLayout mRootView;

    private PluginWebView mPluginWebView;
    private PluginWebChromeClient mPluginWebChromeClient;
    /**
     * Id of the plugin last passed to render; it is empty before the first render and after
     * release.
     */
    private String mCurrentPluginID = "";
    /**
     * Shared instance, created lazily by getInstance and cleared by release.
     */
    static WebContainer mWebManager;

    private IPluginRenderListener mIPluginRenderListener;

    /**
     * Builds the WebView at once, so PluginEnvironment.activityContext must be set before the
     * first getInstance call.
     */
    public WebContainer() {
        //初始化WebView
        getWebView();
    }

    public static WebContainer getInstance() {
        if (mWebManager == null) {
            synchronized (WebContainer.class) {
                if (mWebManager == null) {
                    mWebManager = new WebContainer();
                }
            }
        }
        return mWebManager;
    }

    /**
     * The WebView and its clients are created only on the first call; later calls wipe its
     * content, history and cache instead. The old root must be emptied before the new root is
     * built, because the reused WebView is still its child and Android rejects adding a view that
     * already has a parent.
     */
    private void getWebView() {
        if (mPluginWebView == null) {
            //加载Webview的内容
            mPluginWebView = new PluginWebView(PluginEnvironment.activityContext);
            mPluginWebView.setWebViewClient(new PluginWebViewClient(mPluginWebView));
            mPluginWebChromeClient = new PluginWebChromeClient();
            mPluginWebView.setWebChromeClient(mPluginWebChromeClient);
        } else {
            // 复用已有WebView前清空其内容、历史和缓存
            mPluginWebView.removeAllViews();
            mPluginWebView.clearHistory();
            mPluginWebView.clearCache(true);
        }

        if (mRootView != null) {
            // 丢弃旧的根容器
            mRootView.removeAllViews();
            mRootView.destroyDrawingCache();
            mRootView = null;
        }

        mRootView = new FrameLayout(PluginEnvironment.activityContext);
        mRootView.addView(mPluginWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void render(PluginModel pluginModel, boolean isLocalPlugin) {

        if (pluginModel == null) {
            return;
        }else{
            mCurrentPluginID = pluginModel.getPulginId();
            getWebView();
            if(mIPluginRenderListener!=null){
                // The listener gets the new root before loading starts so it can attach it to the
                // screen; a root from an earlier render is no longer shown.
                mIPluginRenderListener.onViewCreated(PluginManager.getInstance(), mRootView);
            }
            String url ="";
            // A remote plugin loads its main file through a file-scheme URL, and with no main path
            // the URL stays empty.
            if(!TextUtils.isEmpty(pluginModel.getPluginMainPath())){
                url = "file://" + pluginModel.getPluginMainPath();
            }else{
                url = "";
            }
            /**
             * 远程插件展示插件主文件路径，内置插件使用pluginModel.localPath作为url
             */
            if(isLocalPlugin){
                url = pluginModel.localPath;
            }
            Log.e("WebContainer-render:",url);
            if (mPluginWebView != null) {
                mPluginWebView.renderPlugin(url);
            }
        }
    }

    @Override
    public void registerService(MessageModel messageModel) {
        if (mPluginWebView != null) {
            mPluginWebView.registerJSService(messageModel);
        }
    }

    @Override
    public void callPluginFunction(MessageModel messageModel) {
        mPluginWebView.callJSFunction(messageModel);
    }

    @Override
    public void setRenderListener(IPluginRenderListener listener) {
        mIPluginRenderListener = listener;
    }

    @Override
    public String getCurrentPluginID(){
        return mCurrentPluginID;
    }


    /**
     * Returns false for every key, so the host handles all key events itself.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void release() {
        // The clients are detached before the WebView is dropped. Nulling mWebManager makes the
        // next getInstance build a new container.
        mPluginWebView.setWebViewClient(null);
        mPluginWebView.setWebChromeClient(null);
        mIPluginRenderListener = null;
        mRootView = null;
        mPluginWebView = null;
        mPluginWebChromeClient = null;
        mCurrentPluginID = "";
        mWebManager = null;

        PluginContacts.PLUGIN_BUSINESS_READY_JS = "";
        PluginContacts.PLUGIN_CALL_READY_JS = "";

    }

    public PluginWebView getPluginWebView() {
        return mPluginWebView;
    }

}
