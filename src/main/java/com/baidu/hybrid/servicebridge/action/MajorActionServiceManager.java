/*
 * Serves both directions of the action channel in the main process. Other processes reach it
 * through binderStub: they register an IActionCallback, which is kept in two maps (by process and
 * by callback) until its binder dies. Their call and callWithToken requests go to a locally
 * registered ActionService, with the caller's process merged into the token. Outgoing calls go
 * back through the stored callbacks, either to every connected process or, for a token call, to
 * the process named in the token prefix. callbacksByProcess is only touched under this object's
 * lock; processByCallback is a ConcurrentHashMap that is also read without it.
 */
package com.baidu.hybrid.servicebridge.action;

import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.hybrid.IActionBody;
import com.baidu.hybrid.IActionCallback;
import com.baidu.hybrid.servicebridge.MajorService;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MajorActionServiceManager implements MajorService {

    private static final String TAG = "MajorActionServiceManager";

    /**
     * One callback per process: registering again for the same process replaces the entry, and the
     * map's size is the connection count.
     */
    private final Map<String, IActionCallback> callbacksByProcess = new HashMap<String, IActionCallback>();

    /**
     * Reverse lookup that names the process behind a callback when a CallbackFilter is applied.
     */
    private final Map<IActionCallback, String> processByCallback = new ConcurrentHashMap<IActionCallback, String>();

    /**
     * Getters keyed by service name; findService asks the getter for the service on every call
     * instead of caching the result.
     */
    private final Map<String, ActionServiceGetter> serviceGetters = new HashMap<String, ActionServiceGetter>();

    private IActionBody.Stub binderStub = new IActionBody.Stub() {

        @Override
        public void resiterCallback(IActionCallback callback) throws RemoteException {
            registerCallback(callback);
        }

        @Override
        public byte[] call(String process, String serviceName, int actionCode, byte[] args) throws RemoteException {
            return callLocal(process, serviceName, actionCode, args);
        }

        @Override
        public byte[] callWithToken(String process, String serviceName, String token, int actionCode, byte[] args) throws RemoteException {
            return callLocalWithToken(process, serviceName, token, actionCode, args);
        }
    };

    @Override
    public IBinder asBinder() {
        return getBinderStub();
    }

    @Override
    public void connect(String process) {
        Log.i(TAG, "connect to " + process);
    }

    @Override
    public synchronized int getConnectionCount() {
        return callbacksByProcess.size();
    }

    public IActionBody.Stub getBinderStub() {
        return binderStub;
    }

    private String getCurrentProcessName() {
        return ServiceBridge.getInstance().getProcessName();
    }

    /**
     * Returns the service's bound object, or null when no getter is registered or the getter
     * yields null.
     */
    public Object getService(String serviceName) {
        final ActionService service = findService(serviceName);
        if (service == null) {
            return null;
        }
        return service.getBindService();
    }

    /**
     * A callback is kept only if it reports a non-empty process name and its binder is alive. The
     * death link is set before the maps are updated, so any exception, remote or not, is logged
     * and leaves both maps unchanged.
     */
    public synchronized void registerCallback(IActionCallback callbackIn) {
        try {
            final String process = callbackIn.getProcessName();
            if (process == null || process.isEmpty()) {
                Log.e(TAG, "Register callback cannot get process name, ignore this invoke!");
                return;
            }
            final IActionCallback callback;
            final IBinder binder = callbackIn.asBinder();
            if (binder == null || !binder.isBinderAlive()) {
                Log.e(TAG, "Register a expired binder from process " + process);
                return;
            }
            callback = callbackIn;
            callbackIn.asBinder().linkToDeath(new IBinder.DeathRecipient() {

                @Override
                public void binderDied() {
                    // Removes only this callback, so a newer callback for the same process stays.
                    unregisterCallback(callback);
                }
            }, 0); // 设置死亡监听
            callbacksByProcess.put(process, callback);
            processByCallback.put(callback, process);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "registerCallback remote callback failed, reason: " + e);
        }
    }

    /**
     * Removes the entry for process from both maps; a process with no entry is a no-op.
     */
    public synchronized void removeCallbackByProcess(String process) {
        IActionCallback callback = callbacksByProcess.remove(process);
        if (callback != null) {
            processByCallback.remove(callback);
        }
    }

    /**
     * Matches by identity; if no entry points at this callback, process stays empty and
     * callbacksByProcess is left untouched.
     */
    public synchronized void unregisterCallback(IActionCallback callbackIn) {
        processByCallback.remove(callbackIn);
        String process = "";
        for (Map.Entry<String, IActionCallback> entry: callbacksByProcess.entrySet()) {
            if (entry.getValue() == callbackIn) {
                process = entry.getKey();
                break;
            }
        }
        if (process != null && !process.isEmpty()) {
            callbacksByProcess.remove(process);
        }
    }

    public String getCallbackProcessName(IActionCallback callback) throws RemoteException {
        // Uses the cached name if there is one; otherwise it asks the remote callback, which may
        // throw RemoteException, and caches a non-empty answer.
        String process = processByCallback.get(callback);
        if (TextUtils.isEmpty(process)) {
            process = callback.getProcessName();
            if (!TextUtils.isEmpty(process)) {
                processByCallback.put(callback, process);
            }
        }
        return process;
    }

    public void registerService(String name, ActionServiceGetter action) {
        // A later registration under the same name replaces the earlier getter.
        serviceGetters.put(name, action);
    }

    public void unregisterService(String name) {
        serviceGetters.remove(name);
    }

    public void callRemote(String serviceName, int actionCode, byte[] args) {
        callRemote(serviceName, actionCode, args, null);
    }

    public void callRemote(String serviceName, int actionCode, byte[] args, CallbackFilter filter) {
        // Takes a snapshot of the callbacks under the lock, then calls each one outside it. Dead
        // binders are unregistered and skipped, the filter can exclude a target, and a failure on
        // one callback is logged without stopping the rest.
        long start = SystemClock.elapsedRealtime();
        List<IActionCallback> callbackList = getAllCallbacks();
        if (callbackList == null || callbackList.isEmpty()) {
            // The timing line is written whenever the logger allows level 3, both when there is no
            // receiver and after the loop.
            if (Log.isLoggable(3)) {
                long cost = SystemClock.elapsedRealtime() - start;
                Log.d("Performance", "Response ServiceName:" + serviceName + ",ActionCode:" + actionCode + ",isMainThread:" + (Looper.getMainLooper() == Looper.myLooper()) + ",Cost:" + cost);
            }
            return;
        }
        for (IActionCallback callback : callbackList) {
            if (callback == null) {
                Log.e(TAG, "callback is null when callRemote for service " + serviceName + " , action " + actionCode);
                continue;
            }
            if (callback.asBinder() == null || !callback.asBinder().isBinderAlive()) {
                Log.e(TAG, "callback binder is invalid when callRemote for service " + serviceName + " , action " + actionCode);
                unregisterCallback(callback);
                continue;
            }
            try {
                if (filter != null) {
                    if (!filter.supportProcess(getCurrentProcessName(), getCallbackProcessName(callback))) {
                        continue;
                    }
                }
                callback.call(serviceName, actionCode, args);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "callback invoke failed when callRemote for and service " + serviceName + " , action " + actionCode);
            }
        }
        if (Log.isLoggable(3)) {
            long cost = SystemClock.elapsedRealtime() - start;
            Log.d("Performance", "Response ServiceName:" + serviceName + ",ActionCode:" + actionCode + ", isMainThread:" + (Looper.getMainLooper() == Looper.myLooper()) + ",Cost:" + cost);
        }
    }

    public byte[] callRemoteWithToken(String serviceName, String tokenIn, int actionCode, byte[] args) {
        final String token;
        final String process;
        // Sends to the one process named in the token prefix. For example, "comp-42" sends token
        // "42" to the callback for "comp" and returns its reply. A token without a prefix throws
        // NullPointerException; a missing, dead or failing callback gives null, and a dead one is
        // also unregistered.
        Pair<String, String> splittedToken = ActionServiceBridge.splitToken(tokenIn);
        process = splittedToken.first;
        token = splittedToken.second;
        if (process == null || process.isEmpty()) {
            throw new NullPointerException("callWithTokenRemote with empty token!");
        }
        final IActionCallback callback = findCallback(process);
        if (callback == null) {
            Log.e(TAG, "callback is null when callRemoteWithToken for process " + process + " and service " + serviceName + " , action " + actionCode);
            return null;
        }
        if (callback.asBinder() == null || !callback.asBinder().isBinderAlive()) {
            Log.e(TAG, "callback binder is invalid when callRemoteWithToken for service " + serviceName + " , action " + actionCode);
            unregisterCallback(callback);
            return null;
        }
        try {
            return callback.callWithToken(serviceName, token, actionCode, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "callback invoke failed when callRemote for process " + process + " and service " + serviceName + " , action " + actionCode);
        }
        return null;
    }

    private byte[] callLocal(String process, String serviceName, int actionCode, byte[] value) {
        // A tokenless call from another process reaches the service with token "process-", which
        // splitToken turns back into (process, "").
        final ActionService sandboxAction = findService(serviceName);
        if (sandboxAction == null) {
            Log.e(TAG, "call sandboxAction is null for " + serviceName + " with action " + actionCode);
            return null;
        }
        return sandboxAction.callWithToken(ActionServiceBridge.mergeToken(process, ""), actionCode, value);
    }

    private byte[] callLocalWithToken(String process, String serviceName, String token, int actionCode, byte[] args) {
        // Prefixes the caller's token with its process: process "comp" and token "42" give
        // "comp-42", the form callRemoteWithToken needs to route a reply back.
        if (Log.isLoggable(3)) {
            Log.d(TAG, "callLocalWithToken serviceName:" + serviceName + ", token:" + token + ",action:" + actionCode);
        }
        final ActionService sandboxAction = findService(serviceName);
        if (sandboxAction == null) {
            Log.e(TAG, "call sandboxAction is null for " + serviceName + " token " + token + " action " + actionCode);
            return null;
        }
        return sandboxAction.callWithToken(ActionServiceBridge.mergeToken(process, token), actionCode, args);
    }

    private ActionService findService(String serviceName) {
        final ActionServiceGetter serviceGetter = serviceGetters.get(serviceName);
        if (serviceGetter == null) {
            return null;
        }
        return serviceGetter.get(serviceName);
    }

    private synchronized IActionCallback findCallback(String process) {
        // Returns the callback only if its binder is alive; a dead one is removed from both maps
        // here, so later lookups miss it at once.
        IActionCallback callback = callbacksByProcess.get(process);
        if (callback == null) {
            return null;
        }
        final IBinder binder = callback.asBinder();
        if (binder == null || !binder.isBinderAlive()) {
            removeCallbackByProcess(process);
            return null;
        }
        return callback;
    }

    private synchronized List<IActionCallback> getAllCallbacks() {
        // Returns null rather than an empty list when nothing is connected; otherwise it returns a
        // copy, so callers can iterate and unregister without touching the live map.
        if (callbacksByProcess.isEmpty()) {
            return null;
        }
        List<IActionCallback> list = new ArrayList<IActionCallback>();
        Collection<IActionCallback> valueList = callbacksByProcess.values();
        if (valueList != null && !valueList.isEmpty()) {
            list.addAll(valueList);
        }
        return list;
    }
}
