/*
 * Registers a data listener with the Bluetooth singleton and forwards every value it receives
 * through the same callback, so one call can produce many responses.
 */
package com.baidu.hybrid.provider.hardware;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.bluetoothservice.Bluetooth;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveDatafromBluetoothAction extends BaseAction {

	@Override
	public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback, final Component comp, final String compPage) {
		super.doAction(container, params, callback, comp, compPage);
		
		// 调用蓝牙中心服务进行数据监听
		Bluetooth.getInstance().receiveData(new Bluetooth.OnDataReceiveListener() {

			@Override
			public void onDataReceived(String id, String serviceId, String data) {
				
				JSONObject obj = new JSONObject();
				try {
					obj.put("id", id);
					// The listener's serviceId argument is sent under the key characteristic, next
					// to the peripheral id and the data string.
					obj.put("characteristic", serviceId);
					obj.put("data", data);
					callback.callback(NativeResponse.success(obj));
				} catch (JSONException e) {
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
