/*
 * Holds one eagerly created shared instance that exposes the bound UltraNetBridge proxy, an engine
 * snapshot built over two engines, and an analyst holder. A nested ServiceConnection sets the
 * service field when the remote binder connects and clears it on disconnect or binder death.
 * isConnected and getService therefore follow the current binding, and callers should check before
 * each use.
 */
package com.baidu.ultranet.service;

import com.baidu.ultranet.analyst.AnalystHolder;
import com.baidu.ultranet.bridge.UltraNetBridge;
import com.baidu.ultranet.engine.EngineSnapshot;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import com.baidu.ultranet.Log;

/**
 * 对AIDL服务的持有者，唯一单例，维护Service连接
 */
public class ServiceHolder {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ServiceHolder instance = new ServiceHolder();

    UltraNetBridge service;

    // Cronet first, while its service is connected; OkHttp otherwise.
    private EngineSnapshot engine = new EngineSnapshot(java.util.Arrays.<com.baidu.ultranet.engine.NetEngine>asList(
            new com.baidu.ultranet.engine.cronet.CronetEngine2(), new com.baidu.ultranet.engine.okhttp.OkHttpEngine()),
            new com.baidu.ultranet.engine.EngineStats());
    private AnalystHolder config = new AnalystHolder();

    public static ServiceHolder getInstance() {
        return instance;
    }

    public final boolean isConnected() {
        // Turns false after either a disconnect or a binder death, since both null the field.
        return service != null;
    }

    public final UltraNetBridge getService() {
        return service;
    }

    public final EngineSnapshot getEngine() {
        return engine;
    }

    public final AnalystHolder getConfig() {
        return config;
    }

    static final class BridgeServiceConnection implements ServiceConnection {
        ServiceHolder holder;

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try{
                // asInterface wraps the raw binder in a proxy for the bridge interface.
                holder.service = UltraNetBridge.UltraNetBridgeStub.asInterface(binder);
                // The death recipient covers the remote process dying without
                // onServiceDisconnected being relied on.
                holder.service.asBinder().linkToDeath(new IBinder.DeathRecipient() {

                    @Override
                    public final void binderDied() {
                        if (Log.isLoggable(android.util.Log.ERROR)) Log.e("ultranet_internal", "UltraNet Service just died... T T");
                        holder.service = null;
                    }
                }, 0);
                return;
            }catch(Throwable e){
                e.printStackTrace();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Clears the proxy so isConnected reports false until the next onServiceConnected.
            holder.service = null;
        }
    }
}
