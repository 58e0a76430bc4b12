/*
 * Process-wide singleton that resolves service objects by interface name, acting differently in
 * the app's main process and in secondary processes whose names start with the main name plus
 * ".comp". In the main process, queryService builds or reuses MajorService objects and exposes
 * them to other processes through an ISandboxServiceManager binder stub. In a secondary process it
 * builds MinorService objects whose DelayRemoteBinder fetches the main process's manager through a
 * content provider call, asks it for the matching service binder and turns that into the remote
 * interface by reflection. init must run first, and the main process must call setReady before
 * remote queries succeed. Binder death clears cached proxies so the next call rebinds.
 */
package com.baidu.hybrid.servicebridge;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.hybrid.IMinorProcess;
import com.baidu.hybrid.ISandboxServiceManager;
import com.baidu.hybrid.servicebridge.action.ActionServiceBridge;
import com.baidu.hybrid.servicebridge.policy.RemoteMethodCall;
import com.baidu.hybrid.servicebridge.util.FatalException;
import com.baidu.hybrid.servicebridge.util.ParcelableBinder;
import com.baidu.tuan.core.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ServiceBridge implements IBinder.DeathRecipient {

    private static final String TAG = "ServiceBridge";

    /**
     * Assigned by the constructor, so getInstance returns null until init has run.
     */
    private static ServiceBridge sInstance = null;

    /**
     * Held weakly, so getBaseContext can return null once the context is collected;
     * getMinorServiceManager and DelayRemoteBinder check for that.
     */
    private final WeakReference<Context> applicationRef;

    /**
     * Objects registered directly by name; they take precedence over creators but not over
     * cachedService.
     */
    private final Map<String, Object> permanentService = new HashMap<String, Object>();
    /**
     * Concurrent maps because the register methods are not synchronized and may race with queries.
     */
    private final Map<String, MajorServiceCreator<? extends MajorService>> majorServiceMap = new ConcurrentHashMap<String, MajorServiceCreator<? extends MajorService>>();
    private final Map<String, MinorServiceCreator<? extends MinorService>> minorServiceMap = new ConcurrentHashMap<String, MinorServiceCreator<? extends MinorService>>();
    /**
     * Name-to-instance cache shared by major and minor lookups, so each name is resolved once per
     * process; guarded by the instance lock of the synchronized query methods.
     */
    private final Map cachedService = new HashMap();
    /**
     * Starts in multi-process mode and can only move from true to false.
     */
    private final AtomicBoolean enableMultiProcess = new AtomicBoolean(true);
    /**
     * Lazily computed; null means not yet determined.
     */
    private String processName = null;
    private Boolean inMainProcess = null;
    private Boolean isValidProcess = null;
    /**
     * Also used as the monitor that queryRemoteServiceBinder waits on until setReady is called.
     */
    private final AtomicBoolean isReady = new AtomicBoolean(false);

    public boolean isReady() {
        return isReady.get();
    }

    /**
     * Setting and notifying under the same monitor ensures a waiter that re-checks the flag under
     * that lock cannot miss the wake-up.
     */
    public void setReady() {
        synchronized (isReady) {
            isReady.set(true);
            isReady.notifyAll();
        }
    }

    /**
     * Private; instances come only from init, which publishes this object through sInstance.
     */
    private ServiceBridge(Context context) {
        this.applicationRef = new WeakReference<Context>(context);
        sInstance = this;
    }

    /**
     * Idempotent after the first call. If the current process name cannot be found, the bridge is
     * forced into single-process mode.
     */
    public static synchronized void init(Context context) {
        if (getInstance() != null)
            return;
        new ServiceBridge(context);
        if (TextUtils.isEmpty(ServiceBridge.getInstance().getProcessName())) {
            ServiceBridge.getInstance().setEnableMultiProcess(false);
            return;
        }
    }

    public static ServiceBridge getInstance() {
        return sInstance;
    }

    public Context getBaseContext() {
        return applicationRef.get();
    }

    public boolean enableMultiProcess() {
        synchronized (enableMultiProcess) {
            return enableMultiProcess.get();
        }
    }

    /**
     * Returns the mode in effect after the call: re-requesting the current mode returns it, true
     * to false switches and returns false, and asking for true while in single-process mode logs a
     * warning and returns false.
     */
    public boolean setEnableMultiProcess(boolean enableMultiProcess) {
        synchronized (this.enableMultiProcess) {
            if (enableMultiProcess == this.enableMultiProcess.get()) {
                Log.d(TAG, "setEnableMultiProcess enableMultiProcess, No change, ignore");
                return enableMultiProcess;
            }
            if (!this.enableMultiProcess.get()) {
                Log.w(TAG, "Cannot change Single-Process-Mode to Multi-Process-mode!!!!");
                return false;
            } else {
                this.enableMultiProcess.set(enableMultiProcess);
                Log.d(TAG, "Set Current Mode " + (enableMultiProcess ? "Multi-Process-Mode" : "Single-Process-Mode"));
            }
            return enableMultiProcess;
        }
    }

    /**
     * The main process name comes from ApplicationInfo.processName, falling back to the package
     * name. An empty current name also counts as main, and the comparison ignores case. The result
     * is cached after the first call.
     */
    public boolean isRunningOnMainProcess() {
        if (inMainProcess == null) {
            String currentProcessname = getProcessName();
            String mainProcessName = null;
            if (getBaseContext().getApplicationInfo() != null) {
                mainProcessName = getBaseContext().getApplicationInfo().processName;
            }
            if (mainProcessName == null) {
                mainProcessName = getBaseContext().getPackageName();
            }
            if (TextUtils.isEmpty(currentProcessname) || currentProcessname.equalsIgnoreCase(mainProcessName)) {
                inMainProcess = Boolean.TRUE;
            } else {
                inMainProcess = Boolean.FALSE;
            }
        }
        return inMainProcess;
    }

    /**
     * Accepts the main process and any process whose name begins with the main name plus ".comp".
     * For main "a.b", "a.b.comp1" is valid while "a.b:remote" is not.
     */
    public boolean isValidProcess() {
        if (isValidProcess == null) {
            String currentProcessName = getProcessName();
            String mainProcessName = null;
            if (getBaseContext().getApplicationInfo() != null) {
                mainProcessName = getBaseContext().getApplicationInfo().processName;
            }
            if (mainProcessName == null) {
                mainProcessName = getBaseContext().getPackageName();
            }
            if (TextUtils.isEmpty(currentProcessName) || currentProcessName.equalsIgnoreCase(mainProcessName)
                    || currentProcessName.startsWith(mainProcessName + ".comp")) {
                isValidProcess = Boolean.TRUE;
            } else {
                isValidProcess = Boolean.FALSE;
            }
        }
        return isValidProcess;
    }

    /**
     * True only for ".comp" processes, because the main process is excluded.
     */
    public boolean isRunningOnCompProcess() {
        return isValidProcess() && !isRunningOnMainProcess();
    }

    /**
     * Finds this process by matching its pid among the running app processes. The result is ""
     * when the ActivityManager, the list or a match is missing, and it is computed once.
     */
    public String getProcessName() {
        if (processName == null) {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) applicationRef.get().getSystemService(
                    Context.ACTIVITY_SERVICE);
            String name = "";
            if (am != null) {
                @SuppressWarnings("deprecation")
                List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
                if (runningApps != null) {
                    for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                        if (procInfo.pid == pid) {
                            name = procInfo.processName;
                            break;
                        }
                    }
                }
            }
            if (name == null)
                name = "";
            processName = name;
        }
        return processName;
    }

    /**
     * Wraps the class in a DefaultServiceCreator. A later registration under the same name
     * replaces the creator, but it has no effect on a name already present in cachedService.
     */
    public <T extends MajorService> void registerMajorService(String interfaze, Class<T> serviceClass) {
        majorServiceMap.put(interfaze, new DefaultServiceCreator<T>(serviceClass));
    }

    public <T extends MajorService> void registerMajorService(String interfaze, MajorServiceCreator<T> serviceCreator) {
        majorServiceMap.put(interfaze, serviceCreator);
    }

    /**
     * Like the major variants, this only affects names not yet cached.
     */
    public <T extends MinorService> void registerMinorService(String interfaze, Class<T> serviceClass) {
        minorServiceMap.put(interfaze, new DefaultServiceCreator<T>(serviceClass));
    }

    public <T extends MinorService> void registerMinorService(String interfaze, MinorServiceCreator<T> serviceCreator) {
        minorServiceMap.put(interfaze, serviceCreator);
    }

    public synchronized void registerPermanentService(String interfaze, Object service) {
        permanentService.put(interfaze, service);
    }

    /**
     * In the main process this holds the local stub. In a secondary process it holds the remote
     * proxy, which binderDied clears.
     */
    private ISandboxServiceManager sandboxServiceManager;

    /**
     * Throws IllegalAccessError outside the main process. It creates the stub that other processes
     * talk to once and then reuses it.
     */
    public synchronized ISandboxServiceManager.Stub getMajorServiceManager() {
        if (!isRunningOnMainProcess())
            throw new IllegalAccessError("Mast Running on Main Process!");
        if (sandboxServiceManager == null)
            sandboxServiceManager = createMajorServiceManager();
        return (ISandboxServiceManager.Stub) sandboxServiceManager;
    }

    /**
     * Reuses the cached proxy while its binder is alive; otherwise it clears the reference and
     * fetches a new one. Returns null when fetching yields nothing.
     */
    private synchronized ISandboxServiceManager getServiceManager() {
        if (isRunningOnMainProcess())
            return getMajorServiceManager();
        if (sandboxServiceManager != null && sandboxServiceManager.asBinder() != null
                && sandboxServiceManager.asBinder().isBinderAlive())
            return sandboxServiceManager;
        binderDied();

        ISandboxServiceManager service = RemoteMethodCall.call(new RemoteMethodCall.MethodCallableNotNull<ISandboxServiceManager>() {
            @Override
            public ISandboxServiceManager call() throws RemoteException {
                return ServiceBridge.this.getMinorServiceManager();
            }
        });
        if (service == null)
            return null;
        sandboxServiceManager = service;
        return sandboxServiceManager;
    }

    /**
     * Main-process implementation of the manager interface, called by secondary processes over
     * binder.
     */
    private ISandboxServiceManager.Stub createMajorServiceManager() {
        return new ISandboxServiceManager.Stub() {

            @Override
            public IBinder queryRemoteServiceBinder(String processName, final String serviceName) throws RemoteException {
                synchronized (ServiceBridge.class) {
                    Log.d(TAG, "ServiceBridge " + serviceName + " Is Ready? " + isReady.get());
                    if (!isReady.get()) {
                        RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
                            @Override
                            public void call() throws InterruptedException {
                                synchronized (isReady) {
                                    // Re-checks under the monitor so a setReady that lands between
                                    // the outer check and the lock does not cause a needless wait.
                                    if (isReady.get())
                                        return;
                                    // Returns on notifyAll from setReady or after the timeout;
                                    // readiness is checked again below.
                                    isReady.wait(300);
                                }
                            }
                        });
                    }
                    Log.d(TAG, "ServiceBridge serviceName " + serviceName + " Is Ready? " + isReady.get());
                    if (!isReady.get())
                        return null;

                    // Runs in the main process, so this goes through queryMajorService; permanent
                    // or action services that are not MajorService instances yield null below.
                    Object majorService = queryService(serviceName);
                    if (majorService == null)
                        return null;
                    if (MajorService.class.isInstance(majorService)) {
                        MajorService service = (MajorService) majorService;
                        service.connect(processName);
                        return service.asBinder();
                    }
                    return null;
                }
            }

            @Override
            public String getProcessName() throws RemoteException {
                return ServiceBridge.this.getProcessName();
            }

            @Override
            public int getProcessId() throws RemoteException {
                return Process.myPid();
            }

            @Override
            public void registerMinorProcess(IMinorProcess minor) throws RemoteException {
                // Rejects a null or already-dead caller binder before linking a death recipient to
                // it.
                if (minor == null || minor.asBinder() == null || !minor.asBinder().isBinderAlive()) {
                    Log.e(TAG, "registerProcess binder is invalidate!");
                    return;
                }
                minor.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                    }
                }, 0);
            }

        };
    }

    /**
     * Asks the content provider for the manager binder with method "multiProcess"; the reply
     * Bundle carries it as a ParcelableBinder under "BridgeBinder". Returns null if the context,
     * bundle or binder is missing.
     */
    private ISandboxServiceManager getMinorServiceManager() throws RemoteException {
        Context context = applicationRef.get();
        if (context == null)
            return null;
        Bundle bundle = context.getContentResolver().call(Uri.parse("content://com.nuomi.multiprocess.provider/multiprocess"), "multiProcess", null, null);
        if (bundle == null)
            return null;
        // Needed so the app's ParcelableBinder class can be unparcelled from the Bundle.
        bundle.setClassLoader(getClass().getClassLoader());

        ParcelableBinder binderInParcel = (ParcelableBinder) bundle.getParcelable("BridgeBinder");
        IBinder binder = null;
        if (binderInParcel != null)
            binder = binderInParcel.getBinder();
        if (binder == null)
            return null;
        ISandboxServiceManager serviceManager = ISandboxServiceManager.Stub.asInterface(binder);
        // Registers this process with the main process before the proxy is used.
        serviceManager.registerMinorProcess(new MinorProcess());
        // Links this bridge for death so binderDied drops the stale manager.
        binder.linkToDeath(this, 0);
        return serviceManager;
    }

    /**
     * Looks in cachedService, then permanentService, then the registered creator, then
     * ActionServiceBridge, caching whatever is found. In single-process mode only the cache is
     * consulted, so a name never queried before returns null after setEnableMultiProcess(false).
     */
    private synchronized Object queryMajorService(String interfaze) {
        if (!isValidProcess())
            return null;
        if (!enableMultiProcess())
            return cachedService.get(interfaze);
        Object service = cachedService.get(interfaze);
        if (service != null)
            return service;
        service = permanentService.get(interfaze);
        if (service != null) {
            cachedService.put(interfaze, service);
            return service;
        }
        MajorServiceCreator<? extends MajorService> creator = majorServiceMap.get(interfaze);
        if (creator == null) {
            service = ActionServiceBridge.getInstance().getService(interfaze);
            if (service != null) {
                cachedService.put(interfaze, service);
                return service;
            }
            return null;
        }
        MajorService majorService = creator.createMajorService();
        if (majorService == null)
            return null;
        cachedService.put(interfaze, majorService);
        return majorService;
    }

    /**
     * Returns nothing in single-process mode. A created MinorService is given a DelayRemoteBinder,
     * and no remote work happens until the service asks it for the remote interface.
     */
    private synchronized Object queryMinorService(String interfaze) {
        if (!isValidProcess())
            return null;
        if (!enableMultiProcess())
            return null;
        Object service = cachedService.get(interfaze);
        if (service != null)
            return service;
        service = permanentService.get(interfaze);
        if (service != null) {
            cachedService.put(interfaze, service);
            return service;
        }
        MinorServiceCreator<? extends MinorService> creator = minorServiceMap.get(interfaze);
        if (creator == null) {
            service = ActionServiceBridge.getInstance().getService(interfaze);
            if (service != null) {
                cachedService.put(interfaze, service);
                return service;
            }
            return null;
        }
        final MinorService minorService = creator.createMinorService();
        minorService.bind(new DelayRemoteBinder<IInterface>(interfaze, minorService));
        cachedService.put(interfaze, minorService);
        return minorService;
    }

    /**
     * The main-process check comes first, so a process with an unknown (empty) name is treated as
     * main. Processes that are neither main nor ".comp" get null.
     */
    public synchronized Object queryService(String interfaze) {
        if (isRunningOnMainProcess())
            return queryMajorService(interfaze);
        else if (isRunningOnCompProcess())
            return queryMinorService(interfaze);
        return null;
    }

    /**
     * Makes two remote steps: obtaining the manager, then asking it for the named service with
     * this process's name.
     */
    private IBinder getRemoteServiceBinder(final String serviceName) {
        if (!isValidProcess())
            return null;
        final ISandboxServiceManager serviceManager = getServiceManager();
        if (serviceManager == null)
            return null;
        IBinder binder = RemoteMethodCall.call(new RemoteMethodCall.MethodCallableNotNull<IBinder>() {
            @Override
            public IBinder call() throws RemoteException {
                return serviceManager.queryRemoteServiceBinder(ServiceBridge.this.getProcessName(), serviceName);
            }
        });
        if (binder == null)
            return null;
        return binder;
    }

    /**
     * Only a secondary process clears the reference; in the main process the field holds the local
     * stub, which must persist.
     */
    @Override
    public synchronized void binderDied() {
        if (isRunningOnCompProcess())
            sandboxServiceManager = null;
    }

    /**
     * Per-MinorService holder that binds to the main process's service lazily on first request and
     * again after the binder dies.
     */
    private class DelayRemoteBinder<T extends IInterface> implements IBinder.DeathRecipient, RemoteServiceFactory<T> {

        /**
         * Binder currently backing remoteInterface; null before the first bind or after death.
         */
        protected IBinder binder = null;

        private final MinorService minorService;
        private final String serviceName;

        public DelayRemoteBinder(String serviceName, MinorService minorService) {
            this.serviceName = serviceName;
            this.minorService = minorService;
        }

        @SuppressWarnings("unchecked")
        public T bindRemoteService() throws RemoteException, FatalException {
            if (!enableMultiProcess())
                throw new FatalException("Current not support Multi-Process!");

            synchronized (this) {
                IBinder local = binder;
                if (local == null || !local.isBinderAlive()) {
                    // Unlinks the old binder so it can no longer trigger this recipient.
                    if (local != null)
                        local.unlinkToDeath(this, 0);
                    local = getRemoteServiceBinder(serviceName);
                    if (local == null)
                        return null;
                    local.linkToDeath(this, 0);
                }
                // Equal only when the existing binder is still alive, so reflection runs once per
                // newly obtained binder.
                if (local != binder) {
                    try {
                        Class<?> remoteClass = minorService.getRemoteServiceClass();
                        Context base = getBaseContext();
                        // A null loader makes Class.forName use the bootstrap loader.
                        ClassLoader classLoader = base == null ? null : base.getClassLoader();
                        // For remote class a.b.IFoo this loads a.b.IFoo$Stub.
                        Class<?> stubClass = Class.forName(remoteClass.getName() + "$Stub", true, classLoader);
                        Method method = stubClass.getDeclaredMethod("asInterface", IBinder.class);
                        remoteInterface = (T) (method.invoke(null, local));
                        binder = local;
                        // Called after every new interface, including the first.
                        minorService.onRebind();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This cannot be undone, since setEnableMultiProcess refuses to go back to
                        // multi-process mode.
                        setEnableMultiProcess(false);
                        throw new FatalException(e);
                    }
                }
                return remoteInterface;
            }
        }

        private T remoteInterface = null;

        @Override
        public void binderDied() {
            Log.d(TAG, "DelayRemoteBinder binderDied " + binder);
            binder = null;
            remoteInterface = null;
        }

        @Override
        public T getRemoteService() throws Exception {
            return bindRemoteService();
        }

    }
}
