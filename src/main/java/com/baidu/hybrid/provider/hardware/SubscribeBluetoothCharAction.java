/*
 * Turns notification on or off for a Bluetooth characteristic on behalf of a JS caller. The id,
 * characteristic, service and isNotify values go to the Bluetooth singleton. The boolean passed to
 * its state-change listener maps directly to a success or a fail response, neither of which
 * carries a payload.
 */
package com.baidu.hybrid.provider.hardware;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.bluetoothservice.Bluetooth;

import org.json.JSONObject;

public class SubscribeBluetoothCharAction extends BaseAction {
    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject param, final AsyncCallback callback, Component fromComponent, String invokeContext) {
        super.doAction(hybridContainer, param, callback, fromComponent, invokeContext);
        String id = param.optString("id");
        String characteristic = param.optString("characteristic");
        String service = param.optString("service");
        // optBoolean returns false when isNotify is missing, so an omitted flag is passed as
        // false, and missing strings above arrive as "".
        Boolean isNotify = param.optBoolean("isNotify");
        Bluetooth.getInstance().subscribeCharacteristic(id, characteristic, service, isNotify, new Bluetooth.OnSubscribeCharacteristicListener() {
            @Override
            public void onSubscribeCharacteristicStateChanged(boolean successed) {
                if (successed) {
                    callback.callback(NativeResponse.success());
                } else {
                    callback.callback(NativeResponse.fail());
                }
            }
        });
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
