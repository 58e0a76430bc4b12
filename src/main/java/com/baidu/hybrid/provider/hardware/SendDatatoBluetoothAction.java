/*
 * Forwards a JS request to write data to a Bluetooth characteristic and reports back when the
 * write completes. Parameters are read from the JSON argument and passed to the Bluetooth
 * singleton together with a listener. When that listener fires, the device id and the listener's
 * second argument are echoed back as a success response.
 */
package com.baidu.hybrid.provider.hardware;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.bluetoothservice.Bluetooth;

import org.json.JSONException;
import org.json.JSONObject;

public class SendDatatoBluetoothAction extends BaseAction {
    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject param, final AsyncCallback callback, Component fromComponent, String invokeContext) {
        super.doAction(hybridContainer, param, callback, fromComponent, invokeContext);
        // optString yields an empty string for missing keys, so absent fields reach sendData as ""
        // rather than null.
        String id = param.optString("id");
        String characteristic = param.optString("characteristic");
        String service = param.optString("service");
        String data = param.optString("data");
        Bluetooth.getInstance().sendData(id, characteristic, service, data, new Bluetooth.OnDataSentListener() {
            @Override
            public void onDataSent(String deviceId, String serviceId) {
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("id", deviceId);
                    // The listener's second argument, named serviceId, is returned under the key
                    // characteristic.
                    resultObj.put("characteristic", serviceId);
                    callback.callback(NativeResponse.success(resultObj));
                } catch (JSONException e) {
                    // A fail response is sent only if building the result object throws.
                    callback.callback(NativeResponse.fail());
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
