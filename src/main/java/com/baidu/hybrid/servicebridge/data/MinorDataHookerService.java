/*
 * Stands in for the data service in a non-main process. It keeps only a local table of hookers and
 * interceptors, and sends every read and change to the main process's IAsyncDataProvider through
 * RemoteMethodCall. bind registers receiverStub with that provider, and onRebind does so again
 * after a reconnect, so the main process can push changes back. Incoming pushes are applied to
 * whatever hooker findHooker returns. Changes fired here are tagged with this process's name,
 * which the main side uses to avoid sending them back.
 */
package com.baidu.hybrid.servicebridge.data;

import android.os.RemoteException;

import com.baidu.hybrid.IAsyncDataProvider;
import com.baidu.hybrid.IAsyncDataReceiver;
import com.baidu.hybrid.servicebridge.MinorService;
import com.baidu.hybrid.servicebridge.RemoteServiceFactory;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.hybrid.servicebridge.policy.RemoteMethodCall;
import com.baidu.hybrid.servicebridge.util.CallException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 非主进程的DataHookerService, 通过远程调用访问主进程的服务
 */
final class MinorDataHookerService implements MinorService<IAsyncDataProvider>, IDataHookerService {
    /**
     * Set in bind, and read by every remote-calling method, so bind must run before any of them.
     */
    private RemoteServiceFactory<IAsyncDataProvider> remoteServiceFactory;

    private final Map<String, AsyncDataHooker> hookers = new ConcurrentHashMap<String, AsyncDataHooker>();

    @Override
    public void bind(final RemoteServiceFactory<IAsyncDataProvider> serviceGetter) {
        remoteServiceFactory = serviceGetter;

        // 这里需要远程调用
        RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
            @Override
            public void call() throws Exception {
                IAsyncDataProvider provider = serviceGetter.getRemoteService();
                if (provider != null) {
                    provider.addAsyncDataReceiver(receiverStub);
                } else {
                    throw new CallException("Get Service Binder NULL!");
                }
            }
        });
    }

    /**
     * Repeats the registration from bind using the stored factory, so a rebound provider also
     * holds this process's receiver.
     */
    @Override
    public void onRebind() {
        // 重新联接数据发送消息
        RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
            @Override
            public void call() throws Exception {
                IAsyncDataProvider provider = remoteServiceFactory.getRemoteService();
                if (provider != null) {
                    provider.addAsyncDataReceiver(receiverStub);
                } else {
                    throw new CallException("Get Service Binder NULL!");
                }
            }
        });
    }

    @Override
    public Class<IAsyncDataProvider> getRemoteServiceClass() {
        return IAsyncDataProvider.class;
    }


    /**
     * Reads from the main process on every call; no value is kept locally.
     */
    @Override
    public byte[] getValue(final String tag) {
        return RemoteMethodCall.call(new RemoteMethodCall.MethodCallableNullable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return getRemoteValue();
            }

            public byte[] getRemoteValue() throws Exception {
                IAsyncDataProvider provider = remoteServiceFactory.getRemoteService();
                if (provider != null) {
                    return provider.getValue(tag);
                } else {
                    throw new CallException("Get Service Binder NULL!");
                }
            }
        });
    }

    /**
     * After storing the hooker, it pulls the current value for its tag from the main process, so a
     * newly registered hooker starts with the shared value. This makes registration a synchronous
     * remote call.
     */
    @Override
    public void registerDataHooker(AsyncDataHooker hooker) {
        hookers.put(hooker.getTag(), hooker);
        hooker.setNewValue(getValue(hooker.getTag()));
    }

    @Override
    public void unregisterDataHooker(AsyncDataHooker hooker) {
        hookers.remove(hooker.getTag());
    }

    @Override
    public void addAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor) {
        interceptorSet.addAsyncDataHookerInterceptor(interceptor);
    }

    @Override
    public void removeAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor) {
        interceptorSet.removeAsyncDataHookerInterceptor(interceptor);
    }

    /**
     * Declared after the methods that use it, but as a field initializer it is set during
     * construction, before any method can run.
     */
    private final AsyncDataHookerInterceptorSet interceptorSet = new AsyncDataHookerInterceptorSet();

    /**
     * Uses the same precedence as the main-process lookup, with false telling interceptors this is
     * not the main process. The result is never null.
     */
    private AsyncDataHooker findHooker(String tag) {
        AsyncDataHooker hooker;
        hooker = interceptorSet.interceptor(tag, false);
        if (hooker != null) {
            return hooker;
        }
        hooker = hookers.get(tag);
        if (hooker != null) {
            return hooker;
        }
        hooker = interceptorSet.onGetAsyncDataHookerFailed(tag, false);
        if (hooker != null) {
            return hooker;
        }
        return AsyncDataHooker.EMPTY;
    }


    /**
     * When a local hooker exists, the hooker's own current value is sent and the value argument is
     * ignored. The argument is used only when the lookup ends at AsyncDataHooker.EMPTY. In both
     * cases the main process updates its own hooker and forwards the change to other processes,
     * not back to this one.
     */
    @Override
    public void firePropertyChange(final String tag, final byte[] value) {
        AsyncDataHooker hooker = findHooker(tag);
        if (hooker != null && hooker != AsyncDataHooker.EMPTY) {
            sendHookerValue(hooker);
        } else {
            RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
                @Override
                public void call() throws Exception {
                    IAsyncDataProvider provider = remoteServiceFactory.getRemoteService();
                    if (provider != null) {
                        provider.setPropertyChange(getProcessName(), tag, value);
                    } else {
                        throw new CallException("Get Service Binder NULL!");
                    }
                }
            });
        }
    }

    /**
     * With a local hooker, the given property value is sent under hooker.getTag() instead of the
     * tag argument. Otherwise the arguments go to the main process unchanged.
     */
    @Override
    public void firePropertyChange(final String tag, final String property, final byte[] value) {
        AsyncDataHooker hooker = findHooker(tag);
        if (hooker != null && hooker != AsyncDataHooker.EMPTY) {
            sendHookerProperty(hooker, property, value);
        } else {
            RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
                @Override
                public void call() throws Exception {
                    IAsyncDataProvider provider = remoteServiceFactory.getRemoteService();
                    if (provider != null) {
                        provider.setPropertyChang(getProcessName(), tag, property, value);
                    } else {
                        throw new CallException("Get Service Binder NULL!");
                    }
                }
            });
        }
    }

    public void sendHookerValue(final AsyncDataHooker hooker) {
        RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
            @Override
            public void call() throws Exception {
                IAsyncDataProvider provider = remoteServiceFactory.getRemoteService();
                if (provider != null) {
                    provider.setPropertyChange(getProcessName(), hooker.getTag(), hooker.getValue());
                } else {
                    throw new CallException("Get Service Binder NULL!");
                }
            }
        });
    }

    public void sendHookerProperty(final AsyncDataHooker hooker, final String property, final byte[] value) {
        RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
            @Override
            public void call() throws Exception {
                IAsyncDataProvider provider = remoteServiceFactory.getRemoteService();
                if (provider != null) {
                    provider.setPropertyChang(getProcessName(), hooker.getTag(), property, value);
                } else {
                    throw new CallException("Get Service Binder NULL!");
                }
            }
        });
    }

    /**
     * Called from receiverStub on a binder thread when the main process pushes a change. With no
     * matching hooker, the value goes to AsyncDataHooker.EMPTY.
     */
    private void applyValue(String tag, byte[] value) {
        AsyncDataHooker hooker = findHooker(tag);
        if (hooker != null) {
            hooker.setNewValue(value);
        }
    }

    private void applyProperty(String tag, String propertyName, byte[] value) {
        AsyncDataHooker hooker = findHooker(tag);
        if (hooker != null) {
            hooker.setNewProperty(propertyName, value);
        }
    }

    /**
     * DataBridge therefore always forwards changes fired in this process to the main process.
     */
    @Override
    public boolean hasRemoteDataReceiver() {
        // 始终假定远程存在接收方
        return true;
    }

    /**
     * Callback object registered with the main process. Its getProcessName lets the main side
     * recognise this process as a change's origin and skip it when broadcasting.
     */
    private IAsyncDataReceiver.Stub receiverStub = new IAsyncDataReceiver.Stub() {

        @Override
        public void setValue(String tag, byte[] value) throws RemoteException {
            applyValue(tag, value);
        }

        @Override
        public void setProprtyValue(String tag, String propertyName, byte[] value) throws RemoteException {
            applyProperty(tag, propertyName, value);
        }

        @Override
        public String getProcessName() throws RemoteException {
            return MinorDataHookerService.this.getProcessName();
        }

    };

    private String getProcessName() {
        return ServiceBridge.getInstance().getProcessName();
    }
}
