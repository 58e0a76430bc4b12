/*
 * Keeps at most one preloaded HybridView per component id, ready to hand to the page that opens
 * that component. preload builds or reuses a view for the compid in an intent's URI and starts
 * loading it. setHybridViewEnabled then marks the view usable, and get hands it over once and
 * forgets it. Three static maps are shared: compId to preloaded view, view to usable flag, and
 * compId to a queue of idle views that preload draws from.
 */
package com.baidu.hybrid.context;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.utils.CompUtils;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.Profiler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * HybridView 预加载类
 */
public class HybridViewPreloader {

    private static final String TAG = "HybridViewPreloader";
    /**
     * Global switch read by preload and get; volatile, so a change made on another thread is seen
     * by later reads.
     */
    private static volatile boolean sEnabled = true;
    private static volatile boolean isCompConfigRereshed = false;

    public static final String PRELOAD_PAGE_NAME = "fakePage";

    /**
     * master微前端组件的诺米协议
     */
    public static final String MICRO_FRONT_ENDS_MASTER_COMPONENT_PROTOCOL = "microfrontend";

    /**
     * 微前端 master 组件 id
     */
    public static final String MICRO_FRONT_ENDS_MASTER_COMPONENT_ID ="npjs-master";

    /**
     * 保存预加载的组件id以及其所对应的 hybridview的映射关系
     */
    private static Map<String, HybridView> sPreloadHybridViewMap = new HashMap<>();

    /**
     * 预加载的 hybridview 是否可用
     */
    private static Map<HybridView, Boolean> sPreloadHybridViewStatusMap = new HashMap<>();

    /**
     * 保存空闲的hybridview
     */
    private static Map<String, Queue<HybridView>> sIdleHybridViewsMap = new HashMap<>();

    public static void prepareIdleView(Context context) {
        prepareIdleView(context, false);
    }

    /**
     * @param firstLauch - 是否首次启动
     */
    public static void prepareIdleView(Context context, Boolean firstLauch) {
        // Acts only when called on the main thread with a non-null context; the component list is
        // queried, and exceptions are printed instead of thrown.
        if(context != null && Looper.myLooper() == Looper.getMainLooper()) {
            try {
                List<Component> componentList = ServiceManager.instance().compManager().queryComps();
                if (componentList != null) {
                    for (int i = 0; i < componentList.size(); i++) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    /**
     * 预加载hybridview
     */
    public static void preload(Context context, Intent intent) {
        preload(context, intent, false);
    }

    /**
     * 预加载hybridview
     * @param firstLauch 此次是否为首次启动
     */
    public static void preload(Context context, Intent intent, Boolean firstLauch) {
        // Returns early, preloading nothing, when preloading is off, ContextProxy is unavailable,
        // the intent has no data URI, the host check fails, the URI lacks compid, or the component
        // is unknown or syncing.
        Log.i("startInitView", String.valueOf(System.currentTimeMillis()));
        if (!isEnabled() || !ContextProxy.isContextProxyAvailable()) {
            return;
        }
        if(Profiler.enabled) {Profiler.beginSection("HybridViewPreloader.preload");}
        if (context == null || intent == null || intent.getData() == null) {
            if(Profiler.enabled) {Profiler.endSection("HybridViewPreloader.preload");}
            return;
        }
        Uri uri = intent.getData();
        // In the host mode flagged by DcpsEnv, a URI whose host is not known to HybridAPI is
        // skipped.
        if (DcpsEnv.isNuomi() && !HybridAPI.isHostExist(uri.getHost())) {
            return;
        }
        String compId = uri.getQueryParameter("compid");
        if (TextUtils.isEmpty(compId)) {
            if(Profiler.enabled) {Profiler.endSection("HybridViewPreloader.preload");}
            return;
        }

        CompManager compManager = ServiceManager.instance().compManager();
        // Skipped while the CompManager is unavailable or the component is still syncing.
        if (compManager == null || compManager.isSyncing(compId)) {
            return;
        }

        Component component = compManager.queryComp(compId);

        if (component != null) {
            // 移除该组件已有的预加载 view
            HybridView removeView = sPreloadHybridViewMap.get(compId);
            if (removeView != null) {
                try {
                    sPreloadHybridViewStatusMap.remove(removeView);
                    removeView.destory();
                    sPreloadHybridViewMap.remove(compId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An idle view queued for this compId is reused when one exists. Otherwise a new view
            // is built on the application context wrapped in ContextProxy, so it does not hold the
            // calling activity.
            Queue<HybridView> idleViewQueue = sIdleHybridViewsMap.containsKey(compId) ? sIdleHybridViewsMap.get(compId) : null;
            HybridView idleHyView = idleViewQueue == null ? null : idleViewQueue.poll();
            if (idleHyView == null) {
                idleHyView = new HybridView(new ContextProxy(context.getApplicationContext()));
            }
            sPreloadHybridViewMap.put(compId, idleHyView);
            // A fresh preload starts as not usable; get refuses it until setHybridViewEnabled
            // marks it true and the view also reports bnjs ready.
            sPreloadHybridViewStatusMap.put(idleHyView, false);
            Log.i("start load view url", String.valueOf(System.currentTimeMillis()));
            String url = uri.getQueryParameter("url");
            idleHyView.setAsPreload();
            // The url query parameter, when present, is loaded with the intent's _fromComp extra;
            // otherwise the whole URI string is loaded with no source component. For example,
            // ...?compid=a&url=/p loads "/p".
            if (!TextUtils.isEmpty(url)) {
                idleHyView.loadUrl(url, intent.getStringExtra("_fromComp"));
            } else {
                idleHyView.loadUrl(uri.toString(), null);
            }
            // A view that reports it needs login while preloading is removed from both maps and
            // destroyed. For micro-frontend components without per-component webview preloading,
            // the npjs-master entry is removed as well.
            if (idleHyView.isPreloadAndNeedLogin()) {
                try {
                    sPreloadHybridViewStatusMap.remove(idleHyView);
                    sPreloadHybridViewMap.remove(compId);
                    idleHyView.destory();
                    if(CompUtils.getWebViewPreloadByComp(component)) {
                        sPreloadHybridViewMap.remove(compId);
                    } else if(component.useMicroFrontends()) {
                        sPreloadHybridViewMap.remove(HybridViewPreloader.MICRO_FRONT_ENDS_MASTER_COMPONENT_ID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(Profiler.enabled) {Profiler.endSection("HybridViewPreloader.preload");}
            Log.i("finish preload url", String.valueOf(System.currentTimeMillis()));
        }
    }

    public static void setIsCompConfigRereshed(boolean compConfigRereshed) {
        isCompConfigRereshed = compConfigRereshed;
    }

    /**
     * 设置预加载的hybridview是否可用
     */
    public static void setHybridViewEnabled(HybridView hybridView, boolean isEnabled) {
        // Only views currently tracked as preloads can be toggled; an unknown view is ignored, not
        // added.
        if (sPreloadHybridViewStatusMap.containsKey(hybridView)) {
            sPreloadHybridViewStatusMap.put(hybridView, isEnabled);
        }
    }

    /**
     * 获取预加载map中的hybridview
     */
    public static HybridView get(String compId) {
        if (!isEnabled()) {
            return null;
        }
        // A view is handed out only if one exists for compId, its usable flag is true and
        // getBnjsReady reports true. It is then removed from both maps, so each preload is
        // returned at most once and the caller takes it over; otherwise null is returned and the
        // view stays cached.
        if (sPreloadHybridViewMap.get(compId) != null
                && sPreloadHybridViewStatusMap.get(sPreloadHybridViewMap.get(compId))
                && sPreloadHybridViewMap.get(compId).getBnjsReady()) {
            HybridView view = sPreloadHybridViewMap.get(compId);
            sPreloadHybridViewStatusMap.remove(sPreloadHybridViewMap.get(compId));
            sPreloadHybridViewMap.remove(compId);
            return view;
        }
        return null;
    }

}
