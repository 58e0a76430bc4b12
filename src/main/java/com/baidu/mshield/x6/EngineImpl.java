/*
 * Singleton engine that stores the app credentials and a shared parameter map, and starts or stops
 * background work. init and saveParams fill the static paramCache, and getParam reads it back.
 * start registers a receiver for two alarm actions plus connectivity and SIM-state changes,
 * prepares and launches the service controller, then refreshes the state manager. stop releases
 * the controller, unregisters the receiver, shuts down the task executor and sets the static
 * stopped flag.
 */
package com.baidu.mshield.x6;

import android.content.Context;
import android.content.IntentFilter;

import com.baidu.mshield.x6.a.RecordStore;
import com.baidu.mshield.x6.d.StateManager;
import com.baidu.mshield.x6.e.Logger;
import com.baidu.mshield.x6.e.ServiceController;
import com.baidu.mshield.engine.task.TaskExecutor;
import com.baidu.mshield.engine.recv.MyReceiver;
import com.baidu.xclient.gdid.GdidManager;

import java.util.HashMap;

public class EngineImpl {

    private Context mContext;

    private static EngineImpl instance = null;

    public static String sdkVersion = "4.2.2";
    public static String appId;
    public static String appSecret;

    private EngineListener listener;

    private MyReceiver receiver;
    private IntentFilter intentFilter;

    public static final HashMap<String, String> paramCache = new HashMap<String, String>();

    public static boolean stopped = false;

    private EngineImpl(Context context) {
        mContext = context;
    }

    /**
     * 返回单例引擎实例
     * 
     * @param context
     *            宿主环境，应用上下文
     * @return 引擎实例
     */
    public static synchronized EngineImpl getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new EngineImpl(context);
        }

        return instance;
    }

    private void registerReceiver() {
        try {
            // The filter is reused across calls, while a new receiver object is created on each
            // call.
            if (intentFilter == null) {
                intentFilter = new IntentFilter();
            }
            intentFilter.addAction("com.baidu.mshield.x6.alarm.work.zid");
            intentFilter.addAction("com.baidu.mshield.x6.alarm.work.finger");
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); // 网络状态变化
            intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");

            receiver = new MyReceiver();
            // Any failure here is logged and swallowed, so start still goes on.
            mContext.registerReceiver(receiver, intentFilter);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    private void unRegister() {
        try {
            // Unregisters the receiver from the most recent registration; an exception from
            // Android, such as when nothing was registered, is only logged.
            mContext.unregisterReceiver(receiver);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public void setListener(EngineListener listener) {
        this.listener = listener;
    }

    public void init(String appId, String appSecret, HashMap<String, String> params) {
        EngineImpl.appId = appId;
        EngineImpl.appSecret = appSecret;
        // A null map leaves the cache as it was; matching keys are overwritten, and other keys
        // stay.
        if (params != null) {
            synchronized (paramCache) {
                paramCache.putAll(params);
            }
        }
    }

    public String getParam(String key) {
        try {
            // When the key is absent the method returns an empty string, but a key mapped to null
            // returns null.
            if (paramCache.size() > 0) {
                synchronized (paramCache) {
                    if (paramCache.containsKey(key)) {
                        return paramCache.get(key);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
        return "";
    }

    public void saveParams(HashMap<String, String> params) {
        try {
            // A null or empty map returns before both the cache and GdidManager are touched.
            if (params == null || params.size() == 0) {
                return;
            }
            synchronized (paramCache) {
                for (String key : params.keySet()) {
                    paramCache.put(key, params.get(key));
                }
            }
            // Forwards the same map after the local cache has been updated.
            GdidManager.updateParams(params);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public synchronized boolean start(int state, boolean fore) {
        // Clears the flag first, then sets up logging before registering the receiver, and
        // prepares the controller before launching it.
        stopped = false;
        Logger.setup(mContext);
        registerReceiver();
        ServiceController.prepare(mContext);
        ServiceController.launch(mContext);
        StateManager.getInstance(mContext).refresh();
        return true;
    }

    public void notifyState(int religion, boolean fore) {
        StateManager.getInstance(mContext).setState(religion, fore);
    }

    public synchronized void stop() {
        // Undoes start in roughly reverse order; stopped becomes true only after shutdown.
        ServiceController.release(mContext);
        unRegister();
        TaskExecutor.getInstance().shutdown();
        stopped = true;
    }

    public EngineListener getListener() {
        return listener;
    }

    public void updateStatus(int religion, int mSwitch) {
        // Persists the value before pushing it to the in-memory state manager.
        new RecordStore(mContext).saveState(religion);
        StateManager.getInstance(mContext).setState(religion, mSwitch);
    }
}
