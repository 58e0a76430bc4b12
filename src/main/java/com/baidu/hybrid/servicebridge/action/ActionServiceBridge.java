/*
 * Gives code in any process one entry point to the action-service channel. The constructor
 * registers a major manager in the main process or a minor manager in a component process with
 * ServiceBridge under TAG. Every later call fetches that manager with queryService(TAG), casts it
 * to the type matching the process and forwards to it. A null manager is logged and ends the call,
 * returning null where there is a result. The W variants serialize arguments and replies with
 * ObjectParser, and the static token helpers build and split the "process-token" strings used to
 * route a reply to one process.
 */
package com.baidu.hybrid.servicebridge.action;

import android.util.Pair;

import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.servicebridge.MajorService;
import com.baidu.hybrid.servicebridge.MajorServiceCreator;
import com.baidu.hybrid.servicebridge.MinorService;
import com.baidu.hybrid.servicebridge.MinorServiceCreator;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.hybrid.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * ActionService的跨进程服务：主进程使用MajorActionServiceManager，组件进程使用MinorActionServiceManager。
 */
public class ActionServiceBridge {

    /**
     * Also the key under which the manager is registered with ServiceBridge and queried again in
     * every method below.
     */
    private static final String TAG = "ActionServiceBridge";

    /**
     * Created lazily by getInstance; construction performs the service registration, so it must
     * happen only once per process.
     */
    private static ActionServiceBridge sInstance;

    /**
     * The main process registers a creator of the major manager and a component process a creator
     * of the minor one; a process that is neither registers nothing here.
     */
    private ActionServiceBridge() {
        /** 按当前进程注册对应的跨进程服务 */
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            ServiceBridge.getInstance().registerMajorService(TAG, new MajorServiceCreator() {

                @Override
                public MajorService createMajorService() {
                    return new MajorActionServiceManager();
                }
            });
            // Queries straight after registering, using the same call every method below uses to
            // fetch the manager.
            ServiceBridge.getInstance().queryService(TAG);
        } else if (ServiceBridge.getInstance().isRunningOnCompProcess()) {
            ServiceBridge.getInstance().registerMinorService(TAG, new MinorServiceCreator() {

                @Override
                public MinorService createMinorService() {
                    return new MinorActionServiceManager();
                }
            });
            ServiceBridge.getInstance().queryService(TAG);
        }
    }

    /**
     * 注意：第一次赋值的时候请确保ServiceBridge已经初始化了，如果ServiceBridge没有初始化，则不要调用ActionService
     */
    public static synchronized ActionServiceBridge getInstance() {
        // getInstance is synchronized, so two threads racing on first use cannot both construct an
        // instance and register twice.
        if (sInstance == null) {
            sInstance = new ActionServiceBridge();
        }

        return sInstance;
    }

    /**
     * Returns the object bound to a named service through this process's manager. A request for
     * TAG itself is logged as a recursion stack overflow with the process name, switches
     * multi-process mode off through setEnableMultiProcess(false) and returns null without
     * touching any manager.
     */
    public Object getService(String serviceName) {
        if (ServiceBridge.getInstance() != null && TAG.equals(serviceName)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("process", ServiceBridge.getInstance().getProcessName());
            ServiceManager.instance().statisticsService().onEventNALog("MultiProcess", "stackOverFlow", "递归调用导致栈溢出", params);
            ServiceBridge.getInstance().setEnableMultiProcess(false);
            return null;
        } else {
            // Every process that is not the main one takes the minor-manager branch, here and in
            // each method below, not only component processes.
            if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
                MajorActionServiceManager manager = (MajorActionServiceManager) ServiceBridge
                        .getInstance().queryService(TAG);
                if (manager == null) {
                    Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                    return null;
                }
                return manager.getService(serviceName);
            } else {
                MinorActionServiceManager manager = (MinorActionServiceManager) ServiceBridge
                        .getInstance().queryService(TAG);
                if (manager == null) {
                    Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                    return null;
                }
                return manager.getService(serviceName);
            }
        }
    }

    /**
     * Stores the getter in the local manager under name; the major manager looks it up by that
     * name each time a call for the service arrives.
     */
    public void registerService(String name, ActionServiceGetter action) {
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager manager = (MajorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return;
            }
            manager.registerService(name, action);
        } else {
            MinorActionServiceManager manager = (MinorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return;
            }
            manager.registerService(name, action);
        }
    }

    /**
     * Removes the getter stored under name from this process's manager.
     */
    public void unregisterService(String name) {
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager manager = (MajorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return;
            }
            manager.unregisterService(name);
        } else {
            MinorActionServiceManager manager = (MinorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return;
            }
            manager.unregisterService(name);
        }
    }

    public byte[] callRemote(ActionService service, int action, byte[] arg) {
        // Delegates by service name, so both overloads share one routing path.
        return callRemote(service.getServiceName(), action, arg);
    }

    /**
     * On the main process the major manager sends the call to every connected process and collects
     * no reply, so null is returned; elsewhere the minor manager's reply bytes are returned.
     */
    public byte[] callRemote(String serviceName, int action, byte[] arg) {
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager manager = (MajorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return null;
            }
            manager.callRemote(serviceName, action, arg);
            return null;
        } else {
            /** 如果当前不是主进程，则从当前进程向主程序发请求 */
            MinorActionServiceManager manager = (MinorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return null;
            }
            return manager.callRemote(serviceName, action, arg);
        }
    }

    /**
     * On the main process the filter is checked once per connected process with this process's
     * name and the target's name, and only approved targets receive the call; the result there is
     * null.
     */
    public byte[] callRemote(ActionService service, int action, byte[] arg, CallbackFilter filter) {
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager manager = (MajorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return null;
            }
            manager.callRemote(service.getServiceName(), action, arg, filter);
            return null;
        } else {
            /** 如果当前不是主进程，则从当前进程向主程序发请求 */
            MinorActionServiceManager manager = (MinorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return null;
            }
            return manager.callRemote(service.getServiceName(), action, arg);
        }
    }

    public byte[] callRemoteWithToken(ActionService service, String token, int action, byte[] arg) {
        return callRemoteWithToken(service.getServiceName(), token, action, arg);
    }

    /**
     * On the main process the token must carry a process prefix as mergeToken builds it, because
     * the major manager splits it to choose the single target process and returns that process's
     * reply.
     */
    public byte[] callRemoteWithToken(String serviceName, String token, int action, byte[] arg) {
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager manager = (MajorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return null;
            }
            return manager.callRemoteWithToken(serviceName, token, action, arg);
        } else {
            /** 如果当前不是主进程，则从当前进程向主程序发请求 */
            MinorActionServiceManager manager = (MinorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return null;
            }
            return manager.callRemoteWithToken(serviceName, token, action, arg);
        }
    }

    /**
     * Serializes arg, routes the bytes exactly like callRemoteWithToken and deserializes whatever
     * comes back; a missing manager returns null before anything is read.
     */
    public Object callRemoteWithTokenW(ActionService service, String token, int action, Object arg) {
        byte[] bytes = ObjectParser.writeValue(arg);
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager manager = (MajorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return null;
            }
            bytes = manager.callRemoteWithToken(service.getServiceName(), token, action, bytes);
        } else {
            /** 如果当前不是主进程，则从当前进程向主程序发请求 */
            MinorActionServiceManager manager = (MinorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return null;
            }
            bytes = manager.callRemoteWithToken(service.getServiceName(), token, action, bytes);
        }
        return ObjectParser.readValue(bytes);
    }

    /**
     * Object form of callRemote: a main-process send returns null without reading any reply, while
     * other processes deserialize the minor manager's reply bytes.
     */
    public Object callRemoteW(ActionService service, int action, Object arg) {
        byte[] bytes = ObjectParser.writeValue(arg);
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager manager = (MajorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return null;
            }
            manager.callRemote(service.getServiceName(), action, bytes);
            return null;
        } else {
            /** 如果当前不是主进程，则从当前进程向主程序发请求 */
            MinorActionServiceManager manager = (MinorActionServiceManager) ServiceBridge
                    .getInstance().queryService(TAG);
            if (manager == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return null;
            }
            bytes = manager.callRemote(service.getServiceName(), action, bytes);
            return ObjectParser.readValue(bytes);
        }
    }

    public static String getToken() {
        // The token is the decimal string of currentTimeMillis plus nanoTime, a bare token with no
        // process prefix.
        return String.valueOf(System.currentTimeMillis() + System.nanoTime());
    }

    /**
     * Splits at the first dash into (process, token). For example, "comp-42" gives ("comp", "42")
     * and "comp-" gives ("comp", ""). "42" or "-42" (dash at index 0) gives ("", whole string),
     * and null or empty gives ("", ""). The major manager rejects an empty process part.
     */
    public static Pair<String, String> splitToken(String tokenIn) {
        if (tokenIn == null || tokenIn.length() <= 0) {
            return new Pair<String, String>("", "");
        }
        int dash = tokenIn.indexOf('-');
        if (dash <= 0) {
            return new Pair<String, String>("", tokenIn);
        }
        return new Pair<String, String>(tokenIn.substring(0, dash), tokenIn.substring(dash + 1));
    }

    public static String mergeToken(String process, String tokenIn) {
        // Joins the two parts with a dash, so splitToken can recover them when the process has no
        // dash. For example, ("comp", "42") gives "comp-42", and an empty token gives "comp-".
        return process + '-' + tokenIn;
    }

    /**
     * 获取当前进程名称
     */
    public String getProcessName() {
        return ServiceBridge.getInstance().getProcessName();
    }

}
