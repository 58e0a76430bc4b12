/*
 * Keeps one process-wide registry that lazily builds, caches and hands out the hybrid runtime's
 * services by string name. getService first asks the ServiceBridge for a shared instance; failing
 * that, it creates the local service, stores it in a field and returns that same object on later
 * calls. The typed accessors at the end wrap getService, and creation chains through them: config
 * needs mapi, mapi needs statistics, and the component manager needs config and statistics. The
 * nested MyStatisticsService turns page and event callbacks into StatData records, filling
 * location and account from the config service at event time. Its cache helper stamps device and
 * app details onto each packed suite.
 */
package com.baidu.hybrid.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.common.EnvType;
import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.config.CompConfigService;
import com.baidu.hybrid.config.CompConfigServiceImpl;
import com.baidu.hybrid.config.DcpsAccount;
import com.baidu.hybrid.config.DcpsLocation;
import com.baidu.hybrid.context.loader.MappingManager;
import com.baidu.hybrid.scheme.SchemeManager;
import com.baidu.hybrid.service.resources.imagecache.ImageCacheLruService;
import com.baidu.hybrid.service.resources.publics.PublicResourceService;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.tuan.core.dataservice.HttpServiceConfig;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.NetworkInfoHelper;
import com.baidu.tuan.core.dataservice.http.impl.DefaultHttpService;
import com.baidu.tuan.core.dataservice.http.impl.okhttp.OkHttpService;
import com.baidu.tuan.core.dataservice.image.ImageService;
import com.baidu.tuan.core.dataservice.image.impl.DefaultImageService;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.statisticsservice.MalformedType;
import com.baidu.tuan.core.statisticsservice.bean.StatData;
import com.baidu.tuan.core.statisticsservice.bean.StatDataSuite;
import com.baidu.tuan.core.statisticsservice.impl.DefaultStatisticsService;
import com.baidu.tuan.core.statisticsservice.impl.StatisticsCacheHelper;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.OfflineLogUtils;
import com.baidu.tuan.core.util.netmonitor.NetworkMonitor;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Singleton reached through instance() after init(); every cached field below stays null until its
 * service is first requested.
 */
public class ServiceManager {
    /**
     * Set once by init(); instance() returns null until init() has run.
     */
    private static ServiceManager instance;
    private static String simOperator = "";
    /**
     * Context given to init(); some create methods use DcpsEnv.getContext() instead for the cache
     * dir and system services.
     */
    protected final Context context;
    private HttpService http;
    private CompStatisticsService statistics;
    private DefaultMApiService mapi;
    private JSHttpService jshttp;
    private CompConfigService compConfig;
    private CompCacheService cache;
    private MappingManager mappingManager;

    private CompManager compManager;
    private SchemeManager schemeManager;
    private DefaultImageService image;
    private ImageService imageService;
    private ImageCacheLruService imageCache;
    private PublicResourceService commonResource;
    private BasicParamsCreator paramsCreator;

    private ServiceManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call takes effect, so later contexts are ignored. Builds the image cache
     * eagerly, which also creates its database file before any other service is asked for.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context);
            instance.imageCacheService();
        }
    }

    /**
     * The bridge check separates the host process from the component process. Outside the
     * component process the image, mapi, image-cache and public-resource caches are trimmed or
     * cleared and components are dropped. Inside it, only the component manager is reset. Fields
     * are not nulled, so getService keeps returning the same trimmed objects.
     */
    public synchronized void stop() {
        if(ServiceBridge.getInstance() == null || !ServiceBridge.getInstance().isRunningOnCompProcess()){
            if (image != null) {
                // Trims the image service's two stores, numbered 1 and 2, to 250 and 40 entries.
                image.trimToCount(1, 250);
                image.trimToCount(2, 40);
            }

            if(mapi != null){
                mapi.asyncTrimToCount(160);
            }

            if (compManager != null) {
                compManager.reset();
                compManager.clearComponent();
            }

            if(imageCache != null){
                imageCache.clear();
            }

            if (commonResource != null) {
                commonResource.clear();
            }
        }else{
            if(compManager != null) {
                compManager.reset();
            }
        }
    }

    public static ServiceManager instance() {
        return instance;
    }

    /**
     * Wipes stored component config and every downloaded component, creating either service first
     * if it does not exist yet. Any failure, including a failed cast when the config service is
     * not a CompConfigServiceImpl, is printed and swallowed, so callers never see an exception.
     */
    public synchronized void clearCompsData() {
        try {
            if (compConfig != null) {
                CompConfigServiceImpl configService = null;
                if (compConfig instanceof CompConfigServiceImpl) {
                    configService = (CompConfigServiceImpl) compConfig;
                }
                // A config service of another type is silently skipped here, while the else branch
                // casts without checking.
                if (configService != null) {
                    configService.clearConfig();
                }
            } else {
                ((CompConfigServiceImpl)configService()).clearConfig();
            }

            if (compManager != null)
                compManager.clearAllComponents();
            else
                compManager().clearAllComponents();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized and re-entrant: building one service recursively calls getService for its
     * dependencies on the same thread. A service found on the bridge is returned without being
     * stored in a field. Unknown names are logged and yield null.
     */
    public synchronized Object getService(String name) {
        String servicename = null;
        if(ServiceBridge.getInstance() != null) {
            // the statistics service is registered on the bridge under a prefixed name
            if ("statistics".equals(name)) {
                servicename = "comp." + name;
            }
            // Every name except "statistics" is queried on the bridge unchanged; "statistics"
            // becomes "comp.statistics".
            Object service = ServiceBridge.getInstance().queryService(TextUtils.isEmpty(servicename) ? name : servicename);
            if (service != null) {
                Log.d("ServiceManager", "name " + name + " service " + service);
                return service;
            }
        }

        if ("scheme".equals(name)) {
            if (schemeManager == null) {
                // The scheme table comes from the config service's local "scheme" string, so this
                // also builds config, mapi and statistics if they are missing.
                schemeManager = new SchemeManager(configService().getLocalString("scheme"));
            }
            return schemeManager;
        } else if ("compmanager".equals(name)) {
            if (compManager == null) {
                compManager = new CompManager(context, configService(), statisticsService());
            }
            return compManager;
        } else if ("http".equals(name)) {
            if (http == null) {

                // OkHttp is chosen when HttpServiceConfig is enabled. Otherwise a pool of 2 core
                // and 6 max threads with a 60 s keep-alive is used. Because the
                // LinkedBlockingQueue is unbounded, ThreadPoolExecutor queues extra tasks rather
                // than growing past the 2 core threads.
                if (HttpServiceConfig.getInstance().isEnabled()) {
                    http = new OkHttpService(context);
                } else {
                    ThreadPoolExecutor executorService = new ThreadPoolExecutor(2, 6, 60,
                            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

                    http = new DefaultHttpService(context, executorService);
                }
            }
            return http;
        } else if ("image".equals(name)) {
            if (image == null) {
                // Called for its side effect: it fills the statistics field that the constructor
                // on the next line reads.
                statisticsService();
                image = new DefaultImageService(context, DcpsEnv.userAgent(), 2, statistics);
            }
            return image;
        } else if ("image_cahce".equals(name)) {
            if (image == null) {
                // The key "image_cahce" returns the image service's cache, building that service
                // first if needed.
                image = (DefaultImageService) this.getService("image");
            }
            return image.getCache();
        } else if ("mapi".equals(name)) {
            if (mapi == null) {
                // Ensures statistics exists before the MApi service is built; createMApiService
                // also calls statisticsService().
                this.getService("statistics");
                mapi = createMApiService();
            }
            return mapi;
        } else if ("jshttp".equals(name)) {
            if (jshttp == null) {
                statisticsService();
                jshttp = new JSHttpService(context, DcpsEnv.userAgent(), statistics);
            }
            return jshttp;
        } else if ("compconfig".equals(name)) {
            if (compConfig == null) {
                // createCompConfigService reads the mapi field directly, so mapi must be set
                // before it runs.
                mApiService();
                compConfig = createCompConfigService();
            }
            return compConfig;
        } else if ("statistics".equals(name)) {
            if (statistics == null) {
                // Queries "account" before statistics is created; the returned value is not used.
                this.getService("account");
                statistics = createStatisticsService();
            }
            return statistics;
        } else if ("mappingmanager".equals(name)) {
            if (mappingManager == null) {
                mappingManager = createMappingManager();
            }
            return mappingManager;
        } else if("cache".equals(name)){
            if(cache == null){
                cache = createCacheService();
            }
            return cache;
        }else if("imagecache".equals(name)){
            if(imageCache == null){
                // The bridge's process name, when a bridge exists, keys the cache database per
                // process. With null, the create method falls back to the app's own process name.
                imageCache = createImageCacheService(ServiceBridge.getInstance() != null ? ServiceBridge.getInstance().getProcessName() : null);
            }

            return imageCache;
        }else if("commonResource".equals(name)){
            if(commonResource == null){
                commonResource = createCommonResourceService(ServiceBridge.getInstance() != null ? ServiceBridge.getInstance().getProcessName() : null);
            }
            return commonResource;
        } else {
            Log.e("ServiceManager", "unknown service \"" + name + "\"");
        }
        return null;
    }

    /**
     * Memoizes on its own field, so calling it directly or through getService yields the same
     * instance.
     */
    protected MappingManager createMappingManager(){
        if(mappingManager == null){
            mappingManager = new MappingManager();
        }
        return mappingManager;
    }

    /**
     * One shared params creator serves both the MApi and statistics services.
     */
    public BasicParamsCreator createBasicParamsCreator() {
        if(paramsCreator == null) {
            paramsCreator = new CompParamsCreator();
        }
        return paramsCreator;
    }

    protected DefaultMApiService createMApiService() {
        BasicParamsCreator creator = createBasicParamsCreator();
        return new CompMApiService(context, DcpsEnv.userAgent(), creator, statisticsService());
    }

    /**
     * Depends on mapi already being set; the "compconfig" branch of getService calls mApiService()
     * first to guarantee this.
     */
    protected CompConfigService createCompConfigService() {
        return new CompConfigServiceImpl(context, mapi, configDomain());
    }

    /**
     * On any failure opening comp_cache.db in the cache dir, the error is logged and the current
     * field value, null on first use, is returned. The next request then retries.
     */
    protected CompCacheService createCacheService(){
        try{
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(DcpsEnv.getContext().getCacheDir(), "comp_cache.db"), null);
            cache = new CompCacheService(database, "comp_cache");
        }catch(Exception e){
            Log.e("ServiceManager", "CacheProvider init failed,cannot open database!");
        }
        return cache;
    }

    /**
     * Derives a file prefix from the process name by replacing dots with underscores; for example
     * "com.example.app" gives database "com_example_app_comp_images.db" and table
     * "com_example_app_comps". Failures are logged and leave imageCache unchanged, possibly null.
     */
    protected ImageCacheLruService createImageCacheService(String processName){
        try{
            if(TextUtils.isEmpty(processName)){
                if(context.getApplicationInfo() != null){
                    processName = context.getApplicationInfo().processName;
                }else {
                    processName = context.getPackageName();
                }
            }

            processName = processName == null ? "" : processName;

            String namePrefix = processName.replace('.', '_');
            int memoryClass = 0;
            ActivityManager activityManager = (ActivityManager) DcpsEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                memoryClass = activityManager.getMemoryClass();
            }
            // an eighth of the app's memory class, or 4 MB when it is unknown
            int cacheSize = (memoryClass == 0 ? 4 : memoryClass / 8) * 1024 * 1024;
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(DcpsEnv.getContext().getCacheDir(), namePrefix + "_comp_images.db"), null);
            imageCache = new ImageCacheLruService(context,database,"" + namePrefix + "_comps", cacheSize);
        }catch(Exception e){
            Log.e("ServiceManager", "CacheProvider init failed,cannot open database!");
            e.printStackTrace();
        }
        return imageCache;
    }

    /**
     * Same naming and sizing scheme as the image cache, but with "_comp_resources.db" and table
     * suffix "_comps_resources", so the two stores never share a file.
     */
    protected PublicResourceService createCommonResourceService(String processName){
        try{
            if(TextUtils.isEmpty(processName)){
                if(context.getApplicationInfo() != null){
                    processName = context.getApplicationInfo().processName;
                }else {
                    processName = context.getPackageName();
                }
            }

            processName = processName == null ? "" : processName;

            String namePrefix = processName.replace('.', '_');
            int memoryClass = 0;
            ActivityManager activityManager = (ActivityManager) DcpsEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                memoryClass = activityManager.getMemoryClass();
            }
            // an eighth of the app's memory class, or 4 MB when it is unknown
            int cacheSize = (memoryClass == 0 ? 4 : memoryClass / 8) * 1024 * 1024;
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(DcpsEnv.getContext().getCacheDir(), namePrefix + "_comp_resources.db"), null);
            commonResource = new PublicResourceService(context,database,"" + namePrefix + "_comps_resources", cacheSize);
        }catch(Exception e){
            Log.e("ServiceManager", "CacheProvider init failed,cannot open database!");
            e.printStackTrace();
        }
        return commonResource;
    }


    public EnvType configDomain() {
        return DcpsEnv.getEnvType();
    }

    /**
     * The URL passed at construction is fixed at that time. The uploadUrl() override recomputes it
     * from the current environment and HTTPS setting on each call.
     */
    public MyStatisticsService createStatisticsService() {
        return new MyStatisticsService(context, statisticsDomain() + "/lbslogger/nuo/log",
                createBasicParamsCreator()) {
            @Override
            protected String uploadUrl() {
                return ServiceManager.this.statisticsDomain() + "/lbslogger/nuo/log";
            }

        };
    }

    /**
     * The QA environment always uses the QA host with its port. Other environments choose https or
     * http from HybridAPI.isHttpsEnabled().
     */
    public String statisticsDomain() {
        if (EnvType.QA == DcpsEnv.getEnvType())
            return "http://qa-log.example:8371";
        return HybridAPI.isHttpsEnabled() ? "https://log.example" : "http://log.example";
    }

    /**
     * Statistics service for component pages. Every record it builds carries cuid, a millisecond
     * timestamp, the stored "sidList" and fixed SDK identity keys in its note. Location and
     * account are read through ServiceManager.instance().configService() at event time, so the
     * manager must be initialised.
     */
    public static class MyStatisticsService extends DefaultStatisticsService implements CompStatisticsService {
        protected final Context context;
        protected NetworkInfoHelper networkInfo;
        protected PageStateMonitor pageStateMonitor;

        public MyStatisticsService(Context context, String uploadUrl, BasicParamsCreator paramsCreator) {
            super(context, uploadUrl, paramsCreator);
            this.context = context;
            networkInfo = new NetworkInfoHelper(context);
        }

        @Override
        public void onEvent(String actionId, String actionExt, String category, Map<String, Object> note) {
            if (!TextUtils.isEmpty(category)) {
                actionExt += "-" + category;
            }
            onEventNALog(actionId, actionExt, category, note);
        }

        @Override
        public void onEventSync(String actionId, String actionExt, String category, Map<String, Object> note) {
            if (!TextUtils.isEmpty(category)) {
                actionExt += "-" + category;
            }
            onEventNALogSync(actionId, actionExt, category, note);
        }

        /**
         * Records download speed only when the monitor reports a positive value, so an unknown
         * speed of 0 adds no key.
         */
        private void addNetworkStatus2Note(Map<String, Object> note){
            if(note == null){
                return;
            }
            double speed = NetworkMonitor.getInstance().getDownSpeed();
            if(speed > 0){
                note.put("downspeed", speed);
            }
        }

        /**
         * Builds a type-1 record. City is set only when a selected city code exists. bduss, uid
         * and stoken are copied only when the account is logged in; the account is assumed
         * non-null. A caller-supplied note map is modified in place and becomes the record's note;
         * null gets a fresh map.
         */
        protected StatData createEventNALogData(String actionId, String actionExt, String category, Map<String, Object> note) {
            StatData data = new StatData();
            data.type = 1;
            data.actionId = actionId;
            data.actionExt = actionExt;
            DcpsLocation location = ServiceManager.instance().configService().location();
            if (location != null && location.getSelectCityCode() != null) {
                data.targetCity = location.getSelectCityCode();
            }
            DcpsAccount account = ServiceManager.instance().configService().account();
            if (account.isLogin) {
                data.bduss = account.bduss;
                data.uid = account.uid;
                data.stoken = account.stoken;
            }
            data.cuid = DcpsEnv.cuid();
            data.category = category;
            data.timestamp = String.valueOf(System.currentTimeMillis());
            if (note == null) {
                note = new HashMap<>();
            }
            addNetworkStatus2Note(note);
            SharedPreferences pr = DcpsEnv.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
            String sids = pr.getString("sidList", "");
            if (!TextUtils.isEmpty(sids)) {
                note.put("sid", sids);
            }
            note.put("CompLogfrom", 1);
            note.put("ChannelSdkId", DcpsEnv.getPackageName());
            note.put("SdkVersion", DcpsEnv.sdkVersion());
            note.put("Appkey", DcpsEnv.getAppKey());
            data.note = note;
            return data;
        }

        @Override
        public void onEventNALog(String actionId, String actionExt, String category, Map<String, Object> note) {
            StatData data = createEventNALogData(actionId, actionExt, category, note);
            if (Log.isLoggable(3)) {
                Log.d("statistics", "onEvent " + data);
            }
            push(data);
        }

        @Override
        public void onEventNALogSync(String actionId, String actionExt, String category, Map<String, Object> note) {
            StatData data = createEventNALogData(actionId, actionExt, category, note);
            if (Log.isLoggable(3)) {
                Log.d("statistics", "onEventSync " + data);
            }
            pushSync(data);
        }

        /**
         * Elapsed-time events carry no category and go straight to the NA-log variant.
         */
        @Override
        public void onEventElapse(String actionId, String actionExt, long runloop, Map<String, Object> note) {
            onEventElapseNALog(actionId, actionExt, runloop, note);
        }

        /**
         * Type-0 variant of createEventNALogData. It adds the runloop duration to the note and
         * leaves category unset.
         */
        @Override
        public void onEventElapseNALog(String actionId, String actionExt, long runloop, Map<String, Object> note) {
            StatData data = new StatData();
            data.type = 0;
            data.actionId = actionId;
            data.actionExt = actionExt;
            DcpsLocation location = ServiceManager.instance().configService().location();
            if (location != null && location.getSelectCityCode() != null) {
                data.targetCity = location.getSelectCityCode();
            }
            DcpsAccount account = ServiceManager.instance().configService().account();
            if (account.isLogin) {
                data.bduss = account.bduss;
                data.uid = account.uid;
                data.stoken = account.stoken;
            }
            data.cuid = DcpsEnv.cuid();
            data.timestamp = String.valueOf(System.currentTimeMillis());
            if (note == null) {
                note = new HashMap<>();
            }
            addNetworkStatus2Note(note);
            SharedPreferences pr = DcpsEnv.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
            String sids = pr.getString("sidList", "");
            if (!TextUtils.isEmpty(sids)) {
                note.put("sid", sids);
            }
            note.put("runloop", runloop);
            note.put("CompLogfrom", 1);
            note.put("ChannelSdkId", DcpsEnv.getPackageName());
            note.put("SdkVersion", DcpsEnv.sdkVersion());
            note.put("Appkey", DcpsEnv.getAppKey());
            data.note = note;

            if (Log.isLoggable(3)) {
                Log.d("statistics", "onEventElapse " + data);
            }
            push(data);
        }

        @Override
        public void onPageStart(Context context, String pageName) {
            onEvent(pageName, "start", "", null);
        }

        @Override
        public void onPageStart(Context context, Component component, String pageName, String schemaUrl, String schemaParams) {
            // The component-aware variant routes through staticsPageAction, which may also notify
            // the page-state monitor.
            staticsPageAction(context, component, pageName, "start", schemaUrl, schemaParams, null);
        }

        @Override
        public void onPageStop(Context context, String pageName) {
            onEvent(pageName, "end", "", null);
        }

        @Override
        public void onPageStop(Context context, Component component, String pageName, String schemaUrl, String schemaParams) {
            staticsPageAction(context, component, pageName, "end", schemaUrl, schemaParams, null);
        }

        /**
         * Reports a drop with the running time as runloop, plus JSON extra params carrying the
         * network library's base URL as "netlibsid".
         */
        @Override
        public void onPageDrop(Context context, String pageName, long runningTime) {
            Map<String, Object> noteMap = new HashMap<String, Object>();
            noteMap.put("runloop", runningTime);
            OfflineLogUtils.ExtraParamsBuilder extraParamsBuilder = OfflineLogUtils.newBuilder();
            extraParamsBuilder.addParam("netlibsid", HttpServiceConfig.getInstance().getBaseUrl());
            noteMap.put("ComExtraParams", extraParamsBuilder.toJson());
            onEvent(pageName, "drop", "", noteMap);
        }

        @Override
        public void onPageDrop(Context context, Component component, final String moduleName,
                               String pageName, Map<String, Object> note,
                               long runingTime, String schemaUrl, String schemaParams) {
            // Drops are recorded only when both moduleName and pageName are non-empty; otherwise
            // nothing is sent. The "page" value set here is overwritten by staticsPageAction for
            // component pages and kept only for web URLs.
            if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(pageName)) {
                if (note == null) {
                    note = new HashMap<String, Object>();
                }
                note.put("page", moduleName + "_" + pageName);
                note.put("runloop", runingTime);

                staticsPageAction(context, component, pageName, "drop", schemaUrl, schemaParams, note);
            }
        }

        @Override
        public void onMalformedLog(MalformedType type, String pageName, String detail, Throwable e, Map<String, Object> note) {
            StatData data = new StatData();
            data.type = 1;
            data.actionId = "MalformedLog";
            data.actionExt = type.value();
            DcpsLocation location = ServiceManager.instance().configService().location();
            if (location != null && location.getSelectCityCode() != null) {
                data.targetCity = location.getSelectCityCode();
            }
            DcpsAccount account = ServiceManager.instance().configService().account();
            if (account.isLogin) {
                data.bduss = account.bduss;
                data.uid = account.uid;
                data.stoken = account.stoken;
            }
            data.cuid = DcpsEnv.cuid();
            data.timestamp = String.valueOf(System.currentTimeMillis());
            if (note == null) {
                note = new HashMap<>();
            }
            SharedPreferences pr = DcpsEnv.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
            String sids = pr.getString("sidList", "");
            if (!TextUtils.isEmpty(sids)) {
                note.put("sid", sids);
            }
            note.put("page", pageName);
            note.put("detail", appendDetail(detail, e));
            note.put("level", "fatal");
            note.put("CompLogfrom", 1);
            note.put("ChannelSdkId", DcpsEnv.getPackageName());
            note.put("SdkVersion", DcpsEnv.sdkVersion());
            note.put("Appkey", DcpsEnv.getAppKey());

            data.note = note;
            if (Log.isLoggable(3)) {
                Log.d("statistics", "onMalformedLog " + data);
            }
            push(data);
        }

        public void setPageStateMonitor(PageStateMonitor compPageStateMonitor) {
            this.pageStateMonitor = compPageStateMonitor;
        }

        /**
         * Adds component id, page and version when a component is given. With no component the map
         * is returned as is.
         */
        private Map<String, Object> getComponentNote(Map<String, Object> noteMap, Component component, String pageName) {
            if (component == null) {
                return noteMap;
            }
            if (noteMap == null) {
                noteMap = new HashMap<String, Object>();
            }
            noteMap.put("compid", component.getID());
            noteMap.put("comppage", pageName);
            noteMap.put("compv", component.getVersion());

            return noteMap;
        }

        private void staticsPageAction(Context context, Component component, String pageName, String state, String schemaUrl, String schemaParams, Map<String, Object> noteMap) {
            if (noteMap == null) {
                noteMap = new HashMap<String, Object>();
            }

            //for statics
            boolean compIsNull = (component == null);
            String actionId;
            String compid = "";
            if (!compIsNull && !pageName.startsWith("http://") && !pageName.startsWith("https://")) {
                actionId = "pagepv";
                compid = component.getID();
                if ((pageStateMonitor != null)) {
                    String state_event = "start";
                    if (state.equals(state_event)) {
                        pageStateMonitor
                                .onPageStart(context, compid, pageName);
                    } else if (state.equals("end")) {
                        pageStateMonitor
                                .onPageStop(context, compid, pageName);
                    }
                }
                noteMap.put("page", compid + "_" + pageName);
                if (TextUtils.isEmpty(schemaUrl)) {
                    schemaUrl = "bainuo://component?compid=" + compid + "&comppage=" + pageName;
                }
            } else {
                actionId = "webpage";
                noteMap.put("url", pageName);
                if (TextUtils.isEmpty(schemaUrl)) {
                    schemaUrl = "bainuo://component?url=" + URLEncoder.encode(pageName);
                }
            }


            if (TextUtils.isEmpty(schemaUrl)) return;
            // A JSON failure is only logged; the event is still sent, without ComExtraParams.
            try {
                JSONObject extraParams = new JSONObject();
                extraParams.put("schema_url", schemaUrl);
                extraParams.put("schema_params", schemaParams);
                String sid = HttpServiceConfig.getInstance().getBaseUrl();
                if (!TextUtils.isEmpty(sid)) {
                    extraParams.put("netlibsid", sid);
                }
                noteMap.put("ComExtraParams", extraParams.toString());
            } catch (Exception e) {
                Log.e("statics", "---error---" + e.getMessage());
            }

            // A component is still attached through getComponentNote even when the page was
            // treated as a web URL.
            onEvent(actionId, state, "", getComponentNote(noteMap, component, pageName));
        }

        /**
         * Message and newline first, then the full stack trace; the combined text is URI-encoded
         * so it fits in a single note value. With neither present the result is "".
         */
        private String appendDetail(String message, Throwable t) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(message)) {
                sb.append(message).append("\n");
            }
            if (t != null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                t.printStackTrace(pw);
                sb.append(sw.toString());
            }
            return Uri.encode(sb.toString());
        }

        @Override
        protected StatisticsCacheHelper createCacheHelper(Context context, int type) {
            return new MyStatisticsCacheHelper(context, type);
        }

        private class MyStatisticsCacheHelper extends StatisticsCacheHelper {
            public MyStatisticsCacheHelper(Context context, int type) {
                super(context, type);
            }

            @Override
            protected StatDataSuite packSuite() {
                StatDataSuite suite = super.packSuite();
                if (suite != null) {
                    suite.terminal = "Android";
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((WindowManager) MyStatisticsService.this.context.getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay().getMetrics(metrics);
                    suite.screenWidth = String.valueOf(metrics.widthPixels);
                    suite.screenHeight = String.valueOf(metrics.heightPixels);
                    suite.sdpi = String.valueOf(metrics.densityDpi);
                    suite.device = Build.MODEL;
                    suite.channel = DcpsEnv.channel();
                    suite.logVersion = "2.0";
                    suite.appVersion = DcpsEnv.versionName();
                    suite.appname = DcpsEnv.appName();
                    suite.os = Build.VERSION.RELEASE;
                }

                return suite;
            }

            @Override
            protected File getCacheDir2() {
                File f = new File(DcpsEnv.getContext().getFilesDir(), "compstatistics");
                if (!f.isDirectory()) {
                    f.delete();
                }
                if (!f.exists()) {
                    f.mkdirs();
                }
                return f;
            }

        }

    }

    /**
     * Each accessor below routes through getService on first use and stores the result, including
     * a bridge-provided object, in its field. A null result is not stored, so the next call tries
     * again.
     */
    public HttpService httpService() {
        if (http == null) {
            http = (HttpService) getService("http");
        }
        return http;
    }

    public CompConfigService configService() {
        if (compConfig == null) {
            compConfig = (CompConfigService) getService("compconfig");
        }
        return compConfig;
    }

    public MApiService mApiService() {
        if (mapi == null) {
            mapi = (DefaultMApiService) getService("mapi");
        }
        return mapi;
    }

    public CompStatisticsService statisticsService() {
        if (statistics == null) {
            statistics = (CompStatisticsService) getService("statistics");
        }
        return statistics;
    }

    public JSHttpService jshttpService() {
        if (jshttp == null) {
            jshttp = (JSHttpService) getService("jshttp");
        }
        return jshttp;
    }

    public CompCacheService cacheService(){
        if(cache == null){
            cache = (CompCacheService)getService("cache");
        }
        return cache;
    }

    public SchemeManager schemeManager() {
        if (schemeManager == null) {
            schemeManager = (SchemeManager) getService("scheme");
        }
        return schemeManager;
    }

    public CompManager compManager() {
        if (compManager == null) {
            compManager = (CompManager) getService("compmanager");
        }
        return compManager;
    }

    public MappingManager mappingManager() {
        if (mappingManager == null) {
            mappingManager = (MappingManager) getService("mappingmanager");
        }
        return mappingManager;
    }

    public ImageCacheLruService imageCacheService(){
        if(imageCache == null){
            imageCache = (ImageCacheLruService)getService("imagecache");
        }
        return imageCache;
    }

    /**
     * Fills imageService, a separate field from image, although getService("image") returns the
     * image field's object when no bridge supplies one.
     */
    public ImageService imageService(){
        if(imageService == null)
            imageService= (ImageService)getService("image");
        return imageService;
    }

    public PublicResourceService commonResourceService(){
        if(commonResource == null)
            commonResource= (PublicResourceService)getService("commonResource");
        return commonResource;
    }

}
