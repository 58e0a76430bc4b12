/*
 * Static facade that initializes the hybrid web runtime once per process, then exposes setters and
 * getters over shared static state and over the services that init starts. init validates the
 * configuration and builds the single instance, whose constructor starts the environment,
 * ServiceManager and providers. It then seeds the local config store with paths, the bundled
 * bridge script and city settings, and sets up the security bridge, preset components and the X5
 * web core. Most other methods delegate to ServiceManager, DcpsEnv, ProviderManager or
 * HybridViewPreloader, and several quietly do nothing until init has created the instance.
 * JavaScript added through several entry points builds up in one local config string.
 */
package com.baidu.hybrid;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.common.EnvType;
import com.baidu.hybrid.commonres.CommonResFileManager;
import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.config.CompConfigService;
import com.baidu.hybrid.config.LocalConfigChangedListener;
import com.baidu.hybrid.context.HybridBridge;
import com.baidu.hybrid.context.HybridView;
import com.baidu.hybrid.context.HybridViewPreloader;
import com.baidu.hybrid.context.SslExceptionListener;
import com.baidu.hybrid.env.BatteryReceiver;
import com.baidu.hybrid.env.PhoneInfoUtil;
import com.baidu.hybrid.provider.ActionProvider;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.ProviderManager;
import com.baidu.hybrid.provider.account.GenStokenCallBack;
import com.baidu.hybrid.provider.page.selectimage.ImageCompressHelper;
import com.baidu.hybrid.provider.proxy.DefaultActionProxyPolicy;
import com.baidu.hybrid.scheme.NewSchemeInterceptor;
import com.baidu.hybrid.scheme.SchemaRequestBridgeImpl;
import com.baidu.hybrid.scheme.SchemaTemplateBridgeImpl;
import com.baidu.hybrid.scheme.SchemeInterceptor;
import com.baidu.hybrid.security.HybridSecurity;
import com.baidu.hybrid.service.CompParamsCreator;
import com.baidu.hybrid.service.CompStatisticsService;
import com.baidu.hybrid.service.JSBUpdateManager;
import com.baidu.hybrid.service.JsbPreloadManager;
import com.baidu.hybrid.service.PageStateMonitor;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.service.resources.MemoryCache;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.schema.SchemaAPI;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.StreamUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one instance, created only inside init; the static fields are separate from it and their
 * setters work whether or not init has run.
 */
public final class HybridAPI {
    private static final String TAG = HybridAPI.class.getSimpleName();
    /**
     * Reassigned on every init call, even when the instance already exists, so getConfiguration
     * returns the most recent configuration passed in.
     */
    private static HybridConfiguration configuration;
    private Application application;
    private static HybridAPI instance;
    /**
     * Prepended to every key given to setConfigData, getConfigData and the keyed listener methods,
     * so a caller key "theme" is stored as "ext_theme" and cannot collide with internal keys such
     * as "jsCode" or "scheme".
     */
    private static final String PREFIX_EXT_CONFIG = "ext_";// 用户扩展配置数据的前缀
    /**
     * Set by updateJsbString to its isPreload argument, so a later non-preload update clears it;
     * preloadJSBEnv reads it to skip a second preload.
     */
    private static boolean isJsbPreload = false; // 是否已预加载jsb环境
    private static SslExceptionListener sslExceptionListener; //ssl 网页加载异常处理
    private static GenStokenCallBack getStokenCallBack;// 统一交易中心 Stoken 接口

    /**
     * 测试 host
     */
    private static HashMap<String, Boolean> hostMap = new HashMap<String, Boolean>();
    /**
     * 业务header添加
     */
    private static HashMap<String, String> businessHeaderMap = new HashMap<>();
    /**
     * 开启vcnsole调试(看排查用的日志用)
     */
    private static boolean enableVConsole = false;

    /**
     * 登录id
     */
    private static String loginId;

    /**
     * Runs only from init, after DcpsEnv.init(configuration). ServiceManager must be initialized
     * before its config service stores the scheme, and the "component" host is enabled here so
     * isHostExist accepts it by default.
     */
    private HybridAPI(Application application, String scheme, String appkey, EnvType envType) {
        this.application = application;
        DcpsEnv.init(application, envType, appkey);
        ServiceManager.init(application);
        ServiceManager.instance().configService().setLocal("scheme", scheme);
        ProviderManager.init(new DefaultActionProxyPolicy());
        registerBatteryReceiver(application);
        setHost("component");

        // In the Nuomi environment the extra security SDK starts 2000 ms later on the constructing
        // thread's Looper; new Handler() needs that thread to have a Looper, which the main thread
        // has.
        if (DcpsEnv.isNuomi()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //外卖SDK初始化
                    PhoneInfoUtil.initWaiMaiSecuritySdk(application);
                }
            }, 2000);
        }
    }

    /**
     * Returns null until init has created the instance; getJavaScriptFromAsssets and the delayed
     * preloader task in init depend on it.
     */
    public static Application getApplication() {
        if (instance != null) {
            return instance.application;
        } else {
            return null;
        }
    }

    public static void setPreloadhHybridViewEnable(boolean enable){
        HybridViewPreloader.setEnabled(enable);
    }

    /**
     * 预加载 HybridView
     *
     * @param context Context 对象，如 Activity 对象或 ApplicationContext
     * @param intent HybridView 的 intent
     */
    public static void preload(Context context, Intent intent){
        HybridViewPreloader.preload(context, intent);
    }

    /**
     * 获取被预加载的HybridView
     * @param componentName scheme中的component
     * @return 被预加载的 HybridView
     */
    public static HybridView consumePreloadHybridView(String componentName){
        return HybridViewPreloader.get(componentName);
    }

    /**
     * 添加测试host
     *
     * @param host host
     */
    public static void setHost(String host) {
        // Overwrites any existing entry with true, including one disabled through setHost(host,
        // false).
        hostMap.put(host, true);
    }

    public static void setHost(String host, boolean enable) {
        // Passing false keeps the host in the map but makes isHostExist return false for it.
        hostMap.put(host, enable);
    }

    /**
     * 根据传入的host(matchKey)、hostMap中动态返回是否进行H5拦截
     */
    public static Boolean isHostExist(String host) {
        // Only an entry mapped to true counts. An unknown host or a null host gives null from the
        // map, and a disabled host gives false, so both yield false. The boxed result is never
        // null.
        Boolean destHost = hostMap.get(host);
        if (destHost != null && destHost) {
            return true;
        }
        return false;
    }

    public static void refreshComp() {
        if (instance != null) {
            // Does nothing before init. The config manifest is refreshed first, and components are
            // refreshed only when that succeeds. The preloader receives the outcome in both cases,
            // so a failed refresh passes it false.
            ServiceManager.instance().configService().refresh(new ConfigService.RefreshListener() {
                @Override
                public void onRefresh(boolean success) {
                    if (success) {
                        // 更新组件
                        ServiceManager.instance().compManager().refreshComp();
                    } else {
                        Log.i(TAG, "comp manifest refresh failed!");
                    }
                    HybridViewPreloader.setIsCompConfigRereshed(success);
                }
            });
        }
    }

    /**
     * 初始化函数
     *
     * @param configuration 初始化配置
     */
    public static void init(Application application, HybridConfiguration configuration) {
        // Stored before validation, so a call that throws below still leaves this configuration
        // visible through getConfiguration.
        HybridAPI.configuration = configuration;
        // checkScheme admits only ASCII letters and digits: "bainuo" passes, while "bai-nuo" or ""
        // makes init throw.
        if (!checkScheme(configuration.scheme)) {
            throw new IllegalArgumentException("scheme is illegal!");
        }
        if (configuration.application == null) {
            throw new IllegalArgumentException("application is null");
        }

        // Only the first successful call builds the instance and runs the setup below; later calls
        // skip it but still reach initX5 and the preloader step.
        if (instance == null) {
            DcpsEnv.init(configuration);
            // The instance must exist before initDefaultConfig, because getJavaScriptFromAsssets
            // reads assets through instance.application.
            instance = new HybridAPI(configuration.application, configuration.scheme, configuration.appKey, configuration.envType);

            //注册 SchemaAPI
            if (null != configuration.schemaConfiguration) {
                CompStatisticsService statisticsService = ServiceManager.instance().statisticsService();
                CompConfigService compConfigService = ServiceManager.instance().configService();
                SchemaTemplateBridgeImpl schemaTemplate = new SchemaTemplateBridgeImpl();
                SchemaRequestBridgeImpl schemaRequest = new SchemaRequestBridgeImpl();
                // SchemaAPI is wired to the services the constructor has just created, and only
                // when a schema configuration is supplied.
                SchemaAPI.init(configuration.schemaConfiguration, statisticsService, compConfigService, schemaTemplate, schemaRequest);
            }

            CompConfigService configService = ServiceManager.instance().configService();
            // Stored as the string "true" or "false" in the local config.
            configService.setLocal("WebContentsDebuggingEnabled", String.valueOf(configuration.enableDebug));
            DcpsEnv.setChannelID(configuration.channel);
            DcpsEnv.setUserAgent(configuration.webviewUserAgent);
            DcpsEnv.setCuid(configuration.cuid);
            DcpsEnv.setCheckPageRedirect(configuration.checkPageRedirect);

            // 初始化comp config
            initDefaultConfig(configuration.application);

            // 初始化默认城市
            initCityConfig(configuration);

            //更新JSB
            JSBUpdateManager.checkUpdated();

            // 初始化安全模块
            HybridSecurity security = new HybridSecurity(configService);
            // The security module wraps the same config service, which by this point already holds
            // the scheme, the paths and the bridge script.
            HybridBridge.init(security);

            //组件进程中不拷贝预置comp
            if (null != ServiceBridge.getInstance() && ServiceBridge.getInstance().isRunningOnCompProcess()) {
                // In the component process, common resources are not assembled and preset
                // components are not installed; the result of this read is not used.
                configService.getBoolean("preloadCompConfigService", false);
            } else {
                // Preset components are installed from the completion callback, once common
                // resource assembly ends, whatever the isAssembleSuc flag says.
                CommonResFileManager.instance().assembleCommonRes(configuration.application,
                        new CommonResFileManager.CommonResComplete() {
                            @Override
                            public void result(final boolean isAssembleSuc) {
                                ServiceManager.instance().compManager().presetComp();
                            }
                        });
            }
        }

        // Uses the application argument rather than configuration.application, and runs on every
        // init call, including repeated ones.
        initX5(application);

        if (HybridViewPreloader.isEnabled()) {
            /*
            * 统一HybridView预实例化(如果开启预加载功能)
            * */
            Handler handler = new Handler(Looper.getMainLooper());
            // Posted 10 ms later on the main Looper, so idle view preparation runs after init
            // returns, whichever thread called init; getApplication() is non-null by then because
            // the instance was created above.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HybridViewPreloader.prepareIdleView(getApplication(), true);
                }
            }, 10);
        }
    }

    /**
     * Sets TBS settings, allows downloads without Wi-Fi and installs a progress listener before
     * initX5Environment is called; the listener and init callbacks only log, except for the
     * download retry.
     */
    private static void initX5(final Application application) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d("X5_TBS", "onDownloadFinish -->下载X5内核完成：" + i);
                // A download result code below 100 starts another download. A failure to start it
                // is logged and not retried.
                if (i < 100) {
                    try {
                        TbsDownloader.startDownload(application);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("X5_TBS", "TbsDownloader.startDownload fail!");
                    }
                }
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("X5_TBS", "onInstallFinish -->安装X5内核进度：" + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("X5_TBS", "onDownloadProgress -->下载X5内核进度：" + i);
            }
        });
        // The init callbacks only log; whether the X5 core loaded changes no state in this class.
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("TencentTbs"," x5 onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("TencentTbs"," x5 内核加载成功 ");
                Log.d("TencentTbs"," x5 内核版本号:" + QbSdk.getTbsVersion(application));
            }
        });
    }

    /**
     * scheme服务刷新
     */
    public static void refreshSchemaServer() {
        SchemaAPI.refreshServer();
    }

    /**
     * @see SchemaAPI#transferSchema(String, boolean)
     */
    public static String transferSchema(String scheme, boolean copyToClipboard) {
        return SchemaAPI.transferSchema(scheme, copyToClipboard);
    }

    public static void setHttpsEnabled(boolean enabled) {
        DcpsEnv.setHttpsEnabled(enabled);
    }

    public static boolean isHttpsEnabled() {
        return DcpsEnv.isHttpsEnabled();
    }


    /**
     * 预加载jsenv的方法
     *
     * @param intent 如果scheme的host在配置表里，则预加载jsenv
     */
    public static void preloadJSBEnv(Intent intent) {
        // Returns without work for a null intent, an intent without data, a host not enabled in
        // hostMap, or an environment already preloaded. A URI whose host is "component" qualifies
        // by default.
        long startTime = SystemClock.elapsedRealtime();
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (null != uri && HybridAPI.isHostExist(uri.getHost())) {
            if (!HybridAPI.isPreloadJsbEnv()) {//如果没有预加载Jsb，则提前预载
                // Passing true marks the environment as preloaded before the update runs, so later
                // calls return early until resetPreloadJsbEnv.
                HybridAPI.updateJsbString(intent, null, true);
                long endTime = SystemClock.elapsedRealtime();
                Log.d(TAG, "preload jsbenv:" + (endTime - startTime) + "ms");
            }
        }
    }

    /**
     * 调用jsb升级接口
     *
     * @param intent 页面的intent
     */
    public static void updateJsbString(Intent intent, Bundle bundle, boolean isPreload) {
        // The flag is overwritten rather than combined, so a page update with isPreload false
        // marks the environment as not preloaded.
        isJsbPreload = isPreload;
        JsbPreloadManager.getInstance().updateJsbString(intent, bundle);
    }

    /**
     * 重置jsb预加载状态
     */
    public static void resetPreloadJsbEnv() {
        // Lets the next preloadJSBEnv call preload again.
        isJsbPreload = false;
    }

    /**
     * 返回是否已预加载jsb环境
     */
    public static boolean isPreloadJsbEnv() {
        return isJsbPreload;
    }

    /**
     * 重定向scheme的host
     *
     * @param host    原始host
     * @param newHost 重定向后的host
     */
    public static void remapSchemeHost(String host, String newHost) {
        // Ignored when no scheme manager is available.
        if (ServiceManager.instance().schemeManager() != null) {
            ServiceManager.instance().schemeManager().remap(host, newHost);
        }
    }

    @Deprecated
    public static void setSchemeHostInterceptor(SchemeInterceptor schemeInterceptor) {
        if (ServiceManager.instance().schemeManager() != null) {
            ServiceManager.instance().schemeManager().setSchemeHandler(schemeInterceptor);
        }
    }

    public static void setSchemeHostInterceptor(NewSchemeInterceptor schemeInterceptor) {
        if (ServiceManager.instance().schemeManager() != null) {
            ServiceManager.instance().schemeManager().setSchemeHandler(schemeInterceptor);
        }
    }

    public static void setSslExceptionListener(SslExceptionListener exceptionListener) {
        sslExceptionListener = exceptionListener;
    }

    public static SslExceptionListener getSslExceptionListener() {
        return sslExceptionListener;
    }

    /**
     * Only stores the callback; getStoken returns it unchanged, or null if it was never set.
     */
    public static void setStoken(GenStokenCallBack genStokenCallBack) {
        getStokenCallBack = genStokenCallBack;
    }

    public static GenStokenCallBack getStoken() {
        return getStokenCallBack;
    }

    public static HybridConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * 对外接口：添加jsapi
     *
     * @param jsCode      js代码
     * @param jsMethodMap JS转Native的METHOD和 类Map
     */
    public static void addJSAPIWithActionProviders(String jsCode, HashMap<String, ActionProvider> jsMethodMap) {
        // Does nothing without a config service. The script is appended to "jsCodeExternal" with
        // no separator, so a stored "a();" plus "b();" becomes "a();b();", and repeated calls
        // append the same code again.
        CompConfigService configService = ServiceManager.instance().configService();
        if (configService != null) {
            if (jsCode != null) {
                if (jsCode != null && jsCode.startsWith("javascript:")) {
                    // replace removes every occurrence of "javascript:", not just the leading one:
                    // "javascript:f('javascript:x')" becomes "f('x')".
                    jsCode = jsCode.replace("javascript:", "");
                }
                String oldJsCode = configService.getLocalString(
                        "jsCodeExternal", "");
                configService.setLocal("jsCodeExternal", oldJsCode + jsCode);
            }
            if (jsMethodMap != null) {
                ProviderManager.instance().setProvider(jsMethodMap);
            }
        }
    }

    /**
     * Works like the map version for a single provider, but only the leading "javascript:" is
     * removed, and the provider is registered only when both method_name and provider are
     * non-null.
     */
    public static void addJSAPIWithActionProvider(String js_name, String method_name, ActionProvider provider) {
        CompConfigService configService = ServiceManager.instance().configService();
        if (configService != null) {
            if (js_name != null) {
                if (js_name != null && js_name.startsWith("javascript:")) {
                    js_name = js_name.replaceFirst("javascript:", "");
                }
                String oldJsCode = configService.getLocalString("jsCodeExternal", "");
                configService.setLocal("jsCodeExternal", oldJsCode + js_name);
            }
            if (method_name != null && provider != null) {
                ProviderManager.instance().setProvider(method_name, provider);
            }
        }
    }

    public static void addJSAPI(String jsName, String jsMethodName, Class<? extends BaseAction> cls) {
        // Reuses the provider already registered under jsName so several actions can share one JS
        // name; when there is none, a new empty provider is registered first. Unlike
        // setNativeAction, this does not wait for init.
        ActionProvider provider = ProviderManager.instance().getProvider(jsName);
        if (provider == null) {
            provider = new ActionProvider();
            ProviderManager.instance().setProvider(jsName, provider);
        }
        provider.addAction(jsMethodName, cls);
    }

    public static void addExternalJavascriptFile(String path, boolean isAssets) {
        // A null or empty path is ignored. Asset paths are read through getJavaScriptFromAsssets,
        // which returns null on failure; a file path must name an existing regular file.
        if (!TextUtils.isEmpty(path)) {
            try {
                String jsCode = null;
                if (isAssets) {// assets中的js文件
                    jsCode = getJavaScriptFromAsssets(path);
                } else {// 该路径的js文件
                    File file = new File(path);
                    if (!file.exists() || !file.isFile()) return;
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(file);
                        jsCode = StreamUtils.copyStreamToString(inputStream);
                    } catch (Exception e) {
                        // A read failure leaves jsCode null, so nothing is appended below.
                        Log.e(TAG, "---addExternalJavascriptFile---readStream---", e);
                    } finally {
                        if (inputStream != null) {
                            StreamUtils.closeQuietly(inputStream);
                        }
                    }
                }
                // Only non-empty code is appended, after one leading "javascript:" is stripped, to
                // the same "jsCodeExternal" string the JS API methods extend.
                if (!TextUtils.isEmpty(jsCode)) {
                    if (jsCode.startsWith("javascript:")) {
                        jsCode = jsCode.replaceFirst("javascript:", "");
                    }
                    CompConfigService configService = ServiceManager.instance().configService();
                    String oldJsCode = configService.getLocalString("jsCodeExternal", "");
                    configService.setLocal("jsCodeExternal", oldJsCode + jsCode);
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed, so callers get no failure signal.
                Log.e(TAG, "---addExternalJavascriptFile---error---", e);
            }
        }
    }

    public static void setNativeAction(String jsName, String jsMethodName, BaseAction action) {
        // Ignored before init.
        if (instance != null) {
            ProviderManager.instance().setAction(jsName, jsMethodName, action);
        }
    }


    /**
     * 设置集成提供的扩展配置数据，用户有相关需求可以调用该接口更新配置
     */
    public static void setConfigData(String key, Object value) {
        if (ServiceManager.instance().configService() != null) {
            String keyPrefix = PREFIX_EXT_CONFIG + key;
            ServiceManager.instance().configService().setLocal(keyPrefix, value);
        }
    }

    /**
     * 获取扩展配置数据，可以调用该接口获取配置信息
     */
    public static Object getConfigData(String key, Class className) {

        if (ServiceManager.instance().configService() != null) {
            String keyPrefix = PREFIX_EXT_CONFIG + key;
            // Uses the same "ext_" prefix, so it reads only values written through setConfigData;
            // returns null when no config service exists.
            return ServiceManager.instance().configService().getLocalObject(keyPrefix, className);
        } else {
            return null;
        }
    }

    /**
     * 监听扩展配置数据
     */
    public static void addConfigDataChangedListener(String key, LocalConfigChangedListener listener) {
        if (ServiceManager.instance().configService() != null) {
            String keyPrefix = PREFIX_EXT_CONFIG + key;
            // Registered under the prefixed key, matching the key setConfigData writes for the
            // same plain key.
            ServiceManager.instance().configService().addLocalConfigChangedListener(keyPrefix, listener);
        }
    }

    /**
     * 取消监听扩展配置数据
     */
    public static void removeDataChangedListener(String key, LocalConfigChangedListener listener) {
        if (ServiceManager.instance().configService() != null) {
            String keyPrefix = PREFIX_EXT_CONFIG + key;
            // Takes the same plain key that was given to addConfigDataChangedListener, since both
            // add the prefix.
            ServiceManager.instance().configService().removeLocalConfigListener(keyPrefix, listener);
        }
    }

    /**
     * 取消监听扩展配置数据
     */
    public static void removeDataChangedListener(LocalConfigChangedListener listener) {
        if (ServiceManager.instance().configService() != null) {
            ServiceManager.instance().configService().removeLocalConfigListener(listener);
        }
    }

    public static Component queryComponent(String compName) {
        // Null before init; otherwise whatever the component manager returns for the name.
        if (instance != null) {
            return ServiceManager.instance().compManager().queryComp(compName);
        } else {
            return null;
        }
    }

    /**
     * 设置页面打开的监测
     *
     * @param monitor PageStateMonitor
     */
    public static void setPageStateMonitor(PageStateMonitor monitor) {
        // Applied only after init, in the main process, and only when the statistics service is
        // ServiceManager.MyStatisticsService; in every other case the monitor is silently dropped.
        if (instance != null && ServiceBridge.getInstance() != null
                && ServiceBridge.getInstance().isRunningOnMainProcess()) {
            CompStatisticsService statisticsService = ServiceManager.instance().statisticsService();
            if (statisticsService == null) {
                return;
            }
            if (ServiceManager.MyStatisticsService.class.isInstance(statisticsService)) {
                ((ServiceManager.MyStatisticsService) statisticsService).setPageStateMonitor(monitor);
            }
        }
    }

    public static void setChannelID(String channelID) {
        DcpsEnv.setChannelID(channelID);
    }


    // 添加额外的公共请求参数
    public static void addBasicParams(Map<String, String> basicParams) {
        CompParamsCreator.addExtraBasicParams(basicParams);
    }

    // 停止服务
    public static void onDestroy() {
        try {
            // A failure to stop services is logged and does not prevent the temporary image
            // cleanup below.
            ServiceManager.instance().stop();
        } catch (Exception e) {
            Log.e(TAG, "---onDestroy---" + e.getMessage());
        }
        // 清理临时文件
        ImageCompressHelper.deleteTemp();
    }

    public static void clearCompsData() {
        try {
            // Catches Throwable, so even errors raised while clearing component data are printed
            // instead of thrown.
            ServiceManager.instance().clearCompsData();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void setTsmcid(String sid) {
        DcpsEnv.setTsmcid(sid);
    }

    public static void enableWebpProxy(boolean b) {
        DcpsEnv.setEnableWebpProxy(b);
    }

    public static void setMemoryCache(MemoryCache memoryCache) {
        try {
            // Exceptions raised while setting the cache are logged, not thrown.
            ServiceManager.instance().imageCacheService().setMemoryCache(memoryCache);
        } catch (Exception e) {
            Log.e(TAG, "---setMemoryCache---" + e.getMessage());
        }
    }

    /**
     * Seeds the config keys the component system reads: the preset config asset path, the database
     * name, install directories under internal files and the external files directory, and a temp
     * directory. It also stores the bundled asset "bnjs/jsb.js" under "jsCode", which is null if
     * that asset cannot be read.
     */
    private static void initDefaultConfig(Application application) {
        if(ServiceManager.instance() != null) {
            CompConfigService configService = ServiceManager.instance().configService();
            configService.setLocal("comp_presetconfig_path", "comps/presetconfig");
            configService.setLocal("comp_db_name", "comps");
            configService.setLocal("comp_internal_install_dir", application.getFileStreamPath("comps").getAbsolutePath());
            configService.setLocal("comp_external_install_dir", new File(application.getExternalFilesDir(null), "comps").getAbsolutePath());
            configService.setLocal("comp_tmp_dir", application.getFileStreamPath("tmp").getAbsolutePath());

            String jsCode = getJavaScriptFromAsssets("bnjs/jsb.js");
            configService.setLocal("jsCode", jsCode);
        }
    }

    public static String getJavaScriptFromAsssets(String filename) {
        String jsCode = "";
        InputStream inputStream = null;
        try {
            // Needs init to have created the instance. The stream is read into one buffer sized by
            // available() and decoded with the platform default charset.
            inputStream = instance.application.getAssets().open(filename);
            int size = inputStream.available();
            byte[] data = new byte[size];
            inputStream.read(data);
            jsCode = new String(data);
        } catch (IOException e) {
            Log.e(TAG, "inject script:'" + filename + "' failed", e);
            // An I/O failure gives null, while an empty asset gives an empty string;
            // addExternalJavascriptFile treats both as nothing to add.
            return null;
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
        return jsCode;
    }

    /**
     * scheme命名规范检查
     */
    private static boolean checkScheme(String scheme) {
        // Null and empty fail before the pattern, which needs at least one character, all of them
        // ASCII letters or digits.
        if (scheme == null || "".equals(scheme)) {
            return false;
        }
        Pattern pa = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher m = pa.matcher(scheme);
        return m.matches();
    }

    /**
     * 初始化城市配置
     *
     * @param hybridConfiguration 初始化配置
     */
    private static void initCityConfig(HybridConfiguration hybridConfiguration) {
        // remapNuomiCity is always stored. The city code is written only when non-empty: under
        // "selectedCityCodeCached" when remapping is on, otherwise under "selectedCityCode". For
        // example, code "131" with remapping on leaves "selectedCityCode" untouched.
        CompConfigService configService = ServiceManager.instance().configService();
        //是否将selectedCityCode缓存
        configService.setLocal("remapNuomiCity", hybridConfiguration.remapNuomiCity);
        if (hybridConfiguration.selectedCitycode != null && !hybridConfiguration.selectedCitycode.equals("")) {
            if (hybridConfiguration.remapNuomiCity) {// 判断是否需要缓存, 使用缓存项
                configService.setLocal("selectedCityCodeCached", hybridConfiguration.selectedCitycode);
            } else {// 使用原正常项
                configService.setLocal("selectedCityCode", hybridConfiguration.selectedCitycode);
            }
        }
    }

    /**
     * 注册BatteryReceiver
     */
    private void registerBatteryReceiver(Application application) {
        // Registered on the application context, so battery change broadcasts reach
        // BatteryReceiver for as long as the application runs.
        BatteryReceiver receiver = new BatteryReceiver();
        IntentFilter batteryReceiverFilter = new IntentFilter();
        batteryReceiverFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        application.registerReceiver(receiver, batteryReceiverFilter);

    }

    /**
     * 获取前端独立组件的`外部可见`数据
     *
     * @param componentName 前端组件名
     * @return 前端组件Config节点extra内容
     */
    public static JSONObject getCompConfigExtra(String componentName) {
        // Returns the "extra" object from the component's raw config JSON, or null when the
        // component is missing or invalid, the JSON fails to parse, or "extra" is absent. Active
        // components are looked up with queryActiveComp, all others with queryComp.
        JSONObject extra = null;
        CompManager compManager = ServiceManager.instance().compManager();
        Component component = null;
        if (compManager.isActive(componentName)) {
            component = compManager.queryActiveComp(componentName);
            if (component.validate()) {
                String configJson = component.getRawConfigJson();
                try {
                    JSONObject jsonObject = new JSONObject(configJson);
                    // optJSONObject gives null instead of throwing when "extra" is missing or is
                    // not an object.
                    extra = jsonObject.optJSONObject("extra");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {// 其他状态的组件
            component = compManager.queryComp(componentName);
            if (component != null && component.validate()) {
                String configJson = component.getRawConfigJson();
                // A null raw config is skipped before parsing, leaving extra null.
                if (configJson != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(configJson);
                        extra = jsonObject.optJSONObject("extra");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return extra;
    }


    /**
     * 控制是否开启sensor sdk
     *
     * @param enable true-开启  false-关闭
     */
    public static void enableSensorSDK(boolean enable) {
        DcpsEnv.setEnableSensorSDK(enable);
    }

    /**
     * 返回是否开启sensor sdk
     */
    public static boolean isEnableSensorSDK() {
        return DcpsEnv.isEnableSensorSDK();
    }

    /**
     * 获取登录id
     */
    public static String getLoginId() {
        return loginId;
    }

    /**
     * 设置登录id
     */
    public static void setLoginId(String loginId) {
        HybridAPI.loginId = loginId;
    }

    /**
     * 设置 header map
     *
     * @param map 合作方 header添加
     */
    public static void setBusinessHeaderMap(HashMap<String, String> map) {
        // Clears and refills the same map object instead of replacing it, so references obtained
        // earlier from getBusinessHeaderMap see the new contents; a null argument leaves the map
        // empty.
        if (businessHeaderMap != null) {
            businessHeaderMap.clear();
        }
        if (businessHeaderMap == null) {
            businessHeaderMap = new HashMap<>();
        }
        if (map != null)
            businessHeaderMap.putAll(map);
    }

    /**
     * 获取 动态添加的 header Map
     */
    public static HashMap<String, String> getBusinessHeaderMap() {
        // Returns the live shared map, not a copy, so a caller's changes affect every later
        // reader.
        return businessHeaderMap;
    }

    /**
     * 开启vcnsole调试
     */
    public static void setEnableVConsole(boolean enable) {
        enableVConsole = enable;
    }

    /**
     * 返回是否开启vcnsole调试
     */
    public static boolean isEnableVConsole() {
        return enableVConsole;
    }
}
