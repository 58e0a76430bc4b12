/*
 * Keeps component-center configuration in two stores: remote values come through the
 * DefaultConfigService base, and a separate in-memory map holds local values with per-key change
 * listeners. The base class's request is built here from the app version, login id, a stored sid
 * list, and the id and version of each installed component that validates. A refresh waits on two
 * signals through a CountDownLatch, the sid-list query and an optional city-code remap, and only
 * then runs the base refresh on a new thread. Listeners that ask for a refresh while one is
 * pending are queued and replayed after that base refresh.
 */
package com.baidu.hybrid.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.common.EnvType;
import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.utils.IntegrityChecker;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.servicebridge.shared.SharedPreferenceManager;
import com.baidu.hybrid.utils.NuomiCityMappingUtils;
import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.impl.DefaultConfigService;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.util.Log;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 这个类是组件中心的配置文件服务类
 * <p>
 * 实现refresh方法
 *
 */
public class CompConfigServiceImpl extends DefaultConfigService implements CompConfigService {

    private static final String TAG = "comp_config";
    /**
     * Supplies the host and config path used by domain() and createRequest().
     */
    private EnvType envType;
    /**
     * In-memory local values; a null value is kept as an absent key because ConcurrentHashMap
     * accepts no null values.
     */
    protected final ConcurrentHashMap<String, Object> localConfigMap;
    /**
     * Per-key listener lists; each list is locked on itself while it is read or changed.
     */
    protected final ConcurrentHashMap<String, ArrayList<LocalConfigChangedListener>> localListenerMap;
    private Context context;
    /**
     * Listeners that asked for a refresh while one was pending; guarded by its own monitor and
     * drained on the worker thread after the base refresh.
     */
    protected ArrayList<RefreshListener> cachedRefreshListener = new ArrayList<>();
    /**
     * Set by refresh(boolean) and cleared once both latch signals have arrived; while set,
     * non-forced refreshes return at once and refresh(RefreshListener) queues its listener.
     */
    protected boolean refreshing;

    public CompConfigServiceImpl(Context context, MApiService mApiService, EnvType envType) {
        super(context, mApiService);
        this.envType = envType;
        this.context = context;
        localConfigMap = new ConcurrentHashMap<String, Object>();
        localListenerMap = new ConcurrentHashMap<String, ArrayList<LocalConfigChangedListener>>();
        Log.d(TAG, "CompConfigService created!");
    }

    /**
     * Uses compconfig under the app files dir; anything at that path that is not a directory, such
     * as a plain file, is deleted and replaced by a new directory.
     */
    @Override
    protected File getConfigDir() {
        File dir = new File(this.context.getFilesDir(), "compconfig");
        if (!dir.isDirectory()) {
            dir.delete();
            dir.mkdir();
        }
        return dir;
    }

    protected String domain() {
        return envType.getHost();
    }

    /**
     * Builds the base class's config request from fixed params plus one param per installed
     * component that is non-null, validates and passes IntegrityChecker, keyed by its id with its
     * version as value. Business headers from HybridAPI are added as request headers.
     */
    @Override
    protected MApiRequest createRequest() {
        HashMap<String, String> params = new HashMap<String, String>();
        String path = domain() + envType.getConfigPath();

        params.put("version", DcpsEnv.versionName());
        params.put("logpage", "nopage");
        params.put("loginid", HybridAPI.getLoginId());
        SharedPreferences sp = SharedPreferenceManager.getSharedPreferences(DcpsEnv.getContext(), "comps", Context.MODE_PRIVATE);
        // Reads the sid list that querySidList saved; an empty string is sent when none is stored
        // yet.
        String sidList = sp.getString("sidList", "");
        params.put("sidList", sidList);

        CompManager componentManager = ServiceManager.instance().compManager();
        // The start time only feeds the debug timing log below.
        long now = SystemClock.elapsedRealtime();
        if (componentManager != null) {
            List<Component> comps = componentManager.queryComps();
            if (comps != null) {
                for (Component component : comps) {
                    if (component != null && component.validate() && IntegrityChecker.check(component)) {
                        params.put(component.getID(), component.getVersion());
                    }
                }
            }
        }
        if (DcpsEnv.isDebug()) {
            Log.d(TAG, "compconfig refresh createReq elapse" + (SystemClock.elapsedRealtime() - now) + "ms");
        }
        MApiRequest request = BasicMApiRequest.create(path, null, params);

        if (!HybridAPI.getBusinessHeaderMap().isEmpty()) {
            for (Map.Entry<String, String> entry : HybridAPI.getBusinessHeaderMap().entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return request;
    }

    /**
     * Called once the sid list query ends, whether it succeeded or not.
     */
    private interface SidListCallback {
        void callback();
    }

    /**
     * Fetches the sid list with caching disabled and saves data.sidList into the comps
     * preferences. Parse errors are caught and printed, and the callback runs on success and
     * failure alike, so the refresh latch always gets this signal.
     */
    private void querySidList(final SidListCallback sidListCallback) {
        MApiRequest mApiRequest = BasicMApiRequest.create(domain() + "/dcpsserver/common/sidlist", CacheType.DISABLED, null);
        ServiceManager.instance().mApiService().exec(mApiRequest, new RequestHandler<MApiRequest, MApiResponse>() {
            @Override
            public void onRequestFinish(MApiRequest request, MApiResponse response) {
                try {
                    if (response.getData() instanceof String) {
                        String responseStr = (String) response.getData();
                        JsonElement jsonElement = new JsonParser().parse(responseStr);
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        JsonObject dataObj = jsonObject.getAsJsonObject("data");
                        String sidList = dataObj.get("sidList").getAsString();
                        // commit writes synchronously, so the new value is stored before the
                        // callback lets createRequest read it.
                        SharedPreferenceManager.getSharedPreferences(DcpsEnv.getContext(), "comps", Context.MODE_PRIVATE).edit().putString("sidList", sidList).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sidListCallback.callback();
            }

            @Override
            public void onRequestFailed(MApiRequest request, MApiResponse response) {
                sidListCallback.callback();
            }

            @Override
            public void onRequestStart(MApiRequest request) {

            }

            @Override
            public void onRequestProgress(MApiRequest request, int count, int total) {

            }
        });

    }

    /**
     * This getter and the other plain overrides below forward to DefaultConfigService, so their
     * lookup and default rules are its own.
     */
    public boolean getBoolean(String key, boolean defaultVal) {
        return super.getBoolean(key, defaultVal);
    }

    public int getInt(String key, int defaultVal) {
        return super.getInt(key, defaultVal);
    }

    public double getDouble(String key, double defaultVal) {
        return super.getDouble(key, defaultVal);
    }

    public String getString(String key, String defaultVal) {
        return super.getString(key, defaultVal);
    }

    public JsonObject getJsonObject(String key) {
        return super.getJsonObject(key);
    }

    public Object getObject(String JsonPath, Class<?> clazz) {
        return super.getObject(JsonPath, clazz);
    }

    public JsonObject dump() {
        return super.dump();
    }

    public void refresh() {
        this.refresh(false);
    }

    /**
     * Joins two async steps through a latch counting 2: one countDown comes from the city branch
     * and one from the sid list query, and the base refresh starts only after both. While
     * refreshing is set, only a forced call goes ahead.
     */
    public void refresh(final boolean force) {
        if (refreshing && !force) {
            return;
        }
        refreshing = true;
        final CountDownLatch latch = new CountDownLatch(2);

        // The city code is remapped only when no selectedCityCode is set, remapNuomiCity is true
        // and a cached code exists; otherwise the city signal is given at once.
        if (TextUtils.isEmpty(getLocalString("selectedCityCode")) && getLocalBoolean("remapNuomiCity", false)) {
            String cachedCompConfigCity = getLocalString("selectedCityCodeCached");
            if (!TextUtils.isEmpty(cachedCompConfigCity)) {
                NuomiCityMappingUtils.remapNuomiCityCode(cachedCompConfigCity, new NuomiCityMappingUtils.SelectedCityCodeCallback() {
                    @Override
                    public void callback(String nuomiCompConfigCityCode) {
                        if (!TextUtils.isEmpty(nuomiCompConfigCityCode)) {
                            setLocal("selectedCityCode", nuomiCompConfigCityCode);
                        }
                        // The cache is set to an empty string after every remap attempt. If the
                        // remap gave no code, the next refresh finds the cache empty and gives the
                        // city signal at once.
                        setLocal("selectedCityCodeCached", "");
                        refresh(latch, force);
                    }
                });
            } else {
                refresh(latch, force);
            }
        } else {
            refresh(latch, force);
        }
        // Started right after the city branch so both run concurrently; its callback supplies the
        // second countDown.
        querySidList(new SidListCallback() {
            @Override
            public void callback() {
                refresh(latch, force);
            }
        });
    }

    /**
     * While a latch-based refresh is pending, the listener is queued once, with duplicates
     * ignored, and served after the base refresh; otherwise the base class handles it directly.
     */
    @Override
    public synchronized void refresh(RefreshListener refreshListener) {
        if (refreshing) {
            synchronized (cachedRefreshListener) {
                if (!cachedRefreshListener.contains(refreshListener)) {
                    cachedRefreshListener.add(refreshListener);
                }
            }
        } else {
            super.refresh(refreshListener);
        }
    }

    /**
     * Each signal counts the latch down; the call that brings it to zero starts a thread that runs
     * the base refresh and then, under the queue's lock, refreshes once per queued listener and
     * removes it.
     */
    private void refresh(final CountDownLatch latch, final boolean force) {
        latch.countDown();
        if (latch.getCount() == 0) {
            // Cleared before the thread starts, so a listener arriving after this point goes
            // straight to the base class instead of the queue.
            refreshing = false;
            new Thread() {
                @Override
                public void run() {
                    CompConfigServiceImpl.super.refresh(force);
                    synchronized (cachedRefreshListener) {
                        Iterator<RefreshListener> iterator = cachedRefreshListener.iterator();
                        while (iterator.hasNext()) {
                            RefreshListener next = iterator.next();
                            CompConfigServiceImpl.super.refresh(next);
                            iterator.remove();
                        }
                    }
                }
            }.start();

        }
    }

    /**
     * Does nothing when the config request fails.
     */
    @Override
    protected void onRequestConfigFailed() {

    }

    public boolean isValided() {
        return super.isValided();
    }

    public void addListener(String key, ConfigChangeListener listener) {
        super.addListener(key, listener);
    }

    public void removeListener(String key, ConfigChangeListener listener) {
        super.removeListener(key, listener);
    }

    /**
     * Empty keys are ignored; the list is created on first use, and a listener already in it is
     * not added twice.
     */
    @Override
    public void addLocalConfigChangedListener(String key, LocalConfigChangedListener listener) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ArrayList<LocalConfigChangedListener> list = localListenerMap.get(key);
        if (list == null) {
            list = new ArrayList<LocalConfigChangedListener>();
            localListenerMap.put(key, list);
        }
        synchronized (list) {
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * Empty keys are ignored; the list stays in the map even when it becomes empty.
     */
    @Override
    public void removeLocalConfigListener(String key, LocalConfigChangedListener listener) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ArrayList<LocalConfigChangedListener> list = localListenerMap.get(key);
        if (list != null) {
            synchronized (list) {
                list.remove(listener);
            }
        }

    }

    /**
     * Removes the listener under every key that has a list.
     */
    @Override
    public void removeLocalConfigListener(final LocalConfigChangedListener listener) {
        if (localListenerMap.size() > 0) {
            Set<String> keySet = localListenerMap.keySet();
            for (String k : keySet) {
                removeLocalConfigListener(k, listener);
            }
        }
    }

    /**
     * Stores the value and then notifies that key's listeners on the calling thread with key, old
     * value and new value. For example, setting a to 1 when unset notifies (a, null, 1); setting 1
     * again returns early; setting null removes a and notifies (a, 1, null). Clearing an unset key
     * notifies no one.
     */
    @Override
    public void setLocal(String key, Object value) {
        Log.d(TAG, "setLocal key " + key);
        if (key == null) {
            return;
        }
        Object oldValue = getLocalValue(key);
        if (oldValue != null && oldValue.equals(value)) {
            return;
        }
        updateLocalValue(key, oldValue, value);

        if (oldValue == null && value == null) {
            return;
        }

        if (!((oldValue == null && value != null) ||
                (oldValue != null && value == null) ||
                !oldValue.equals(value))) {
            return;
        }
        final ArrayList<LocalConfigChangedListener> list = localListenerMap.get(key);
        if (list != null) {
            synchronized (list) {
                // Null entries in the list are skipped.
                for (LocalConfigChangedListener listener : list) {
                    if (listener != null) {
                        listener.onDataChanged(key, oldValue, value);
                    }
                }
            }
        }
    }

    protected Object getLocalValue(String key) {
        return localConfigMap.get(key);
    }

    /**
     * A null new value removes the key, because ConcurrentHashMap rejects null values; any other
     * value replaces the stored one.
     */
    public void updateLocalValue(String key, Object oldVal, Object newVal) {
        if (key == null) {
            return;
        }
        if (newVal == null) {
            if (localConfigMap.containsKey(key)) {
                localConfigMap.remove(key);
            }
        } else {
            localConfigMap.put(key, newVal);
        }
    }

    /**
     * Returns a copy, so later changes to local values do not show in the returned map.
     */
    protected synchronized Map<String, Object> getAllLocalValue() {
        return new HashMap<String, Object>(localConfigMap);
    }

    @Override
    public String getLocalString(String key) {
        // Any stored type is turned into text with toString, for example an Integer 5 gives "5";
        // an unset key gives null.
        Object localValue = getLocalValue(key);
        if (localValue == null) {
            return null;
        }
        return localValue.toString();
    }

    @Override
    public String getLocalString(String key, String defaultValue) {
        // The default is used only when the key is unset; a stored empty string is returned as is.
        String str = getLocalString(key);
        if (str != null) {
            return str.toString();
        }
        return defaultValue;
    }

    @Override
    public Boolean getLocalBoolean(String key) {
        // Returns null when unset; a stored value that is not a Boolean throws ClassCastException.
        Object localValue = getLocalValue(key);
        if (localValue == null) {
            return null;
        }
        return (Boolean) localValue;
    }

    @Override
    public Boolean getLocalBoolean(String key, boolean defaultValue) {
        // Same cast as the one-argument form, but an unset key gives the default.
        Object localValue = getLocalValue(key);
        if (localValue == null) {
            return defaultValue;
        }
        return (Boolean) localValue;
    }

    @Override
    public <T> T getLocalObject(String key, Class<T> c) {
        // Returns the value only when it is an instance of c; an unset key or a value of another
        // type gives null.
        Object localValue = getLocalValue(key);
        if (c.isInstance(localValue)) {
            return (T) localValue;
        }
        return null;
    }

    @Override
    public DcpsAccount account() {
        // Falls back to the shared EMPTY instance when no DcpsAccount is stored under account, so
        // the result is never null.
        DcpsAccount localObject = getLocalObject("account", DcpsAccount.class);
        return localObject == null ? DcpsAccount.EMPTY : localObject;
    }

    @Override
    public DcpsLocation location() {
        // Unlike account(), returns null when no DcpsLocation is stored.
        return getLocalObject("location", DcpsLocation.class);
    }

    /**
     * Deletes the files directly inside the config directory, which getConfigDir creates first if
     * it is missing. File.delete leaves a subdirectory that still has content, and any Throwable
     * is printed and swallowed.
     */
    public void clearConfig() {
        try {
            File dir = getConfigDir();
            if (dir.isDirectory()) {
                File[] fs = dir.listFiles();
                if (fs != null && fs.length > 0) {
                    for (File f : fs) {
                        f.delete();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
