/*
 * Gives callers in any process one entry point for sharing tagged byte-array values between
 * processes. The singleton's constructor registers the data service with ServiceBridge under TAG:
 * the main-process variant in the main process, and the remote-calling variant in a comp process.
 * Each public method then looks the service up again through queryService(TAG), casts it to
 * IDataHookerService and delegates. When that lookup yields null, a method does nothing, returns
 * null or returns false. The async variants only move the same synchronous call onto ThreadPool.
 */
package com.baidu.hybrid.servicebridge.data;

import android.os.Looper;
import android.os.SystemClock;

import com.baidu.hybrid.servicebridge.MajorService;
import com.baidu.hybrid.servicebridge.MajorServiceCreator;
import com.baidu.hybrid.servicebridge.MinorService;
import com.baidu.hybrid.servicebridge.MinorServiceCreator;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.hybrid.utils.ThreadPool;
import com.baidu.tuan.core.util.Log;

/**
 * 进程之间主动通信
 *
 */
public class DataBridge {
    public static final String TAG = "DataBridge";

    private static DataBridge sInstance = null;

    /**
     * Replaces any existing instance unconditionally, so the constructor's service registration
     * runs again on each call.
     */
    public synchronized static void init() {
        sInstance = new DataBridge();
    }

    /**
     * Creates the instance lazily on first use. Being synchronized, it stops two threads from each
     * building one and registering the service twice.
     */
    public synchronized static DataBridge getInstance() {
        if (sInstance == null) {
            sInstance = new DataBridge();
        }
        return sInstance;
    }

    /**
     * In a process that is neither the main process nor a comp process, nothing is registered
     * here.
     */
    private DataBridge() {
        //把服务注册到ServiceBridge
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            ServiceBridge.getInstance().registerMajorService(TAG, new MajorServiceCreator<MajorService>() {
                @Override
                public MajorService createMajorService() {
                    return new MajorDataHookerService();
                }
            });

            ServiceBridge.getInstance().queryService(TAG);
        } else if (ServiceBridge.getInstance().isRunningOnCompProcess()) {
            ServiceBridge.getInstance().registerMinorService(TAG, new MinorServiceCreator<MinorService>() {
                @Override
                public MinorService createMinorService() {
                    return new MinorDataHookerService();
                }
            });

            ServiceBridge.getInstance().queryService(TAG);
        }
    }

    /**
     * Forwards only when the service reports a remote receiver. The main-process service reports
     * none until some other process registers one, while the remote-calling service always reports
     * one. Timing covers the whole call, including the lookup, and is logged only when the logger
     * allows level 3.
     */
    public void firePropertyChange(String tag, byte[] value) {
        long start = SystemClock.elapsedRealtime();
        final IDataHookerService service = (IDataHookerService) ServiceBridge.getInstance().queryService(TAG);
        if (service != null && service.hasRemoteDataReceiver()) {
            service.firePropertyChange(tag, value);
        }
        if (Log.isLoggable(3)) {
            Log.d("Performance", "firePropertyChange tag:" + tag + ",isMainThread:" + (Looper.getMainLooper() == Looper.myLooper()) + ",Cost:" + (SystemClock.elapsedRealtime() - start));
        }
    }

    public void firePropertyChange(String tag, String property, byte[] value) {
        long start = SystemClock.elapsedRealtime();
        final IDataHookerService service = (IDataHookerService) ServiceBridge.getInstance().queryService(TAG);
        if (service != null && service.hasRemoteDataReceiver()) {
            service.firePropertyChange(tag, property, value);
        }
        if (Log.isLoggable(3)) {
            Log.d("Performance", "firePropertyChange tag:" + tag + ",property:" + property + ",isMainThread:" + (Looper.getMainLooper() == Looper.myLooper()) + ",Cost:" + (SystemClock.elapsedRealtime() - start));
        }
    }

    /**
     * The caller's byte array is captured as is, not copied. Changing it before the pooled task
     * runs changes what reaches firePropertyChange.
     */
    public void firePropertyChangeAsync(final String tag, final byte[] value) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                firePropertyChange(tag, value);
            }
        });
    }

    public void firePropertyChangeAsync(final String tag, final String property, final byte[] value) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                firePropertyChange(tag, property, value);
            }
        });
    }

    /**
     * Unlike the other delegating methods, this one logs a missing service as an error. In that
     * case the hooker is not registered anywhere.
     */
    public void registerDataHooker(AsyncDataHooker hooker) {
        final IDataHookerService service = (IDataHookerService) ServiceBridge.getInstance().queryService(TAG);
        if (service != null) {
            service.registerDataHooker(hooker);
        } else {
            Log.e(TAG, "registerDataHooker IDataHookerService null!");
        }
    }

    public void unregisterDataHooker(AsyncDataHooker hooker) {
        final IDataHookerService service = (IDataHookerService) ServiceBridge.getInstance().queryService(TAG);
        if (service != null) {
            service.unregisterDataHooker(hooker);
        }
    }

    public void addAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor) {
        final IDataHookerService service = (IDataHookerService) ServiceBridge.getInstance().queryService(TAG);
        if (service != null) {
            service.addAsyncDataHookerInterceptor(interceptor);
        }
    }

    public void removeAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor) {
        final IDataHookerService service = (IDataHookerService) ServiceBridge.getInstance().queryService(TAG);
        if (service != null) {
            service.removeAsyncDataHookerInterceptor(interceptor);
        }
    }

    /**
     * Returns null both when no service is found and when the service itself yields null, so
     * callers cannot tell the two cases apart.
     */
    public byte[] getValue(String tag) {
        final IDataHookerService service = (IDataHookerService) ServiceBridge.getInstance().queryService(TAG);
        if (service != null) {
            return service.getValue(tag);
        } else {
            return null;
        }
    }

    public boolean hasRemoteDataReceiver() {
        final IDataHookerService service = (IDataHookerService) ServiceBridge.getInstance().queryService(TAG);
        if (service != null) {
            return service.hasRemoteDataReceiver();
        } else {
            return false;
        }
    }
}
