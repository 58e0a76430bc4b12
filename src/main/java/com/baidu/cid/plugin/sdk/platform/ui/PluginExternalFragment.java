/*
 * Shows a plugin chosen through fragment arguments inside a titled page with a back button.
 * onCreate registers with EventBus and stores the local plugin path in a global constant.
 * onCreateView reads the plugin id, title and local-only flag, and onActivityCreated posts
 * initPlugin, which initializes the manager from the argument credentials, loads the stored plugin
 * list and calls renderDirectly. The rendered view returns through onViewCreated into the plugin
 * frame, onDestroy releases the container and unregisters from the bus, and bus events are
 * forwarded to the listener given to setListener.
 */
package com.baidu.cid.plugin.sdk.platform.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.cid.hybird.framework.R;
import com.baidu.cid.plugin.sdk.moduleapi.NativeListener;
import com.baidu.cid.plugin.sdk.platform.IPluginRenderListener;
import com.baidu.cid.plugin.sdk.platform.PluginConfig;
import com.baidu.cid.plugin.sdk.platform.PluginConstants;
import com.baidu.cid.plugin.sdk.platform.PluginManager;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;
import com.baidu.cid.plugin.sdk.platform.model.PluginModel;
import com.baidu.cid.plugin.sdk.platform.utils.PluginUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * @Description: 外部插件加载器的使用示例
 */

public class PluginExternalFragment extends PluginFragment implements IPluginRenderListener {


    private FrameLayout mPluginLayout;

    private View mRootView;

    private List<PluginModel> mPluginModelList;

    /**
     * Receives forwarded events in onEvent; it stays null until setListener is called, and events
     * that arrive before then are dropped.
     */
    private NativeListener mListener;

    private String pluginId;

    private String mLocalPath;

    /**
     * When true, rendering uses mLocalPath and ignores the stored plugin list.
     */
    private boolean mLocalOnly;

    public void setListener(NativeListener listener) {
        mListener = listener;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // getArguments() must not be null here; a missing key yields an empty string.
        mLocalPath = getArguments().getString(PluginConstants.BUNDLES.BUNDLE_LOCAL_PLUGIN_PATH, "");
        if (!TextUtils.isEmpty(mLocalPath)) {
            PluginConstants.LOCALPLUGIN.LOCAL_PLUGIN_PATH = mLocalPath;
        } else {
            // The constant is static, so resetting it to empty keeps a path set by an earlier
            // instance from carrying over into this one.
            PluginConstants.LOCALPLUGIN.LOCAL_PLUGIN_PATH = "";
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.Cw, container, false);
        mRootView.findViewById(R.id.Cu).setVisibility(View.GONE);
        if (TextUtils.isEmpty(getArguments().getString(PluginConstants.BUNDLES.BUNDLE_TITLE))) {
            mRootView.findViewById(R.id.Cu).setVisibility(View.GONE);
        }
        mRootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mPluginLayout = (FrameLayout) mRootView.findViewById(R.id.Cv);
        pluginId = getArguments().getString(PluginConstants.BUNDLES.BUNDLE_PLUGIN_ID);
        String title = getArguments().getString(PluginConstants.BUNDLES.BUNDLE_TITLE);
        TextView titleView = (TextView) mRootView.findViewById(R.id.title);
        titleView.setText(title);
        mLocalOnly = getArguments().getBoolean(PluginConstants.BUNDLES.BUNDLE_LOCAL_ONLY, false);
        return mRootView;
    }

    private void initPlugin() {

        PluginConfig.Builder builder = new PluginConfig.Builder();
        pluginManager = PluginManager.getInstance();
        try {
            // Init runs on every call, using the app id, name and SK from the arguments; an
            // exception is only printed, and the steps below still run.
            pluginManager.initManager(getActivity(),
                    builder.addAppId(getArguments().getString(PluginConstants.BUNDLES.BUNDLE_APP_ID)).addAppName(
                            getArguments().getString(PluginConstants.BUNDLES.BUNDLE_APP_NAME)).addAppSK(
                            getArguments().getString(PluginConstants.BUNDLES.BUNDLE_APP_SK)).build());
            // Requests from the plugin to close the page go to PluginUtils.finishActivity with the
            // current activity and the plugin's message.
            pluginManager.setActivityFinishListener(new PluginRenderActivity.PluginRenderFinishListener() {
                @Override
                public void finishView(MessageModel messageModel) {
                    PluginUtils.finishActivity(getActivity(), messageModel);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        pluginManager.setRenderListener(this);
        // renderDirectly uses this list to choose between searching it and rendering straight by
        // id.
        mPluginModelList = PluginManager.getInstance().getPluginDaoHelper().query();
        renderDirectly();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Deferred with post so that initialization and rendering run on the UI thread after
        // activity setup finishes.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                initPlugin();
            }
        });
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
        clearContainer();
        mPluginLayout.removeAllViews();
        mRootView = null;
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(PluginManager pluginManager, View pluginView) {
        mPluginLayout.addView(pluginView);
    }

    @Override
    public void onRenderSuccess(PluginManager pluginManager, View pluginContainer) {

    }

    @Override
    public void onRefreshSuccess(PluginManager pluginManager, View pluginContainer) {

    }

    @Override
    public void onRefreshException(PluginManager pluginManager, String sPluginId, String statusCode) {

    }

    @Override
    public void onRefreshPluginPackageSuccess(PluginManager pluginManager) {

    }

    /**
     * 仅本地模式时按本地路径渲染，否则优先从已缓存的插件列表中查找，列表为空时按插件 id 渲染
     */
    private void renderDirectly() {
        if (mLocalOnly) {
            Log.e("PluginExternalFragment", "renderDirectly0");
            if (!TextUtils.isEmpty(pluginId)) {
                // Each render path releases the previous container first, so mContainer only ever
                // holds one.
                clearContainer();
                mContainer = pluginManager.render(pluginId, "", mLocalPath);
            }
        } else {
            // For example, with mLocalOnly false and a list holding ids "a" and "b", pluginId "b"
            // renders through renderFromManager, while "c" matches nothing and renders nothing;
            // only a null or empty list falls through to rendering by id.
            if (mPluginModelList != null && mPluginModelList.size() > 0) {
                Log.e("PluginExternalFragment", "renderDirectly1");
                renderFromManager();
            } else {
                Log.e("PluginExternalFragment", "renderDirectly2");
                if (!TextUtils.isEmpty(pluginId)) {
                    clearContainer();
                    mContainer = pluginManager.render(pluginId, "");
                }
            }
        }

    }

    private void renderFromManager() {
        for (PluginModel pluginModel : mPluginModelList) {
            // Records with a null id are skipped; the first match wins and the loop stops.
            if (pluginModel.getPulginId() != null && pluginModel.getPulginId().equals(pluginId)) {
                clearContainer();
                mContainer = pluginManager.render(pluginModel.getPulginId(), "");
                break;
            }
        }
    }

    private void clearContainer() {
        // Nulling after release makes later calls, such as the one in onDestroy after a render, do
        // nothing.
        if (mContainer != null) {
            pluginManager.clearContainer(mContainer);
            mContainer = null;
        }
    }

    /**
     * Delivered on the main thread; passes the event's callback and service callback to the
     * listener, and ignores null events or a missing listener.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PluginFragmentGenerator.GeneralEvent event) {
        if (mListener != null && event != null) {
            mListener.callback(event.callBack, event.iNaServiceCallback);
        }
    }

}
