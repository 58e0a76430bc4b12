/*
 * Describes one downloadable hybrid component: its id, download URL, md5, version, download policy
 * and flags, taken from a JSON object or passed in directly. Its CompConfig is attached lazily,
 * parsed from the raw config text or from config.json under the install directory, which is built
 * from the static install path plus id and version. setConfig copies pages, https list, proxy
 * flag, token template and domain lists out of the config, so later queries just read fields.
 * updateStoken2Cookie uses those domains to write or clear STOKEN cookies and flushes the cookie
 * store on a shared background thread. initInstallPath must run before any path or config file can
 * resolve; until then the path helpers return null.
 */
package com.baidu.hybrid.compmanager.repository;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.provider.account.StokenCallBack;
import com.baidu.hybrid.service.resources.publics.PublicResourceRequest;
import com.baidu.hybrid.utils.JsonUtil;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.hybrid.utils.StreamUtils;
import com.baidu.tuan.core.util.BNCookieManager;
import com.baidu.tuan.core.util.DNSProxyManager;
import com.baidu.tuan.core.util.Log;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件信息对象。
 *
 */
public class Component implements Parcelable {
    private static final String TAG = "comp_component";

    /**
     * 总是下载
     */
    public static final int DOWN_ALWAYS = 0;
    /**
     * wifi下载
     */
    public static final int DOWN_WIFI = 1;
    /**
     * 移动网络下载
     */
    public static final int DOWN_3G = 2;
    /**
     * 不下载
     */
    public static final int DOWN_NONE = 3;

    /**
     * 使用微前端模式
     */
    public static final int USE_MICRO_FRONT_ENDS = 1;

    /**
     * Counted as micro front end mode by useMicroFrontends together with USE_MICRO_FRONT_ENDS;
     * every other value, including the default 0, leaves it off.
     */
    public static final int USE_MICRO_FRONT_ENDS_ONLY_ANDROID = 3;

    /**
     * Static and shared by every Component, set only through initInstallPath; INTERNAL_INSTALL_DIR
     * is the base of every path this class builds.
     */
    private static String EXTERNAL_INSTALL_DIR;
    private static String INTERNAL_INSTALL_DIR;

    /**
     * 设置组件的安装路径。
     *
     * @param outInstallDir  外部安装路径
     * @param inInstallDir   内部安装路径
     */
    public static void initInstallPath(String outInstallDir, String inInstallDir) {
        // Must be called before any component resolves its install dir or config file; until then
        // getInstallDir, getInstallRootDir, getRNJSModulesDir and getConfigFile all return null.
        EXTERNAL_INSTALL_DIR = outInstallDir;
        INTERNAL_INSTALL_DIR = inInstallDir;
    }

    /**
     * Delegates with isCard fixed at 0; no config text is supplied, so the config stays unset
     * until getConfig, validate, getPage or isPreWebview load it from config.json.
     */
    public Component(String id, String url, String md5, int down, String version, String depversion,
              int packagetype, int isforce, int canPreload, int microFrontends) {
        this(id, url, md5, down, version, depversion, packagetype, isforce,
                canPreload, 0, microFrontends);
    }

    public Component(String id, String url, String md5, int down, String version,
              String depversion, int packagetype, int isforce, int canPreload,
              String configJson, int microFrontends) {
        // The raw config text is stored before parsing so installConfig, through readConfig, finds
        // it instead of going to disk; a JSONException is only logged and config stays null.
        this(id, url, md5, down, version, depversion, packagetype, isforce, canPreload, 0, microFrontends);
        this.rawConfigJson = configJson;

        if (!TextUtils.isEmpty(this.rawConfigJson)) {
            installConfig();
        }
    }

    /**
     * Assigns only the scalar fields; rawObjectJson, rawConfigJson, stoken and config stay null,
     * and the derived config fields keep their defaults.
     */
    protected Component(String id, String url, String md5, int down,
                        String version, String depversion, int packagetype, int isforce,
                        int canPreload, int isCard, int microFrontends) {
        this.id = id;
        this.url = url;
        this.md5 = md5;
        this.down = down;
        this.version = version;
        this.depversion = depversion;
        this.packagetype = packagetype;
        this.isforce = isforce;
        this.canPreload = canPreload;
        this.isCard = isCard;
        this.microFrontends = microFrontends;
    }

    /**
     * id and url are required and getString throws JSONException when either is missing; the other
     * keys fall back to defaults, and canPreload defaults to 1 so a component is preloadable
     * unless told otherwise.
     */
    public Component(JSONObject jsonObject, String configJson) throws JSONException {
        this.id = jsonObject.getString("id");
        this.url = jsonObject.getString("url");
        this.md5 = jsonObject.optString("md5");
        this.down = jsonObject.optInt("down", 0);
        this.version = jsonObject.optString("version");
        this.depversion = jsonObject.optString("depversion");
        this.packagetype = jsonObject.optInt("packagetype", 0);
        this.isforce = jsonObject.optInt("isforce", 0);
        this.isCard = jsonObject.optInt("isCard", 0);
        this.microFrontends = jsonObject.optInt("microFrontends", 0);
        this.rawObjectJson = jsonObject.toString();
        this.rawConfigJson = configJson;
        this.canPreload = jsonObject.optInt("canPreload", 1);
        // When config text was given it is parsed now; setConfig then overwrites canPreload with
        // the config's value, so the JSON object's canPreload survives only when no config
        // installs.
        if (!TextUtils.isEmpty(this.rawConfigJson)) {
            installConfig();
        }
    }

    /**
     * Same keys, defaults and config handling as the org.json constructor, read from a Gson
     * JsonObject through JsonUtil.
     */
    public Component(JsonObject jsonObject, String configJson) throws JsonParseException {
        this.id = JsonUtil.getString(jsonObject, "id");
        this.url = JsonUtil.getString(jsonObject, "url");
        this.md5 = JsonUtil.optString(jsonObject, "md5");
        this.down = JsonUtil.optInt(jsonObject, "down", 0);
        this.version = JsonUtil.optString(jsonObject, "version");
        this.depversion = JsonUtil.optString(jsonObject, "depversion");
        this.packagetype = JsonUtil.optInt(jsonObject, "packagetype", 0);
        this.isforce = JsonUtil.optInt(jsonObject, "isforce", 0);
        this.isCard = JsonUtil.optInt(jsonObject, "isCard", 0);
        this.microFrontends = JsonUtil.optInt(jsonObject, "microFrontends", 0);
        this.rawObjectJson = jsonObject.toString();
        this.rawConfigJson = configJson;
        this.canPreload = JsonUtil.optInt(jsonObject, "canPreload", 1);
        if (!TextUtils.isEmpty(this.rawConfigJson)) {
            installConfig();
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a change to one side must be
     * mirrored on the other or every later field is read shifted.
     */
    protected Component(Parcel in) {
        id = in.readString();
        url = in.readString();
        md5 = in.readString();
        down = in.readInt();
        version = in.readString();
        config = in.readParcelable(CompConfig.class.getClassLoader());
        depversion = in.readString();
        packagetype = in.readInt();
        isforce = in.readInt();
        isCard = in.readInt();
        microFrontends = in.readInt();
        canPreload = in.readInt();
        rawObjectJson = in.readString();
        rawConfigJson = in.readString();
        stoken = in.readString();
        // The derived fields are not parcelled but recomputed from the nested config; without one
        // they keep their defaults, and the lazy getters reload through installConfig.
        if (config != null) {
            pages = config.getPages();
            https = config.getHttps();
            useNopProxy = config.getUseNopProxy();
            domainList = config.getDomainList();
            tpl = config.getTpl();
            extTpl = config.getExtTpl();
        }
    }

    /**
     * Required by the Parcelable contract; each instance is rebuilt through the Parcel
     * constructor.
     */
    public static final Creator<Component> CREATOR = new Creator<Component>() {
        @Override
        public Component createFromParcel(Parcel in) {
            return new Component(in);
        }

        @Override
        public Component[] newArray(int size) {
            return new Component[size];
        }
    };

    /**
     * 获得组建的ID。
     *
     * @return 组件ID。
     */
    public String getID() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Swaps the URL's host for an IP that DNSProxyManager returns for it, so the download skips
     * normal DNS; when no IP is known or any step throws, the original url is returned, and null
     * only comes back for an empty url.
     */
    public String getDNSProxyUrl() {
        if(TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            URL urlObj = new URL(url);
            String hostName = urlObj.getHost();
            String ip = null;
            // A lookup failure is logged at debug level and treated the same as having no IP.
            try {
                ip = DNSProxyManager.getInstance().getIP(hostName);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
            }

            if(!TextUtils.isEmpty(ip)) {
                String replaced = urlObj.toString().replace(hostName, ip);

                Log.d(TAG, "dns proxy:" + replaced);

                return replaced;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return url;
    }

    public String getMD5() {
        return md5;
    }

    public boolean useMicroFrontends() {
        return microFrontends == USE_MICRO_FRONT_ENDS || microFrontends == USE_MICRO_FRONT_ENDS_ONLY_ANDROID;
    }

    /**
     * 组件是否是增量更新，还是全量更新。
     *
     * @return true:增量更新，false:全量更新
     */
    public boolean isDeltaUpdate() {
        // Only packagetype 1 means a delta package; any other value, including the default 0,
        // means a full package.
        return packagetype == 1;
    }

    public int getDown() {
        return down;
    }

    /**
     * 获得组件版本
     *
     * @return 组件版本。
     */
    public String getVersion() {
        return version;
    }

    /**
     * 获得组件依赖的最小版本号
     *
     * @return 组件依赖的最小版本号。
     */
    public String getDepversion() {
        return depversion;
    }

    public int getPackagetype() {
        return packagetype;
    }

    /**
     * Stored as an int; only exactly 1 counts as true, so 2 or -1 read as false.
     */
    public boolean isforce() {
        return isforce == 1;
    }

    public int isCard() {
        return isCard;
    }

    public boolean isCanPreload() {
        return canPreload == 1;
    }

    public boolean useNopProxy() {
        return useNopProxy == 1;
    }

    /**
     * useNopProxy is tri-state: 0 means the config set nothing (also after setConfig(null)), 1
     * means on, and any other non-zero value means set but not on.
     */
    public boolean isUseNopProxySet() {
        return useNopProxy != 0;
    }

    public String[] getHttps() {
        return https;
    }

    public String[] getResources() {
        return resources;
    }

    /**
     * Unlike getWebpProxy, this never triggers a lazy load, so it returns false until some other
     * call has installed the config.
     */
    public boolean useDefaultUserAgent() {
        return config != null && config.getDefaultUserAgent() == 1;
    }

    public WebpProxy getWebpProxy() {
        WebpProxy proxy = null;
        // getConfig(false) loads the config on first use, so when it returns non-null the config
        // field read on the next line is set.
        if (getConfig(false) != null) {
            proxy = config.getWebpProxy();
        }

        return proxy;
    }

    private void setStoken(String stoken) {
        this.stoken = stoken;
    }

    /**
     * 根据webpproxy配置来判断webp开关能否打开
     *
     * @param url webp的url
     * @return 0表示禁用，1表示默认,2表示强制转化
     */
    public int enableWebp(String url) {
        // Returns 0 (disabled) below API 17, for an empty url, or while the global webp proxy
        // switch is off, without consulting the config.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || TextUtils.isEmpty(url) || !DcpsEnv.isEnableWebpProxy()) {
            return 0;
        }

        if (getConfig(false) != null) {
            WebpProxy proxy = getConfig(false).getWebpProxy();
            if (proxy != null && proxy.isEnableWebp()) {
                ArrayList<Pattern> whitePatternList = proxy.getWhitePatternList();
                if (whitePatternList != null) {
                    // The whitelist is checked before the blacklist, so a url matching both gets
                    // 2. matches() needs the pattern to cover the whole url, not a substring. With
                    // no config, a disabled proxy or no match the result is 1.
                    for (Pattern pattern : whitePatternList) {
                        if (pattern.matcher(url).matches()) {
                            return 2;
                        }
                    }
                }

                ArrayList<Pattern> blackPatternList = proxy.getBlackPatternList();
                if (blackPatternList != null) {
                    for (Pattern pattern : blackPatternList) {
                        if (pattern.matcher(url).matches()) {
                            return 0;
                        }
                    }
                }
            }
        }

        return 1;
    }

    /**
     * 根据PublicResource来判断是否启用公共资源
     *
     * @param request 待判断的请求
     * @return true表示启用,false表示禁用
     */
    public boolean enablePublicResource(PublicResourceRequest request) {
        // A missing config means disabled (false), and a config without a PublicResource section
        // means enabled (true); otherwise that section decides for each request.
        if (getConfig(false) != null) {
            PublicResource publicResource = getConfig(false).getPublicResource();
            if (publicResource != null) {
                return publicResource.enable(request);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * A component counts as valid once a config can be parsed, from the raw text or from
     * config.json, and the check performs that load when needed.
     */
    public boolean validate() {
        if (config != null) {
            return true;
        }
        installConfig();
        return config != null;
    }

    public String getRawConfigJson() {
        // With no text held, readConfig tries config.json and on success also parses and installs
        // the config as a side effect; the result can still be null.
        if (TextUtils.isEmpty(rawConfigJson)) {
            readConfig();
        }
        return rawConfigJson;
    }

    public String getRawObjectJson() {
        return rawObjectJson;
    }

    /**
     * refresh=true re-parses even when a config exists, but readConfig returns cached
     * rawConfigJson first, so once text is cached a refresh re-parses that text rather than
     * rereading the file.
     */
    public CompConfig getConfig(boolean refresh) {
        if (config == null || refresh) {
            installConfig();
        }
        return config;
    }

    /**
     * Signals the caller that updateStoken2Cookie has finished its cookie work or had nothing to
     * do.
     */
    public interface UpdateStokenCallback extends NoProguard {
        void exec();
    }

    public void updateStoken2Cookie(boolean isNeedStoken) {
        updateStoken2Cookie(isNeedStoken, null);
    }

    /**
     * Without a tpl there is no secure domain, so the callback runs at once. isNeedStoken=false
     * clears STOKEN on domainList and on each ext template's domains, then calls back
     * synchronously. isNeedStoken=true asks the registered stoken provider for the main tpl and
     * for each ext template and writes each returned token into that template's domain cookies.
     */
    public void updateStoken2Cookie(boolean isNeedStoken, final UpdateStokenCallback callback) {
        if (TextUtils.isEmpty(tpl)) {
            if (callback != null) {
                callback.exec();
            }
            return;
        }
        if (!isNeedStoken) {
            // Clears the token held here as well as the cookies.
            setStoken("");
            //清理安全域上的STOKEN
            if (domainList != null && domainList.length > 0) {
                for (String domain : domainList) {
                    // An empty STOKEN value with path=/ and HTTPOnly overwrites the cookie that
                    // the token was written into for that domain.
                    synCookies(domain, "STOKEN="+";path=/;HTTPOnly");
                }
                syncPersistentStorage();
            }

            /** 拓展安全域处理 **/
            if (extTpl != null) {
                Map<String, List<String>> extTpls = extTpl.getExtTpl();
                if(extTpls != null && extTpls.size()>0){
                    for(Map.Entry<String, List<String>> entry : extTpls.entrySet()){
                        List<String> domains = entry.getValue();
                        if (domains == null || domains.size() == 0) {
                            continue;
                        }
                        for (String domain : domains) {
                            synCookies(domain, "STOKEN="+";path=/;HTTPOnly");
                        }
                    }
                    syncPersistentStorage();
                }
            }
            /** 拓展安全域处理 **/

            if (callback != null) {
                callback.exec();
            }
        } else {
            // With no stoken provider registered nothing is requested, and the callback runs at
            // once.
            if (HybridAPI.getStoken() == null) {
                if (callback != null) {
                    callback.exec();
                }
                return;
            }
            StokenCallBack stokenCallBack = new StokenCallBack() {
                @Override
                public void getStokenResult(String tpl, String account, String stoken, int error) {
                    // Only error 0 stores the token and writes it to domainList cookies; a
                    // non-zero error or an empty token leaves the cookies as they were.
                    if (error == 0) {
                        setStoken(stoken);
                        if(!TextUtils.isEmpty(stoken) &&domainList != null && domainList.length >= 0) {
                            for (String domain : domainList) {
                                synCookies(domain, "STOKEN="+ stoken +";path=/;HTTPOnly");
                            }
                            syncPersistentStorage();
                        }
                    }
                    // The callback fires here only when there are no ext templates; otherwise
                    // callbackInvokeCheck decides, so the caller waits for every ext response.
                    if (callback != null && (extTpl == null || extTpl.getExtTpl()== null || extTpl.getExtTpl().size() == 0)) {
                        callback.exec();
                    }
                }
            };
            Log.i("domain", "组件调用端上接口获得stoken");
            HybridAPI.getStoken().callback(tpl, stokenCallBack);
            /** 拓展安全域处理 **/
            if (extTpl != null) {
                Map<String, List<String>> extTpls = extTpl.getExtTpl();
                if(extTpls != null && extTpls.size()>0){
                    // maxSize counts every ext entry, and each entry is either skipped (no
                    // domains) or requested. For example, 3 entries with one empty list give
                    // skipped=1 and two requests, and the callback fires after the second
                    // response.
                    final CallBackNum callBackNum = new CallBackNum();
                    callBackNum.maxSize = extTpls.size();
                    for(Map.Entry<String, List<String>> entry : extTpls.entrySet()){
                        String extTemplate = entry.getKey();
                        final List<String> extDomains = entry.getValue();
                        if (extDomains == null || extDomains.size() == 0) {
                            callBackNum.skippedCount++;
                            continue;
                        }
                        callBackNum.requestCount++;
                        HybridAPI.getStoken().callback(extTemplate,
                                new StokenCallBack() {
                                    @Override
                                    public void getStokenResult(String tpl,
                                                                String account, String stoken, int error) {
                                        // Counted even on error so that a failed template does not
                                        // stop the final callback.
                                        callBackNum.completedCount++;
                                        if (error == 0 && extDomains.size() > 0) {
                                            for (String domain : extDomains) {
                                                synCookies(domain, "STOKEN="+stoken+";path=/;HTTPOnly");
                                            }
                                            syncPersistentStorage();
                                        }
                                        callbackInvokeCheck(callBackNum, callback);
                                    }
                                });
                    }
                    // Fires when every entry was skipped, e.g. 2 empty lists give 0+2==2. It also
                    // fires if all responses already came back synchronously; callbackInvoked
                    // stops a second call.
                    callbackInvokeCheck(callBackNum, callback);
                }
            }
            /** 拓展安全域处理 **/
        }
    }

    /**
     * Counters shared by the main method and the anonymous provider callbacks of one
     * updateStoken2Cookie call; a new instance is made for each call.
     */
    private class CallBackNum {
        int completedCount = 0;
        int requestCount = 0;
        int maxSize = 0;
        int skippedCount = 0;
        boolean callbackInvoked = false;
    }

    /**
     * Fires only once every ext entry is completed or skipped, and only once per CallBackNum,
     * guarded by callbackInvoked.
     */
    private void callbackInvokeCheck(CallBackNum callBackNum, UpdateStokenCallback callback) {
        if (callBackNum.completedCount + callBackNum.skippedCount == callBackNum.maxSize) {
            if (callback != null && !callBackNum.callbackInvoked) {
                callBackNum.callbackInvoked = true;
                callback.exec();
            }
        }
    }

    private void synCookies(String domain, String content) {
        BNCookieManager cookieManager = BNCookieManager.getInstance(HybridAPI.getApplication());
        // Cookie acceptance is switched on before every write; content is the full cookie string,
        // attributes included.
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domain, content);
        Log.i("set-domain", "Set cookie for " + domain);
    }

    /**
     * Created on first need by syncPersistentStorage and then reused by every component; volatile
     * so other threads see the assigned instance.
     */
    private static volatile HandlerThread handlerThread;

    private static void syncPersistentStorage() {
        final BNCookieManager cookieManager = BNCookieManager.getInstance(HybridAPI.getApplication());
        // On API 21 and above the flush is posted to the shared thread through a new Handler so
        // the caller does not block; below that, sync runs on the calling thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (handlerThread == null) {
                    handlerThread = new HandlerThread("setCookieThread");
                    handlerThread.start();
            }

            Handler handler = new Handler(handlerThread.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cookieManager.sync();
                }
            });
        } else {
            cookieManager.sync();
        }
    }


    /**
     * Synchronized on this like setConfig, so lazy loads from several getters do not interleave.
     * Returns false when there is no text or on JSONException, which leaves any earlier config in
     * place.
     */
    private synchronized boolean installConfig() {
        String json = readConfig();
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject configJson = new JSONObject(json);
            CompConfig config = new CompConfig(configJson, getInstallDir());
            setConfig(config);
            return true;

        } catch (JSONException e) {
            Log.w("comp", "fail to read conig from json " + rawConfigJson, e);
        }
        return false;
    }

    private String readConfig() {
        if (!TextUtils.isEmpty(rawConfigJson)) {
            return rawConfigJson;
        }
        // Reached only when no raw text is cached. A missing or zero-length config.json yields
        // null; a successful read parses and installs the config and caches its text in
        // rawConfigJson.
        File configFile = getConfigFile();
        if (configFile != null && configFile.length() > 0) {
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(configFile);
                String json = StreamUtils.copyStreamToString(fin);
                if (DcpsEnv.isDebug()) {
                    Log.d("comp", "read (" + configFile + ") ");
                }
                JSONObject configJson = new JSONObject(json);
                CompConfig config = new CompConfig(configJson, getInstallDir());
                setConfig(config);
                rawConfigJson = json;
                return json;
            } catch (Exception e) {
                Log.w("comp", "fail to read config from file " + configFile, e);
            } finally {
                StreamUtils.closeQuietly(fin);
            }
        }
        return null;
    }

    private File getConfigFile() {
        // Null until initInstallPath has set the internal dir; otherwise this is config.json
        // inside the versioned install dir.
        if (TextUtils.isEmpty(INTERNAL_INSTALL_DIR)) {
            return null;
        }
        String installDir = getInstallDir();
        return new File(installDir, "config.json");
    }

    /**
     * 获得组件安装目录
     *
     * @return 组件安装目录
     */
    public String getInstallDir() {
        if (TextUtils.isEmpty(INTERNAL_INSTALL_DIR)) {
            return null;
        }
        // For example, internal dir /data/x, id abc and version 1.2 give /data/x/abc/1.2, so each
        // version gets its own directory under getInstallRootDir.
        return INTERNAL_INSTALL_DIR + File.separator + id + File.separator + version;
    }

    /**
     * 获取组件的根目录
     *
     * @return 组件的根目录路径
     */
    public String getInstallRootDir() {
        if (TextUtils.isEmpty(INTERNAL_INSTALL_DIR)) {
            return null;
        }
        return INTERNAL_INSTALL_DIR + File.separator + id;
    }


    /**
     * 获取RN的jsBundle和assets所在目录
     *
     * @return RN的jsBundle和assets所在目录
     */
    public String getRNJSModulesDir() {
        if (TextUtils.isEmpty(INTERNAL_INSTALL_DIR)) {
            return null;
        }
        // Unlike getInstallDir this path ends with a separator, e.g. /data/x/abc/1.2/rn/android/.
        return getInstallDir() + File.separator + "rn" + File.separator + "android" + File.separator;
    }

    public synchronized void setConfig(CompConfig config) {
        this.config = config;

        // The config's values are copied into fields so the getters read them directly. canPreload
        // is replaced only when a config is set; clearing with null keeps the last canPreload.
        if (config != null) {
            this.pages = config.getPages();
            this.canPreload = config.getCanPreload();
            this.https = config.getHttps();
            this.useNopProxy = config.getUseNopProxy();
            this.resources = config.getResources();
            this.tpl = config.getTpl();
            this.domainList = config.getDomainList();
            this.extTpl = config.getExtTpl();
        } else {
            this.pages = null;
            this.https = null;
            this.useNopProxy = 0;
            this.resources = null;
            this.tpl = null;
            this.domainList = null;
            this.extTpl = null;
        }
    }

    /**
     * 获得组件页面
     *
     * @param name 页面的名字。
     * @return 结构化之后的组件页面
     */
    public CompPage getPage(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // Pages load lazily on the first lookup. Names compare exactly and the first match wins;
        // null comes back when nothing matches or no config loads.
        if (pages == null) {
            installConfig();
        }

        if (pages != null) {
            for (CompPage page : pages) {
                if (page.getName().equals(name)) {
                    return page;
                }
            }
        }
        return null;
    }

    /**
     * 是否支持预加载
     *
     * @return true 支持
     */
    public boolean isPreWebview() {
        // True only when a page named fakePage exists and at least one page, possibly the same
        // one, has its preload flag set; the loop stops as soon as both are seen.
        if (pages == null) {
            installConfig();
        }

        boolean hasFakePage = false;
        boolean hasPreHybrid = false;
        if (pages != null) {
            for (CompPage page : pages) {
                if (page.getName().equals("fakePage")) { //构建预加载webview所需的假页面
                    hasFakePage = true;
                    if (hasPreHybrid) {
                        break;
                    }
                }
                if (page.isPreWebView()) { //预加载webview开关
                    hasPreHybrid = true;
                    if (hasFakePage) {
                        break;
                    }
                }
            }
        }

        if (!hasFakePage || !hasPreHybrid) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断两个组件的版本关系。
     *
     * @param other 要比较的目标组件
     * @return true表示当前组件比目标组件更新，false表示当前组件不如目标组件新。
     */
    public boolean isNewerThan(Component other) {
        // Both components must share the id, otherwise IllegalArgumentException is thrown instead
        // of returning a result.
        if (other == null) {
            throw new IllegalArgumentException("component is null, why are you comparing..");
        }

        if (!this.id.equals(other.getID())) {
            throw new IllegalArgumentException("component id not match, why are you comparing..");
        }

        // An empty version on the other side counts as older, so this one is newer; an empty own
        // version is checked second, so if both are empty the result is true.
        if (TextUtils.isEmpty(other.getVersion())) {
            return true;
        }

        if (TextUtils.isEmpty(this.version)) {
            return false;
        }

        // 按版本号比较
        try {
            return compareVersion(this.version, other.getVersion()) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 版本号比较报错，按字符串比较
        return this.version.compareTo(other.getVersion()) > 0;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, so components that are equal, which needs matching ids, share a hash
        // code.
        return this.id.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof Component)) {
            return false;
        }
        // Equality needs matching md5, version and id; url, config and flags are ignored, so the
        // same package served from another URL is equal.
        return this.md5.equals(((Component) other).md5)
                && this.version.equals(((Component) other).version)
                && this.id.equals(((Component) other).getID());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("id:").append(id);
        builder.append(", url:").append(url);
        builder.append(", md5:").append(md5);
        builder.append(", down:").append(down);
        builder.append(", version:").append(version);
        builder.append(", config:").append(config);
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field; config is nested as a
     * Parcelable and the derived fields are rebuilt from it on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeInt(down);
        dest.writeString(version);
        dest.writeParcelable(config, flags);
        dest.writeString(depversion);
        dest.writeInt(packagetype);
        dest.writeInt(isforce);
        dest.writeInt(isCard);
        dest.writeInt(microFrontends);
        dest.writeInt(canPreload);
        dest.writeString(rawObjectJson);
        dest.writeString(rawConfigJson);
        dest.writeString(stoken);
    }

    /**
     * 比较两个版本号
     */
    private int compareVersion(String versionA, String versionB) throws Exception {
        if (versionA.equals(versionB)) {
            return 0;
        }
        String[] versionArray1 = versionA.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArray2 = versionB.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArray1.length, versionArray2.length);//取最小长度值
        int diff = 0;
        // The loop stops at the first non-zero difference. For 1.3.0 vs 1.2.9, idx 0 gives 0 and
        // idx 1 gives 1, so the result is 1.
        while (idx < minLength
                && (diff = Integer.parseInt(versionArray1[idx]) - Integer.parseInt(versionArray2[idx])) == 0) {//逐段比较
            ++idx;
        }
        if (diff == 0) {
            for (int i = idx; i < versionArray1.length; i++) {
                if (Integer.parseInt(versionArray1[i]) > 0) {
                    return 1;
                }
            }
            //          处理 2.1.0和2.1
            for (int i = idx; i < versionArray2.length; i++) {
                if (Integer.parseInt(versionArray2[i]) > 0) {
                    return -1;
                }
            }

            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * Part of equality, the sole input to hashCode, and a segment of every install path.
     */
    private String id;
    /**
     * 全量包，增量包下载地址
     */
    private String url;
    private String md5;
    /**
     * One of the DOWN_* policies; 0 (always download) when the component JSON has no down key.
     */
    private int down;
    private String version;
    private String depversion;
    /**
     * 1 marks a delta package for isDeltaUpdate; 0 by default.
     */
    private int packagetype;
    private int isforce;
    private int isCard;
    /**
     * Starts from the component JSON or constructor (JSON default 1) and is replaced by the
     * config's value each time setConfig installs a config.
     */
    private int canPreload;

    /**
     * Loaded lazily; the fields from pages to extTpl are copies of its values, assigned by
     * setConfig.
     */
    private CompConfig config;
    private CompPage[] pages;
    private String[] https;
    /**
     * 标识hybrid组件是否启用nop代理
     */
    private int useNopProxy;

    private String[] resources;

    /**
     * 安全域相关，stoken的template
     */
    private String tpl;

    /**
     * 拓展安全域相关，拓展的template对于的domain
     */
    private ExtTpl extTpl;
    /**
     * 安全域相关，组件对应的所有domain
     */
    private String[] domainList;

    /**
     * Set to the fetched token or to empty by updateStoken2Cookie, and parcelled along with the
     * component.
     */
    private String stoken;
    /**
     * Text of the source JSON object; null when the component was built from individual values.
     */
    private String rawObjectJson;
    /**
     * Config text, either passed to a constructor or filled from config.json on the first
     * successful read.
     */
    private String rawConfigJson;

    private int microFrontends;

    private ArrayList<Pattern> whitePatternList;
    private ArrayList<Pattern> blackPatternList;
}
