package com.baidu.ultranet.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.bridge.UltraNetBridge;

final class ServiceHolder$1 implements ServiceConnection {
    ServiceHolder holder;

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try{
            holder.service = UltraNetBridge.UltraNetBridgeStub.asInterface(binder);
            holder.service.asBinder().linkToDeath(new IBinder.DeathRecipient() {

                @Override
                public final void binderDied() {
                    if (Log.isLoggable(6)) Log.e("ultranet_internal", "UltraNet Service just died... T T");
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
        holder.service = null;
    }
}
