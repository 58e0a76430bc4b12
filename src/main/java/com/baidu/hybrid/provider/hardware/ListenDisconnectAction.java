/*
 * Registers a disconnect listener with the Bluetooth singleton. For each disconnect it reports,
 * sends the peripheral id back through the same callback as {"id": <id>}. No parameters are read.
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
 * @Title: ListenDisconnectAction.java 
 * @Description: 蓝牙断开连接监听
 */
public class ListenDisconnectAction extends BaseAction {

	@Override
	public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback, final Component comp, final String compPage) {
		super.doAction(container, params, callback, comp, compPage);
		
		// 调用Bluetooth中心服务进行断开连接监听
		Bluetooth.getInstance().listenDisconnect(new Bluetooth.OnDisconnectListener() {

			@Override
			public void onDisconnect(String id) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("id", id);
					callback.callback(NativeResponse.success(obj));
				} catch (JSONException e) {
					// If building the object throws, that event is reported as a bare fail
					// instead.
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
