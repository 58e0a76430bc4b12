/*
 * Reads the signal strength of the peripheral named by id through the Bluetooth singleton and
 * answers asynchronously with a JSON object that holds the value under the key RSSI.
 */
package com.baidu.hybrid.provider.hardware;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.bluetoothservice.Bluetooth;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Title: GetBluetoothPeriRSSIAction.java 
 * @Description: 获取外围设备信号强度（RSSI）的action
 */
public class GetBluetoothPeriRSSIAction extends BaseAction{

	@Override
	public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback, final Component comp, final String compPage) {
		super.doAction(container, params, callback, comp, compPage);
		
		// 获取Id，参数为JSONObject类型，参照格式为：{"id": "peripheral id"}
		String id = params.optString("id");

		// 调用蓝牙中心服务获取外围设备信号强度
		Bluetooth.getInstance().getPeripheralRSSI(id, new Bluetooth.OnRSSIGottenListener() {

			@Override
			public void onRSSIGot(int RSSI) {
				// RSSI {"RSSI", value}
				JSONObject obj = new JSONObject();
				try {
					// A reading of -60 gives the payload {"RSSI":-60}; if building the object
					// throws, a bare fail is sent instead, and each reading the listener gets
					// sends its own response.
					obj.put("RSSI", RSSI);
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
