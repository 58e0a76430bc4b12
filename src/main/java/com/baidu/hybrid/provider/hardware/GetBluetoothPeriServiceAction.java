/*
 * Asks the Bluetooth singleton for the services of one peripheral, narrowed to the UUID strings in
 * the services parameter, and answers with the services found. The request can fail at once: when
 * getPeripheralService returns false a bare fail is sent immediately. Otherwise the listener later
 * sends the list it receives.
 */
package com.baidu.hybrid.provider.hardware;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.bluetoothservice.Bluetooth;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Title: GetBluetoothPeriServiceAction.java 
 * @Description: 获取外围设备Service服务的action
 */
public class GetBluetoothPeriServiceAction extends BaseAction {

	@Override
	public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback, final Component comp, final String compPage) {
		super.doAction(container, params, callback, comp, compPage);
		
		// 获取Id, services, 参数均为JSONObject类型，参照格式为：{"id": "peripheral id", "services": ["xxx", "yyy"]}
		String id = params.optString("id");
		JSONArray jsonArray = params.optJSONArray("services");
		// A missing services array gives a zero-length filter rather than null.
		String[] services = new String[jsonArray == null ? 0 : jsonArray.length()];

		for (int i = 0; i < services.length; i++) {
			try {
				// Each slot is first set to an empty string, so an element that fails to read
				// leaves "" in its slot instead of null.
				services[i] = new String();
				services[i] = jsonArray.getString(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// 调用蓝牙中心服务获取外围设备Service服务
		boolean isReady = Bluetooth.getInstance().getPeripheralService(id, services, new Bluetooth.OnServiceFoundListener() {
			
			@Override
			public void onServiceFound(List<String> services) {
				// {"services", [....]}
				JSONArray jsonArray = new JSONArray();
				// Found services a and b give the payload {"services":["a","b"]}; a null or empty
				// list gets a success with no payload.
				if (services != null && services.size() > 0) {
					// 若services集合非空，则加入到JSONObject当中并返回
					for (String service : services) {
						jsonArray.put(service);
					}
					JSONObject obj = new JSONObject();
					try {
						obj.put("services", jsonArray);
						callback.callback(NativeResponse.success(obj));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// services为空集时直接返回NativeResponse.success()
					callback.callback(NativeResponse.success());
				}
			}
		});
		
		if(!isReady) {
			callback.callback(NativeResponse.fail());
		}
	}

	@Override
	public boolean needStatRunloop() {
		return false;
	}

}
