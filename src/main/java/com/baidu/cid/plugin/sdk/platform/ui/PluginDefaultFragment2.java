/*
 * Loads the plugin named by a static id into a white layout that fills the screen. On creation it
 * initializes the shared plugin manager with fixed credentials only if nothing has initialized it
 * yet, then registers itself for render callbacks and supplies an empty set of native modules.
 * Once the activity is created, a posted task asks the manager to render. The view the manager
 * produces comes back through onViewCreated and is added to the root; success and refresh
 * callbacks are left empty.
 */
package com.baidu.cid.plugin.sdk.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.cid.plugin.sdk.platform.IPluginModulePackage;
import com.baidu.cid.plugin.sdk.platform.IPluginRenderListener;
import com.baidu.cid.plugin.sdk.platform.PluginConfig;
import com.baidu.cid.plugin.sdk.platform.PluginManager;
import com.baidu.cid.plugin.sdk.platform.module.NaService;

import java.util.HashMap;

/**
 * @Description: 默认加载本地组件的示例
 */

public class PluginDefaultFragment2 extends PluginFragment implements IPluginRenderListener {

    /**
     * These fixed values only reach the builder on the branch where the manager reports it is not
     * initialized.
     */
    public static final String FAKE_REQUEST_DATA_APP_ID = "YOUR_APP_ID";

    public static final String FAKE_REQUEST_DATA_APP_SK = "YOUR_APP_SK";

    public static final String FAKE_REQUEST_DATA_APP_NAME = "MARKETING_ASSISTANT";

    private LinearLayout mRootView;

    private View mPluginView;

    /**
     * Every instance reads this one static value; it is checked when the posted task runs, not
     * when this fragment is created, and null or empty means nothing is rendered.
     */
    public static String pluginId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginConfig.Builder builder = new PluginConfig.Builder();
        pluginManager = PluginManager.getInstance();

        if(!pluginManager.isInitialized()){
            try {
                pluginManager.initManager(getActivity(),
                        builder.addAppId(FAKE_REQUEST_DATA_APP_ID).addAppName(FAKE_REQUEST_DATA_APP_NAME).addAppSK(FAKE_REQUEST_DATA_APP_SK).build());
            } catch (Exception e) {
                // The exception is printed and setup goes on, so the listener is registered even
                // if init fails.
                e.printStackTrace();
            }
        }

        pluginManager.setRenderListener(this);
        pluginManager.setPluginModulePackage(new IPluginModulePackage() {
            @Override
            public HashMap<String, Class<? extends NaService>> getRegisterNativeModules() {
                // Returning no entries means no additional native modules are registered.
                return new HashMap<>();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = new LinearLayout(getActivity());
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.setBackgroundColor(Color.WHITE);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The post defers rendering to the UI thread's queue, after onCreateView has built
        // mRootView for onViewCreated to fill.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(pluginId)){
                    pluginManager.render(pluginId, "");
                }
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
        mRootView.removeAllViews();
        mPluginView = null;
    }

    @Override
    public void onViewCreated(PluginManager disposal, View view) {
        mPluginView = view;
        // The two -1 arguments are MATCH_PARENT for width and height, so the plugin view takes the
        // whole root.
        mRootView.addView(view, -1, -1);
        mRootView.requestLayout();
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

}
