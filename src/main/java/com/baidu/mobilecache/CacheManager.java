/*
 * Two-tier string cache that writes each entry to both disk and memory, and reads from memory
 * first with disk as the fallback. init must run first. It records the Context and uses the
 * default global settings if setConfig was not called. It then builds the disk, memory and jump
 * policies from those settings into static fields. putString and getString first request external
 * storage read/write permission through Acp and do their work only in the granted callback.
 * Removal and trimming call the policies directly.
 */
package com.baidu.mobilecache;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobilecache.config.ConfigManager;
import com.baidu.mobilecache.config.GlobalConfigModel;
import com.baidu.mobilecache.config.IGlobalConfigModel;
import com.baidu.mobilecache.config.IPartConfigModel;
import com.baidu.mobilecache.config.PartConfigModel;
import com.baidu.mobilecache.model.CacheEntry;
import com.baidu.mobilecache.permission.Acp;
import com.baidu.mobilecache.permission.AcpListener;
import com.baidu.mobilecache.permission.AcpOptions;
import com.baidu.mobilecache.policy.jump.IJumpPolicy;
import com.baidu.mobilecache.policy.jump.JumpPolicyFactory;
import com.baidu.mobilecache.policy.store.GetCallback;
import com.baidu.mobilecache.policy.store.PutCallback;
import com.baidu.mobilecache.policy.store.RemoveCallback;
import com.baidu.mobilecache.policy.weekout.WeekoutType;
import com.baidu.mobilecache.policy.weekout.disk.DiskWeedoutFactory;
import com.baidu.mobilecache.policy.weekout.disk.IDiskWeedoutPolicy;
import com.baidu.mobilecache.policy.weekout.memory.IMemoryWeedoutPolicy;
import com.baidu.mobilecache.policy.weekout.memory.MemoryWeedoutFactory;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * All state lives in static fields, so every reference returned by getInstance, init or setConfig
 * works on the same policies and config.
 */
public class CacheManager {

    private static final String TAG = CacheManager.class.getName();

    private static CacheManager manager;

    private static Context mContext;

    /**
     * These three policies stay null until init runs. Every method that uses them therefore needs
     * init to have run first.
     */
    private static IJumpPolicy jumpPolicy;
    private static IDiskWeedoutPolicy diskWeedoutPolicy;
    private static IMemoryWeedoutPolicy memoryWeedoutPolicy;

    /**
     * Set only through setConfig. init calls setConfig with defaults if this is still null.
     */
    private static ConfigManager mConfigManager;

    private CacheManager(){}

    /**
     * Creates the instance lazily. The second null check inside the lock stops two racing threads
     * from each creating an instance.
     */
    public static CacheManager getInstance() {
        if (manager == null) {
            synchronized(CacheManager.class) {
                if (manager == null) {
                    manager = new CacheManager();
                }
            }
        }
        return manager;
    }

    /**
     * Call setConfig before init for the settings to take effect. The policies are built here from
     * the config current at this moment. A later setConfig changes only the age limits that
     * putString reads.
     */
    public static CacheManager init(Context context) {
        CacheManager.mContext = context;
        getInstance();

        if (mConfigManager == null) {
            setConfig(GlobalConfigModel.defaultBuilder().build());
        }

        // The same weedout type selects the implementation for both tiers. With default settings
        // this is LRU.
        WeekoutType weekoutType = mConfigManager.getiGlobalConfigModel().getmWeekoutType();
        diskWeedoutPolicy = new DiskWeedoutFactory(
                        mContext,
                        weekoutType,
                        mConfigManager.getiGlobalConfigModel().getmDiskCostLimit(),
                        mConfigManager.getiGlobalConfigModel().getmDiskCountLimit())
                        .createWeedoutImpl();

        memoryWeedoutPolicy = new MemoryWeedoutFactory(
                        weekoutType,
                        mConfigManager.getiGlobalConfigModel().getmMemoryCostLimit(),
                        mConfigManager.getiGlobalConfigModel().getmMemoryCountLimit())
                        .createWeedoutImpl();

        // The jump policy gets both tiers so it can act on disk hits in getString.
        jumpPolicy = JumpPolicyFactory.getJumpPolicy(memoryWeedoutPolicy, diskWeedoutPolicy);
        return manager;
    }

    /**
     * Replaces the global settings held by ConfigManager. Returns the shared instance, which is
     * still null if neither init nor getInstance has run.
     */
    public static CacheManager setConfig(IGlobalConfigModel configModel) {
        mConfigManager = ConfigManager.getInstance();
        mConfigManager.setiGlobalConfigModel(configModel);
        return manager;
    }

    public void putString(String key, String value) {
        putString(key, value, null, null);
    }

    public void putString(String key, String value, PutCallback callback) {
        putString(key, value, null, callback);
    }

    /**
     * Static, with the instance overloads delegating here. The store happens only after storage
     * permission is granted; on denial nothing is stored and no callback fires.
     */
    public static void putString(final String key,
                                 final String value,
                                 final IPartConfigModel partCacheModel,
                                 final PutCallback callback){

        applyForPermission(new OnGrantedListener(){

            @Override
            public void onGranted2() {
                // Empty strings are rejected as well as null. The exception is thrown from inside
                // the permission callback, not from putString itself.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    throw new NullPointerException("key = null || value = null");
                }
                Objects.requireNonNull(mContext, "context = null, please first call init()");
                IPartConfigModel tmpCacheModel;
                // Without a per-entry config, the entry takes the global age limits. With defaults
                // that is 10,800,000 ms in memory and 86,400,000 ms on disk.
                if (partCacheModel == null) {
                    tmpCacheModel = new PartConfigModel(mConfigManager.getiGlobalConfigModel().getmMemoryAgeLimit(),
                            mConfigManager.getiGlobalConfigModel().getmDiskAgeLimit());
                } else {
                    tmpCacheModel = partCacheModel;
                }
                // The current time in milliseconds is stored with the entry, together with its age
                // limits.
                CacheEntry entry = new CacheEntry(key, value, new Date().getTime(), tmpCacheModel);
                // 先存硬盘，再存内存
                diskWeedoutPolicy.put(entry, callback);
                // Both tiers receive the same entry and the same callback.
                memoryWeedoutPolicy.put(entry, callback);
            }

            @Override
            public void onDenied2() {
            }
        });
    }

    /**
     * 取出数据的逻辑：
     * 1、判断key是否是空
     * 2、在内存中取出数据，主要注意过期逻辑 。
     * 3、没取到则在磁盘中取出，主要注意过期逻辑。
     */
    public void getString(String key, final GetCallback callback) {
        // Runs only after permission is granted. A denied request produces no callback to the
        // caller.
        applyForPermission(new OnGrantedListener(){

            @Override
            public void onGranted2() {
                if (TextUtils.isEmpty(key)) {
                    throw new NullPointerException("key = null");
                }
                Objects.requireNonNull(mContext, "context = null, please call init()");
                // The callback is mandatory here, so the later callback null checks never fail.
                Objects.requireNonNull(callback, "callback = null");
                // Memory is queried first; its onFail path falls through to the disk lookup.
                memoryWeedoutPolicy.get(key, new GetCallback(){

                    @Override
                    public void onSuccess(CacheEntry entry) {
                        // Only a memory hit that has not expired reaches the caller. It also
                        // updates the disk copy's hit count so both tiers reflect the access.
                        if (callback != null && entry != null) {
                            if (!entry.isExpire()) {
                                callback.onSuccess(entry);
                                //更新硬盘缓存的命中计数
                                diskWeedoutPolicy.updateDiskHitCount(entry);
                            }
                        }
                    }

                    @Override
                    public void onExpire(CacheEntry entry) {
                        // An expired memory entry is reported to the caller and then removed from
                        // both tiers, without waiting for either removal.
                        if (callback != null && entry != null) {
                            if (entry.isExpire()) {
                                callback.onExpire(entry);
                                memoryWeedoutPolicy.remove(key, null);
                                diskWeedoutPolicy.remove(key, null);
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        diskWeedoutPolicy.get(key, new GetCallback() {
                            @Override
                            public void onSuccess(CacheEntry entry) {
                                // A fresh disk hit is returned to the caller and passed to the
                                // jump policy.
                                if (callback != null && entry != null && !entry.isExpire()) {
                                    callback.onSuccess(entry);
                                    jumpPolicy.handleDiskHitLogic(entry);
                                } else {
                                    callback.onExpire(entry);
                                }
                            }

                            @Override
                            public void onExpire(CacheEntry entry) {
                                if (entry != null && callback != null) {
                                    callback.onExpire(entry);
                                }
                            }

                            @Override
                            public void onFail() {
                                // Only when both tiers miss does the caller get onFail.
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                        });
                    }

                });
            }

            @Override
            public void onDenied2() {

            }
        });

    }

    /**
     * 移除数据的逻辑：
     * 1、硬盘中移除元素
     * 2、内存中移除元素
     */
    public void removeString(final String key) {
        // The two removals are issued independently, and neither result is reported.
        diskWeedoutPolicy.remove(key, null);
        memoryWeedoutPolicy.remove(key, null);
    }


    /**
     * The memory removal starts only after the disk removal reports either outcome. The caller's
     * callback is handed to the memory removal.
     */
    public void removeString(final String key, final RemoveCallback callback){
        diskWeedoutPolicy.remove(key, new RemoveCallback(){
            @Override
            public void onSuccess() {
                memoryWeedoutPolicy.remove(key, callback);
            }

            @Override
            public void onFail() {
                memoryWeedoutPolicy.remove(key, callback);
            }
        });
    }

    /**
     * 主动裁剪内存缓存和硬盘缓存的大小。
     */
    public void trimSize() {
        // Trims memory first, then disk. Requires init, like removal, because it uses the policies
        // directly.
        memoryWeedoutPolicy.trimToSize();
        diskWeedoutPolicy.trimToSize();
    }

    /**
     * Requests READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE for mContext. The listener runs
     * only after Acp reports the result. A denial calls onDenied2, which is empty in every caller
     * here, and logs a request to grant the permissions.
     */
    private static void applyForPermission(final OnGrantedListener grantedListener){
        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build();
        Acp.getInstance(mContext).request(options, new AcpListener() {
            @Override
            public void onGranted() {
                if(grantedListener != null){
                    grantedListener.onGranted2();
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
                if(grantedListener != null){
                    grantedListener.onDenied2();
                }
                Log.i(TAG, "请授予读写权限");
            }
        });
    }

    /**
     * Bridges Acp's result to the cache operations, so each store or read runs only inside
     * onGranted2.
     */
    interface OnGrantedListener{

        void onGranted2();

        void onDenied2();

    }
}
