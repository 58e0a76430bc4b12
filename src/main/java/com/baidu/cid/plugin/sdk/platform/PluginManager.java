/*
 * Singleton entry point of the plugin SDK. initManager must run first: it stores the config and
 * contexts and registers the container, native service and finish receivers with the message
 * router. It also registers the default native modules and starts a fetch of plugin versions from
 * the server. render builds a render message for the container manager, and the setters pass
 * listeners on to managers that exist only after init. release tears everything down and drops the
 * singleton, so the next getInstance call builds a fresh, uninitialised manager.
 */
package com.baidu.cid.plugin.sdk.platform;

import android.app.Activity;
import android.content.Context;

import com.baidu.cid.plugin.sdk.platform.common.PluginException;
import com.baidu.cid.plugin.sdk.platform.container.ContainerManager;
import com.baidu.cid.plugin.sdk.platform.container.IContainer;
import com.baidu.cid.plugin.sdk.platform.db.PluginDaoHelper;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;
import com.baidu.cid.plugin.sdk.platform.model.PluginModel;
import com.baidu.cid.plugin.sdk.platform.module.NaService;
import com.baidu.cid.plugin.sdk.platform.module.NaServiceBuilder;
import com.baidu.cid.plugin.sdk.platform.module.NaServiceManager;
import com.baidu.cid.plugin.sdk.platform.request.PluginRequest;
import com.baidu.cid.plugin.sdk.platform.ui.PluginRenderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PluginManager {

    private static PluginManager instance;
    private boolean mInitFlag = false;
    private IPluginRenderListener mRenderListener;
    private ContainerManager mContainerManager;
    private NaServiceManager mNaServiceManager;
    private MessageRouter mMessageManager;
    private PluginRequest mPluginRequest;
    private ActivityFinishReceive mFinishReceive;
    private PluginConfig mPluginConfig;
    private PluginDaoHelper mPluginDaoHelper;

    private List<IPluginModulePackage> mPackageList = new ArrayList<IPluginModulePackage>();

    private HashMap<String, PluginModel> mPluginModelList = new HashMap<String, PluginModel>();

    private String mAppToken = "";

    private PluginManager() {

    }

    /**
     * Synchronized so that concurrent first calls create one instance; release sets instance back
     * to null.
     */
    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }


    /**
     * Returns at once when already initialised, so a second call keeps the first config. config
     * must be non-null. context supplies both the stored application context and the activity
     * context.
     */
    public void initManager(Context context, PluginConfig config) throws Exception {
        if (mInitFlag) {
            return;
        }
        mPluginConfig = config;

        // Kept in this instance field, separate from PluginEnvironment.mAppToken.
        mAppToken = config.getAppSK();

        PluginEnvironment.applicationContext = context.getApplicationContext();
        PluginEnvironment.activityContext = context;
        this.mPluginDaoHelper = new PluginDaoHelper(context);
        mInitFlag = true;
        mContainerManager = ContainerManager.getInstance();
        mNaServiceManager = NaServiceManager.getInstance();
        mMessageManager = MessageRouter.getInstance();
        mFinishReceive = ActivityFinishReceive.getInstance();
        mMessageManager.registerMessageReceive(mContainerManager);
        mMessageManager.registerMessageReceive(mNaServiceManager);
        mMessageManager.registerMessageReceive(mFinishReceive);
        // Adds the default module package, which puts its four names into the static
        // NaServiceManager registry.
        PluginEnvironment.initLocalNaService(this);

        requestServerPluginData(context);
    }

    public void requestPlugins(Context context) {
        requestServerPluginData(context);
    }

    /**
     * Reads mPluginConfig, so initManager must have run. The timestamp is the current time in
     * milliseconds as a string, e.g. "1234", and the config computes the token from that same
     * string. Both are passed to the request twice, along with body and header maps holding the
     * same appId, plat and version.
     */
    private void requestServerPluginData(Context context) {
        if (mPluginRequest == null) {
            // Created once and reused for later requestPlugins calls.
            mPluginRequest = new PluginRequest(context);
        }

        HashMap<String, String> bodyMap = new HashMap<>();
        String time = "" + System.currentTimeMillis();
        String tokenNew = mPluginConfig.getToken(time);
        bodyMap.put(PluginContacts.REQUEST_PARAM_APPID, mPluginConfig.getAppId());
        bodyMap.put(PluginContacts.REQUEST_PARAM_PLAT, mPluginConfig.getPlat());
        bodyMap.put(PluginContacts.REQUEST_PARAM_VERSION, mPluginConfig.getVersion());

        HashMap<String, String> headers = new HashMap<>();
        headers.put(PluginContacts.REQUEST_HEADER_PARAM_APPID, mPluginConfig.getAppId());
        headers.put(PluginContacts.REQUEST_HEADER_PARAM_PLAT, mPluginConfig.getPlat());
        headers.put(PluginContacts.REQUEST_HEADER_PARAM_VERSION, mPluginConfig.getVersion());

        mPluginRequest.getAppPluginVersions(bodyMap, headers, time, tokenNew, time, tokenNew);

    }

    public void setActivity(Activity activity) {
        PluginEnvironment.activityContext = activity;
    }

    public PluginDaoHelper getPluginDaoHelper() {
        return mPluginDaoHelper;
    }

    public PluginConfig getPluginConfig() {
        return mPluginConfig;
    }

    /**
     * Null is ignored. Otherwise the package is kept, and each name in its map is registered with
     * the static NaServiceManager registry.
     */
    public void setPluginModulePackage(IPluginModulePackage pluginModulePackage) {
        if (pluginModulePackage != null) {
            mPackageList.add(pluginModulePackage);
            HashMap<String, Class<? extends NaService>> naList = pluginModulePackage.getRegisterNativeModules();
            for (String name : naList.keySet()) {
                NaServiceManager.registerNaService(name, naList.get(name));
            }
        }
    }

    /**
     * Before initManager the finish receiver is null, so a listener passed then is dropped.
     */
    public void setActivityFinishListener(PluginRenderActivity.PluginRenderFinishListener finishListener) {
        if (finishListener != null && mFinishReceive != null) {
            mFinishReceive.setActivityFinishListener(finishListener);
        }
    }

    /**
     * The listener is always stored, but it reaches the container manager only when one exists.
     * initManager doesn't forward a listener stored earlier, so set it after init.
     */
    public void setRenderListener(IPluginRenderListener renderListener) {
        this.mRenderListener = renderListener;
        if (mContainerManager != null) {
            mContainerManager.setRenderListener(renderListener);
        }
    }

    /**
     * 获取渲染结果监听器
     *
     * @return 监听器对象
     */
    public IPluginRenderListener getRenderListener() {
        return mRenderListener;
    }

    /**
     * 进行渲染
     * @param pluginId 插件id
     * @param pluginPath 插件路径
     */
    public IContainer render(String pluginId, String pluginPath) {
        // Before init mContainerManager is null. The resulting exception is caught like any render
        // failure, printed, and null is returned.
        MessageModel msg = MessageModel.Builder.getRenderPluginMessage(pluginId, pluginPath);
        try {
            return mContainerManager.renderPlugin(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 进行渲染
     * @param pluginId 插件id
     * @param pluginPath 插件路径
     * @param extra 额外数据传递
     */
    public IContainer render(String pluginId, String pluginPath, String extra) {
        // Same as the two-argument form, with extra passed on to the container manager.
        MessageModel msg = MessageModel.Builder.getRenderPluginMessage(pluginId, pluginPath);
        try {
            return mContainerManager.renderPlugin(msg, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 注册NAService的实际实现类
     *
     * @param name    标识名字
     * @param service 实现类
     * @return true 成功 false失败
     */
    public static boolean registerNaService(String name, Class<? extends NaService> service) throws PluginException {
        return NaServiceManager.registerNaService(name, service);
    }

    /**
     * 获取交互模块实现类列表
     */
    public static HashMap<String, NaServiceBuilder> getNaServiceMap() {
        return NaServiceManager.getNaServiceMap();
    }

    /**
     * 判断是否已经初始化
     *
     * @return true 表示已经初始化 false 反之
     */
    public boolean isInitialized() {
        return mInitFlag;
    }

    /**
     * Takes effect only while an application context is set, because isApkDebugable checks that
     * first; release resets the flag.
     */
    public void setDebug(boolean isDebug) {
        PluginEnvironment.sDebugMode = isDebug;
    }

    /**
     * 释放内存
     */
    public void release() {
        // Each manager is released and nulled, then the listener, flag and lists are reset.
        // mPluginConfig, mPluginDaoHelper and mPluginRequest keep their values on this object.
        if (mContainerManager != null) {
            mContainerManager.release();
            mContainerManager = null;
        }
        if (mNaServiceManager != null) {
            mNaServiceManager.release();
            mNaServiceManager = null;
        }
        if (mMessageManager != null) {
            mMessageManager.release();
            mMessageManager = null;
        }
        if (mFinishReceive != null) {
            mFinishReceive.release();
            mFinishReceive = null;
        }
        mRenderListener = null;
        mInitFlag = false;
        if (mPackageList != null) {
            mPackageList.clear();
            mPackageList = new ArrayList<>();
        }
        if (mPluginModelList != null) {
            mPluginModelList.clear();
            mPluginModelList = new HashMap<>();
        }
        // Clears the shared static state, including both contexts.
        PluginEnvironment.release();
        // Callers still holding this object see isInitialized return false; getInstance returns a
        // new manager.
        instance = null;
    }

    /**
     * Does nothing before init or after release.
     */
    public void clearContainer(IContainer container) {
        if (mContainerManager != null) {
            mContainerManager.clearContainer(container);
        }
    }

}
