/*
 * Hosts a plugin view produced by the shared PluginManager singleton inside a fragment whose title
 * bar is set up from its argument bundle. onCreate and onCreateView read the arguments, and
 * onActivityCreated posts initPlugin to the main thread. initPlugin configures the manager,
 * registers this fragment as render listener, and renders; the manager then hands the view back
 * through onViewCreated. Between onResume and onPause, EventBus events forward native callbacks to
 * the NativeListener or inject JavaScript into the web view. The inherited mContainer and
 * pluginManager fields hold the render result and are released in onDestroy.
 */
package com.baidu.cid.plugin.sdk.platform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.cid.hybird.framework.R;
import com.baidu.cid.plugin.sdk.moduleapi.NativeListener;
import com.baidu.cid.plugin.sdk.platform.IPluginRenderListener;
import com.baidu.cid.plugin.sdk.platform.PluginConfig;
import com.baidu.cid.plugin.sdk.platform.PluginConstants;
import com.baidu.cid.plugin.sdk.platform.PluginManager;
import com.baidu.cid.plugin.sdk.platform.container.web.PluginWebView;
import com.baidu.cid.plugin.sdk.platform.container.web.WebContainer;
import com.baidu.cid.plugin.sdk.platform.event.PluginNATitlebarEvent;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;
import com.baidu.cid.plugin.sdk.platform.model.PluginModel;
import com.baidu.cid.plugin.sdk.platform.utils.PluginUtils;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class PluginExternalFragmentCrm extends PluginFragment implements IPluginRenderListener {
    /**
     * Request code that onActivityResult matches; only results with this code and RESULT_OK are
     * turned into a JavaScript call using the two extras below.
     */
    public static final int REQUEST_CODE_START_H5  = 8701;
    /**
     * Intent extra holding the raw argument text spliced into the JavaScript call.
     */
    public static final String INTENT_H5_RESULT_DATA_PARAM = "INTENT_H5_RESULT_DATA_PARAM";
    /**
     * Intent extra naming the window function to call; an empty or missing value skips the call.
     */
    public static final String INTENT_H5_RESULT_DATA_CALLNAME = "INTENT_H5_RESULT_DATA_CALLNAME";

    private View mRootView;
    private FrameLayout mPluginLayout;

    private List<PluginModel> mPluginModelList;

    private String pluginId;

    private boolean mLocalOnly;

    /**
     * Bound to the main looper so that work posted from onActivityCreated runs on the UI thread
     * after that callback returns.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private BGATitleBar mTitleBar;
    private String mTitleText;
    private String mRightText;
    private String mLocalPath;
    /**
     * Receives GeneralEvent payloads; while null, those events are dropped.
     */
    private NativeListener mListener;

    public void setListener(NativeListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        // Every string defaults to "" so that later TextUtils.isEmpty checks treat a missing key
        // and an empty value alike.
        mLocalPath = getArguments().getString(PluginConstants.BUNDLES.BUNDLE_LOCAL_PLUGIN_PATH, "");
        mTitleText = getArguments().getString(PluginConstants.BUNDLES.BUNDLE_TITLE, "");
        mRightText = getArguments().getString(PluginConstants.BUNDLES.BUNDLE_TITLE_RIGHT, "");
        if (!TextUtils.isEmpty(mLocalPath)) {
            // Writes a process-wide static field, so the most recently created host sets the path
            // for every reader; PluginLocalActivity writes the same field.
            PluginConstants.LOCALPLUGIN.LOCAL_PLUGIN_PATH = mLocalPath;
        } else {
            PluginConstants.LOCALPLUGIN.LOCAL_PLUGIN_PATH = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.Cx,container,false);
        mTitleBar = mRootView.findViewById(R.id.title);
        mTitleBar.a(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                PluginNATitlebarEvent event = new PluginNATitlebarEvent();
                event.onRightTitleClick = true;
                event.context = getActivity();
                // The route id falls back to -1 when the argument is absent; the event goes to
                // whatever EventBus subscriber handles PluginNATitlebarEvent.
                event.routeId = getArguments().getInt(PluginConstants.BUNDLES.BUNDLE_ROUTE_ID, -1);
                EventBus.getDefault().post(event);
            }
        });

        // An empty title hides the whole bar, and the right-text check below still runs.
        if(TextUtils.isEmpty(mTitleText)){
            mTitleBar.setVisibility(View.GONE);
            mTitleBar.r("");
        }else{
            mTitleBar.setVisibility(View.VISIBLE);
            mTitleBar.r(mTitleText);
        }

        // An empty right text hides only the right control, leaving the title shown.
        if(TextUtils.isEmpty(mRightText)){
            mTitleBar.getRightCtv().setVisibility(View.GONE);
            mTitleBar.t("");
        }else{
            mTitleBar.getRightCtv().setVisibility(View.VISIBLE);
            mTitleBar.t(mRightText);
        }
        mPluginLayout = mRootView.findViewById(R.id.Cv);
        // renderDirectly reads the plugin id and local-only flag, and it runs only after this
        // method through the posted initPlugin.
        pluginId = getArguments().getString(PluginConstants.BUNDLES.BUNDLE_PLUGIN_ID);
        mLocalOnly = getArguments().getBoolean(PluginConstants.BUNDLES.BUNDLE_LOCAL_ONLY, false);
        return mRootView;
    }

    /**
     * Builds the manager config from the app id, name and SK arguments; if initialization throws,
     * the error is only printed and rendering is still attempted.
     */
    private void initPlugin() {
        PluginConfig.Builder builder = new PluginConfig.Builder();

        pluginManager = PluginManager.getInstance();
        try {
            pluginManager.initManager(getActivity(),
                    builder.addAppId(getArguments().getString(PluginConstants.BUNDLES.BUNDLE_APP_ID))
                            .addAppName(getArguments().getString(PluginConstants.BUNDLES.BUNDLE_APP_NAME))
                            .addAppSK(getArguments().getString(PluginConstants.BUNDLES.BUNDLE_APP_SK))
                            .build());
            pluginManager.setActivityFinishListener(new PluginRenderActivity.PluginRenderFinishListener() {
                @Override
                public void finishView(MessageModel model) {
                    PluginUtils.finishActivity(getActivity(), model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registering before rendering ensures that the onViewCreated callback can place the
        // plugin view into mPluginLayout.
        pluginManager.setRenderListener(this);
        mPluginModelList = PluginManager.getInstance().getPluginDaoHelper().query();
        renderDirectly();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Deferring the call queues it behind the current main-thread work, so initPlugin runs
        // once the activity creation pass has finished.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initPlugin();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only while resumed; onPause unregisters, so events posted while
        // paused are not delivered here.
        EventBus.getDefault().register(this);
        // The manager is a singleton that other hosts also give finish listeners, so this one is
        // reinstalled on each resume to point back at this fragment's activity.
        if (pluginManager != null) {
            pluginManager.setActivityFinishListener(new PluginRenderActivity.PluginRenderFinishListener() {
                @Override
                public void finishView(MessageModel model) {
                    PluginUtils.finishActivity(getActivity(), model);
                }
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The web view is stopped and destroyed first, then the container is released through the
        // manager, and only then are the views detached.
        destoryWebview();
        clearContainer();
        mPluginLayout.removeAllViews();
        mRootView = null;
    }

    /**
     * Stops loading, turns off JavaScript, clears history and children, then destroys the view;
     * any exception is printed and otherwise ignored.
     */
    private void destoryWebview() {
        if (mContainer instanceof WebContainer) {
            try {
                PluginWebView webView = ((WebContainer) mContainer).getPluginWebView();
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRenderSuccess(PluginManager pluginManager, View pluginView) {

    }

    @Override
    public void onRefreshSuccess(PluginManager pluginManager, View pluginView) {

    }

    @Override
    public void onRefreshException(PluginManager pluginManager, String exception, String invocations) {

    }

    @Override
    public void onRefreshPluginPackageSuccess(PluginManager pluginManager) {

    }

    @Override
    public void onViewCreated(PluginManager pluginManager, View pluginView) {
        // Render-listener callback through which the manager delivers the plugin view; it is
        // appended to the layout container.
        mPluginLayout.addView(pluginView);
    }

    /**
     * Chooses the render path. If local-only with id "abc", it renders "abc" from mLocalPath.
     * Otherwise, if stored models exist, it searches them. With no stored models, it renders "abc"
     * by id alone. An empty pluginId on either direct path renders nothing and leaves mContainer
     * unchanged.
     */
    private void renderDirectly() {
        if (mLocalOnly) {
            Log.e("PluginExternalFragment","renderDirectly0");
            if (!TextUtils.isEmpty(pluginId)) {
                clearContainer();
                mContainer = pluginManager.render(pluginId, "", mLocalPath);
            }
        } else {
            // 查询本地下载位置。
            if (mPluginModelList != null && mPluginModelList.size() > 0) {
                Log.e("PluginExternalFragment","renderDirectly1");
                renderFromManager();
            } else {
                Log.e("PluginExternalFragment","renderDirectly2");
                if (!TextUtils.isEmpty(pluginId)) {
                    clearContainer();
                    mContainer = pluginManager.render(pluginId, "");
                }
            }
        }

        // Runs after every path, and does nothing when no web container resulted.
        setKeyListenerNull();
    }

    /**
     * Renders only when a stored model's id equals pluginId; with no match nothing is rendered.
     */
    private void renderFromManager() {
        for (PluginModel model : mPluginModelList) {
            if (model.getPulginId() != null && model.getPulginId().equals(pluginId)) {
                clearContainer();
                mContainer = pluginManager.render(model.getPulginId(), "");
                break;
            }
        }
    }

    /**
     * Hands the previous container back to the manager and drops the reference, so each new render
     * replaces rather than stacks containers.
     */
    private void clearContainer() {
        if (mContainer != null) {
            pluginManager.clearContainer(mContainer);
            mContainer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PluginFragmentGenerator.GeneralEvent event) {
        if (mListener != null && event != null) {
            // Forwards both fields; iNaServiceCallback is null when the event was built with the
            // one-argument constructor.
            mListener.callback(event.callBack, event.iNaServiceCallback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventLoadJSRuntime(PluginFragmentGenerator.RuntimeJSEvent event) {
        if (event == null) {
            return;
        }

        String jsCode = event.jsCode;
        // JavaScript is injected only after initPlugin has set the manager and only into a web
        // container; failures are logged and swallowed.
        if (pluginManager != null) {
            try {
                PluginWebView webView = getWebView();
                if (webView != null) {
                    webView.loadHeaderJs(jsCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(getClass().getSimpleName(), "onEventLoadJSRuntime error...");
            }
        }
    }

    /**
     * Returns null when nothing has been rendered yet or the container is not web-based.
     */
    private PluginWebView getWebView() {
        if (mContainer instanceof WebContainer) {
            return ((WebContainer)mContainer).getPluginWebView();
        }
        return null;
    }

    public void setKeyListenerNull() {
        PluginWebView webView = getWebView();
        if (webView != null) {
            webView.setKeyListenerNull();
        }
    }

    /**
     * Not a Fragment callback, so the hosting activity must forward key events; it returns false
     * when there is no web view to consume them.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PluginWebView webView = getWebView();
        if (webView != null) {
            return webView.onKeyDown(keyCode, event);
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_START_H5 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String param = data.getStringExtra(INTENT_H5_RESULT_DATA_PARAM);
                String callName = data.getStringExtra(INTENT_H5_RESULT_DATA_CALLNAME);
                PluginWebView webView = getWebView();
                if (webView != null && !TextUtils.isEmpty(callName)) {
                    // For example, callName "onPick" and param "{\"a\":1}" give
                    // "javascript:window.onPick({\"a\":1});"; param is inserted unquoted, and a
                    // missing param becomes the text null.
                    String callStr = "javascript:window." + callName + "(";
                    callStr += param + ");";
                    JSHookAop.loadUrl(webView, callStr);
                    webView.loadUrl(callStr);
                }
            }
        }
    }
}
