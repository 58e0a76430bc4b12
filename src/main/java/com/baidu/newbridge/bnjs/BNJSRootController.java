/*
 * Singleton bridge between native screens and the H5 container. It inserts middle pages into the
 * page stack, creates CompWebFragment instances preloaded from internal URIs, toggles the hybrid
 * back view on the main thread, and keeps two callback lists that receive tab selections and
 * network reachability changes. onActivityResume registers a system network callback whose
 * available and lost events drive notifyNetworkChanged, and onActivityDestroy clears both lists
 * and unregisters it. The lists are plain ArrayLists shared by every caller of the singleton.
 */
package com.baidu.newbridge.bnjs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.hybrid.context.CompWebFragment;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.provider.page.PageStackManager;
import com.baidu.hybrid.service.monitorservice.MonitorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：H5 根 JS 接口控制器
 */
public class BNJSRootController {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile BNJSRootController sInstance;
    /**
     * Callbacks registered by H5 pages; each stays registered and is called on every notification
     * until the list is cleared, so one registration can fire many times.
     */
    private List<BaseAction.AsyncCallback> mTabCallbacks = new ArrayList<>();
    private List<BaseAction.AsyncCallback> mNetworkCallbacks = new ArrayList<>();
    /**
     * Created once and reused across register and unregister cycles; its own network list is
     * emptied on unregister.
     */
    private NetworkChangeCallbackImpl mNetworkCallback;

    private BNJSRootController() {

    }

    public static BNJSRootController getInstance() {
        if (sInstance == null) {
            synchronized (BNJSRootController.class) {
                if (sInstance == null) {
                    sInstance = new BNJSRootController();
                }
            }
        }
        return sInstance;
    }

    /**
     * 页面打开，所需中间页
     *
     * @param activity 所在 Activity
     */
    public void insertMiddlePage(Activity activity, String middlePage) {
        // A null activity or an empty page name turns the request into a no-op.
        if (activity == null || TextUtils.isEmpty(middlePage)) {
            return;
        }
        PageStackManager.insertMiddlePage(activity, middlePage);
    }

    /**
     * 页面打开，所需中间页
     *
     * @param activity 所在 Activity
     */
    public void insertMiddlePage2(Activity activity, String middlePage, String companyPage) {
        // Only middlePage is checked; companyPage is passed through unchecked.
        if (activity == null || TextUtils.isEmpty(middlePage)) {
            return;
        }
        PageStackManager.insertMiddlePage2(activity, middlePage, companyPage);
    }

    public CompWebFragment createWebFragment(Activity activity, String appId, String pageId, String toB) {
        CompWebFragment fragment = new CompWebFragment();
        try {
            Intent intent = activity.getIntent();
            Uri uri = Uri.parse("internal://internal?compid=" + appId + "&comppage=" + pageId + "&toB=" + toB);
            intent.setData(uri);
            // The APM page-container start is recorded against the activity's hash code and the
            // page id.
            MonitorUtils.logAPMPageContainerInitStart(activity.hashCode(), pageId);
            fragment.preloadComp(activity, intent, false);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "init error...");
            e.printStackTrace();
        }
        return fragment;
    }


    /**
     * Same flow as createWebFragment, but the URI carries isLeadsPoolVersion=1 instead of toB, and
     * no APM start is logged.
     */
    public CompWebFragment createLeadsPoolFragment(Activity activity, String appId, String pageId) {
        CompWebFragment fragment = new CompWebFragment();
        try {
            Intent intent = activity.getIntent();
            Uri uri = Uri.parse("internal://internal?compid=" + appId + "&comppage=" + pageId + "&isLeadsPoolVersion=1");
            intent.setData(uri);
            fragment.preloadComp(activity, intent, false);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "init error...");
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * 使用 fragment 设置是否显示自定义导航
     *
     * @param isShow true 显示自定义导航
     */
    public void showBackView2(final CompWebFragment fragment, Activity activity, boolean isShow) {
        if (fragment == null || activity == null) {
            return;
        }
        try {
            // Posting through a Handler on the activity's main looper runs the view change on the
            // UI thread even when this is called from another thread; the method returns before
            // the change happens.
            Handler handler = new Handler(activity.getMainLooper());
            handler.post(() -> {
                showBackViewOnMain(fragment, isShow);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBackViewOnMain(CompWebFragment fragment, boolean isShow) {
        try {
            // Any exception from the fragment's hybrid view is logged and ignored, so a failed
            // toggle leaves the view as it was.
            fragment.getHybridView().showBackView(isShow);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "HybridView showBackView error...");
        }
    }

    /**
     * Null callbacks are ignored, and duplicates are not filtered, so a callback added twice is
     * notified twice.
     */
    public void addTabCallback(BaseAction.AsyncCallback callback) {
        try {
            if (callback != null && mTabCallbacks != null) {
                mTabCallbacks.add(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as addTabCallback: nulls ignored, duplicates kept.
     */
    public void addNetworkCallback(BaseAction.AsyncCallback callback) {
        try {
            if (callback != null && mNetworkCallbacks != null) {
                mNetworkCallbacks.add(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh payload for each callback: {"selectedTab": tabId}, plus, only when isQuery,
     * "extra" holding homeSwitchTab, reset (from homeSwitchTabType) and every param with a
     * non-empty value. For example tabId 2, homeSwitchTab 1, homeSwitchTabType 0, isQuery true and
     * params {from: "push"} give
     * {"selectedTab":2,"extra":{"homeSwitchTab":1,"reset":0,"from":"push"}}. Each callback has its
     * own try, so one failure does not stop the rest.
     */
    public void notifyTabSelected(int tabId, int homeSwitchTab, int homeSwitchTabType, boolean isQuery, Map<String, String> params) {
        try {
            if (mTabCallbacks != null && !mTabCallbacks.isEmpty()) {
                for (BaseAction.AsyncCallback callback : mTabCallbacks) {
                    if (callback != null) {
                        JSONObject dataJson = new JSONObject();
                        try {
                            JSONObject newHomeTabJson = new JSONObject();
                            newHomeTabJson.put("homeSwitchTab", homeSwitchTab);
                            newHomeTabJson.put("reset", homeSwitchTabType);
                            // Params are added after the fixed keys, so a param named
                            // homeSwitchTab or reset replaces the earlier value; empty or null
                            // values are skipped.
                            if (params != null && params.size() >= 1) {
                                Iterator iterator = params.keySet().iterator();
                                while (iterator.hasNext()) {
                                    String key = (String) iterator.next();
                                    String value = params.get(key);
                                    if (!TextUtils.isEmpty(value)) {
                                        newHomeTabJson.put(key, value);
                                    }
                                }
                            }
                            if (isQuery) {
                                dataJson.put("extra", newHomeTabJson);
                            }
                            dataJson.put("selectedTab", tabId);
                            callback.callback(NativeResponse.success(dataJson));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is {"reachable": n}; the network callback below sends 1 when a network becomes
     * available and 0 once none are left.
     */
    public void notifyNetworkChanged(int reachable) {
        try {
            if (mNetworkCallbacks != null && !mNetworkCallbacks.isEmpty()) {
                for (BaseAction.AsyncCallback callback : mNetworkCallbacks) {
                    if (callback != null) {
                        JSONObject dataJson = new JSONObject();
                        try {
                            dataJson.put("reachable", reachable);
                            callback.callback(NativeResponse.success(dataJson));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearTabCallbacks() {
        try {
            if (mTabCallbacks != null) {
                mTabCallbacks.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearNetworkCallbacks() {
        try {
            if (mNetworkCallbacks != null) {
                mNetworkCallbacks.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same callback object is registered on every call, and onActivityResume calls this on
     * every resume; if the system rejects a repeated registration, the exception is caught and
     * printed.
     */
    private void registerNetworkCallback(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (mNetworkCallback == null) {
                    mNetworkCallback = new NetworkChangeCallbackImpl();
                }
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                NetworkRequest request = builder.build();
                ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    manager.registerNetworkCallback(request, mNetworkCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The tracked network list is emptied before unregistering, so a later registration starts
     * counting from zero.
     */
    private void unregisterNetworkCallback(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null && mNetworkCallback != null) {
                    mNetworkCallback.clear();
                    manager.unregisterNetworkCallback(mNetworkCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers on every resume, while unregistering happens only in onActivityDestroy.
     */
    public void onActivityResume(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            registerNetworkCallback(activity);
        }
    }

    /**
     * Clears both H5 callback lists first, so pages that registered must register again after the
     * next resume.
     */
    public void onActivityDestroy(Activity activity) {
        clearTabCallbacks();
        clearNetworkCallbacks();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            unregisterNetworkCallback(activity);
        }
    }

    /**
     * Tracks the currently available networks so that 0 is sent only when the last one is lost.
     * For example Wi-Fi and cellular both becoming available send 1 twice; losing Wi-Fi leaves one
     * entry and sends nothing, and losing cellular then empties the list and sends 0. Every
     * onAvailable sends 1, even when a network was already available.
     */
    private class NetworkChangeCallbackImpl extends ConnectivityManager.NetworkCallback {
        private List<Network> mNetworkList = new ArrayList<>();

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            if (mNetworkList != null) {
                mNetworkList.add(network);
            }
            notifyNetworkChanged(1);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            if (mNetworkList != null) {
                mNetworkList.remove(network);
            }
            if (mNetworkList != null && mNetworkList.isEmpty()) {
                notifyNetworkChanged(0);
            }
        }

        /**
         * This override and the next only delegate to the base class; capability and link changes
         * send no notification.
         */
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        public void clear() {
            if (mNetworkList != null) {
                mNetworkList.clear();
            }
        }
    }

}
