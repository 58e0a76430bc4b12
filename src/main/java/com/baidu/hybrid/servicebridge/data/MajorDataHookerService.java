/*
 * Acts as the main process's hub for tagged data values. Other processes reach it through the
 * IAsyncDataProvider binder returned by asBinder, and local calls arrive through
 * IDataHookerService. Remote processes register an IAsyncDataReceiver callback, which is tracked
 * in a RemoteCallbackList next to a cache of its process name. When a change comes from another
 * process, the hooker here is updated first. Every change is then broadcast to each receiver
 * except the one in the originating process, and receivers whose call fails are dropped
 * afterwards. Lookups go through findHooker, which asks interceptors both before and after the
 * registered hookers.
 */
package com.baidu.hybrid.servicebridge.data;

import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.baidu.hybrid.IAsyncDataProvider;
import com.baidu.hybrid.IAsyncDataReceiver;
import com.baidu.hybrid.servicebridge.MajorService;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 主进程中的DataHookerService, 管理其它进程注册的数据接收方并向它们分发数据变更
 *
 */
final class MajorDataHookerService implements MajorService, IDataHookerService {
    private final RemoteCallbackList<IAsyncDataReceiver> receivers = new RemoteCallbackList<IAsyncDataReceiver>();

    /**
     * Caches each receiver's process name, so a broadcast needs no extra remote call per receiver.
     * Before API 17 its size also stands in for the receiver count.
     */
    private final Map<IAsyncDataReceiver, String> receiverProcessNames = new ConcurrentHashMap<IAsyncDataReceiver, String>();

    /**
     * Holds one hooker per tag. Registering a second hooker with the same tag replaces the first,
     * and unregistering any hooker with that tag removes whichever one is stored.
     */
    private final Map<String, AsyncDataHooker> hookers = new ConcurrentHashMap<String, AsyncDataHooker>();

    private final AsyncDataHookerInterceptorSet interceptorSet = new AsyncDataHookerInterceptorSet();

    @Override
    public IBinder asBinder() {
        return getProviderStub();
    }

    @Override
    public void registerDataHooker(AsyncDataHooker hooker) {
        hookers.put(hooker.getTag(), hooker);
    }

    @Override
    public void unregisterDataHooker(AsyncDataHooker hooker) {
        hookers.remove(hooker.getTag());
    }

    @Override
    public void firePropertyChange(String tag, byte[] value) {
        setPropertyChange(ServiceBridge.getInstance().getProcessName(), tag, value);
    }

    @Override
    public void firePropertyChange(String tag, String property, byte[] value) {
        setPropertyChangeForProperty(ServiceBridge.getInstance().getProcessName(), tag, property, value);
    }

    @Override
    public void connect(String process) {
        Log.i("MajorDataHooker", "connect " + process);
    }

    public IAsyncDataProvider.Stub getProviderStub() {
        return providerStub;
    }

    /**
     * The death link is set up before registering, so a receiver process that later dies is
     * removed from both collections automatically. If linkToDeath or the remote getProcessName
     * call throws, the receiver is not registered and the failure is only logged.
     */
    public void addAsyncDataReceiver(final IAsyncDataReceiver receiver) {
        if (receiver.asBinder() != null && receiver.asBinder().isBinderAlive()) {
            try {
                receiver.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        receivers.unregister(receiver);
                        receiverProcessNames.remove(receiver);
                    }
                }, 0);
                receiverProcessNames.put(receiver, receiver.getProcessName());
                receivers.register(receiver);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e("MajorDataHooker", "addAsyncDataReceiver Failed! " + e.getMessage());
            }
        } else {
            Log.e("MajorDataHooker", "addAsyncDataReceiver a death binder!");
        }
    }

    @Override
    public void addAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor) {
        interceptorSet.addAsyncDataHookerInterceptor(interceptor);
    }

    @Override
    public void removeAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor) {
        interceptorSet.removeAsyncDataHookerInterceptor(interceptor);
    }

    @Override
    public boolean hasRemoteDataReceiver() {
        // RemoteCallbackList.getRegisteredCallbackCount exists only from API 17, so earlier
        // versions count the cached process names instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return receivers.getRegisteredCallbackCount() > 0;
        } else {
            return receiverProcessNames.size() > 0;
        }
    }

    /**
     * Precedence runs as follows: an interceptor's override, then the hooker registered for the
     * tag, then a fallback offered by an interceptor, and finally the shared
     * AsyncDataHooker.EMPTY. The result is therefore never null. The true argument tells
     * interceptors that the lookup happens in the main process.
     */
    private AsyncDataHooker findHooker(String tag) {
        AsyncDataHooker hooker;
        hooker = interceptorSet.interceptor(tag, true);
        if (hooker != null) {
            return hooker;
        }
        hooker = hookers.get(tag);
        if (hooker != null) {
            return hooker;
        }
        hooker = interceptorSet.onGetAsyncDataHookerFailed(tag, true);
        if (hooker != null) {
            return hooker;
        }
        return AsyncDataHooker.EMPTY;
    }

    @Override
    public byte[] getValue(String tag) {
        AsyncDataHooker hooker = findHooker(tag);
        if (hooker == null) {
            Log.w("MajorDataHooker", "getValue's hook is NULL!");
            return null;
        }
        return hooker.getValue();
    }

    public void removeAsyncDataReceiver(IAsyncDataReceiver receiver) {
        receivers.unregister(receiver);
        receiverProcessNames.remove(receiver);
        Log.i("MajorDataHooker", "removeAsyncDataReceiver ");
    }

    /**
     * beginBroadcast and finishBroadcast must be paired and cannot overlap, so the pair is guarded
     * by this object's lock. The items are copied out, and the remote calls then run on the copy
     * after the broadcast has finished.
     */
    private List<IAsyncDataReceiver> getBroadcastReceivers() {
        List<IAsyncDataReceiver> receiverList = new ArrayList<IAsyncDataReceiver>();
        synchronized (this) {
            int len = receivers.beginBroadcast();
            for (int i = 0; i < len; i++) {
                receiverList.add(receivers.getBroadcastItem(i));
            }
            receivers.finishBroadcast();
        }
        return receiverList;
    }


    /**
     * Uses the cached name first and asks the receiver over binder only when none is cached. A
     * non-null answer is stored for next time.
     */
    private String getReceiverProcessName(IAsyncDataReceiver receiver) throws RemoteException {
        if (receiver == null) {
            return null;
        }
        String processName = receiverProcessNames.get(receiver);
        if (processName != null) {
            return processName;
        }
        processName = receiver.getProcessName();
        if (processName != null) {
            receiverProcessNames.put(receiver, processName);
            return processName;
        }
        return null;
    }

    /**
     * Example: with receivers in processes A and B, a change arriving from A updates this
     * process's own hooker and is sent to B only. A change fired locally skips the local update,
     * because its origin is this process, and goes to both A and B.
     */
    private void setPropertyChange(String originalProcessName, String tag, byte[] value) {
        Log.d("MajorDataHooker", "setPropertyChange originalProcessName " + originalProcessName + ", tag " + tag);
        if (!originalProcessName.equals(ServiceBridge.getInstance().getProcessName())) {
            // 变更来自其它进程, 更新本进程的数据项
            AsyncDataHooker hooker = findHooker(tag);
            if (hooker != null) {
                hooker.setNewValue(value);
            }
        }

        // Failed receivers are collected and unregistered only after the loop, so every receiver
        // in the snapshot is still tried first.
        List<IAsyncDataReceiver> errors = new ArrayList<IAsyncDataReceiver>();
        List<IAsyncDataReceiver> receivers = getBroadcastReceivers();
        for (int i = 0; i < receivers.size(); i++) {
            IAsyncDataReceiver receiver = receivers.get(i);
            try {
                String dstProcessName = getReceiverProcessName(receiver);
                if (dstProcessName.equals(originalProcessName)) {
                    Log.i("MajorDataHooker", "do not notify the same process!");
                    continue;
                }
                receiver.setValue(tag, value);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e("MajorDataHooker", "Invoke IAsyncDataReceiver Failed! " + e.getMessage());
                errors.add(receiver);
            }
        }
        for (IAsyncDataReceiver receiver : errors) {
            removeAsyncDataReceiver(receiver);
        }
    }

    /**
     * Follows the same flow as setPropertyChange, but applies and forwards one named property of
     * the tagged value instead of the whole value.
     */
    private void setPropertyChangeForProperty(String originalProcessName, String tag, String property, byte[] value) {
        Log.d("MajorDataHooker", "setPropertyChange originalProcessName " + originalProcessName + ", tag " + tag + ", property " + property);
        if (!originalProcessName.equals(ServiceBridge.getInstance().getProcessName())) {
            // 变更来自其它进程, 更新本进程的数据项
            AsyncDataHooker hooker = findHooker(tag);
            if (hooker != null) {
                hooker.setNewProperty(property, value);
            }
        }

        List<IAsyncDataReceiver> errors = new ArrayList<IAsyncDataReceiver>();
        List<IAsyncDataReceiver> receivers = getBroadcastReceivers();
        for (int i = 0; i < receivers.size(); i++) {
            IAsyncDataReceiver receiver = receivers.get(i);
            try {
                String dstProcessName = getReceiverProcessName(receiver);
                if (dstProcessName.equals(originalProcessName)) {
                    Log.i("MajorDataHooker", "do not notify the same process!");
                    continue;
                }
                receiver.setProprtyValue(tag, property, value);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e("MajorDataHooker", "Invoke IAsyncDataReceiver Failed! " + e.getMessage());
                errors.add(receiver);
            }
        }
        for (IAsyncDataReceiver receiver : errors) {
            removeAsyncDataReceiver(receiver);
        }
    }

    /**
     * Binder entry points for other processes. Each one forwards to the matching method of this
     * service and runs on a binder thread of this process rather than on the caller's thread.
     */
    private IAsyncDataProvider.Stub providerStub = new IAsyncDataProvider.Stub() {
        @Override
        public byte[] getValue(String tag) throws RemoteException {
            return MajorDataHookerService.this.getValue(tag);
        }

        @Override
        public void setPropertyChange(String originalProcessName, String tag, byte[] value)
                throws RemoteException {
            MajorDataHookerService.this.setPropertyChange(originalProcessName, tag, value);
        }

        @Override
        public void setPropertyChang(String originalProcessName, String tag, String property, byte[] value) throws RemoteException {
            MajorDataHookerService.this.setPropertyChangeForProperty(originalProcessName, tag, property, value);
        }

        @Override
        public void addAsyncDataReceiver(IAsyncDataReceiver receiver) throws RemoteException {
            MajorDataHookerService.this.addAsyncDataReceiver(receiver);
        }

        @Override
        public void removeAsyncDataReceiver(IAsyncDataReceiver receiver) throws RemoteException {
            MajorDataHookerService.this.removeAsyncDataReceiver(receiver);
        }
    };


    @Override
    public int getConnectionCount() {
        return 1;
    }
}
