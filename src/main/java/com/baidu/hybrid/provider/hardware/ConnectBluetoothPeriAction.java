/*
 * Connects to the Bluetooth peripheral named by the id parameter through the Bluetooth singleton
 * and reports the outcome asynchronously. The connect listener answers with an empty success when
 * the result is true and with a bare fail otherwise; a missing id reaches the service as an empty
 * string.
 */
package com.baidu.hybrid.provider.hardware;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.bluetoothservice.Bluetooth;

import org.json.JSONObject;

/** 
 * @Title: ConnectBluetoothPeriAction.java 
 * @Description: 连接外围蓝牙的action
 */
public class ConnectBluetoothPeriAction extends BaseAction {

	@Override
	public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback, final Component comp, final String compPage) {
		super.doAction(container, params, callback, comp, compPage);
		
		// 获取Id
		String id = params.optString("id");

		// 调用蓝牙中心服务连接外围设备
		Bluetooth.getInstance().connectPeripheral(id, new Bluetooth.OnConnectListener() {

			@Override
			public void onConnectChanged(boolean result) {
				// Each change the connect listener reports produces one response on the same
				// callback.
				if (result) {
					// 连接成功
					callback.callback(NativeResponse.success());
				} else {
					// 连接失败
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
