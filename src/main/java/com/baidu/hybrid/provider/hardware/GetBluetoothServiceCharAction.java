/*
 * Asks the Bluetooth singleton for the characteristics under the given services of one peripheral
 * and answers with them grouped by service UUID. The services parameter is copied into a string
 * array as in the service lookup. A false return from getServiceCharacteristic sends a bare fail
 * at once; otherwise the listener builds the result and sends it.
 */
package com.baidu.hybrid.provider.hardware;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.bluetoothservice.Bluetooth;
import com.baidu.hybrid.service.bluetoothservice.CharacteristicType;
import com.baidu.hybrid.service.bluetoothservice.ServiceCharacteristicType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Title: GetBluetoothServiceCharAction.java 
 * @Description: 获取Service服务之下的Characteristic服务的action
 */
public class GetBluetoothServiceCharAction extends BaseAction {

	@Override
	public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback, final Component comp, final String compPage) {
		super.doAction(container, params, callback, comp, compPage);
		
		// 获取Id, services, 参数均为JSONObject类型，参照格式为：
		// {"id": "peripheral id", "services": ["xxx", "yyy"]}
		String id = params.optString("id");
		JSONArray jsonArray = params.optJSONArray("services");
		// A missing services array gives an empty array, and slots that fail to read keep the
		// empty string set just before.
		String[] services = new String[jsonArray == null ? 0 : jsonArray.length()];

		for (int i = 0; i < services.length; i++) {
			try {
				services[i] = new String();
				services[i] = jsonArray.getString(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// 调用蓝牙中心服务获取Service服务
		boolean isReady = Bluetooth.getInstance().getServiceCharacteristic(id, services, new Bluetooth.OnServiceCharacteristicFoundListener() {
			
			@Override
			public void onServiceCharacteristicFound(ServiceCharacteristicType[] services) {
				// 若services有内容，则加入到JSONObject当中并返回
				if (services != null && services.length > 0) {
					// A service S with characteristics c1 and c2 gives
					// {"S":[{"id":"c1","type":...},{"id":"c2","type":...}]}; a null or empty
					// result gets a success with no payload.
					JSONObject obj = new JSONObject();
					for (ServiceCharacteristicType service : services) {
						JSONArray jsonArray = new JSONArray();
						for (CharacteristicType type : service.getCharacteristicTypes()) {
							JSONObject object = new JSONObject();
							try {
								object.put("id", type.getId());
								object.put("type", type.getType());
								jsonArray.put(object);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						try {
							// A repeated service UUID overwrites the earlier entry, so only the
							// last array for that UUID is kept; a characteristic whose put fails
							// is left out of its array.
							obj.put(service.getServiceUUID(), jsonArray);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					callback.callback(NativeResponse.success(obj));
				} else {
					// services空，直接返回NativeResponse.success()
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
