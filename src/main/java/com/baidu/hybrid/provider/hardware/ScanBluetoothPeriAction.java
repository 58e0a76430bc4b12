/*
 * Starts a Bluetooth LE scan through the Bluetooth singleton with the timeout parameter and
 * reports each peripheral found as a separate success response. Each response nests the
 * peripheral's name, state and id, the raw scan record as a hex string, and the RSSI.
 */
package com.baidu.hybrid.provider.hardware;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.bluetoothservice.Bluetooth;
import com.baidu.hybrid.service.bluetoothservice.Peripheral;

import org.json.JSONObject;

/** 
 * @Title: ScanBluetoothPeriAction.java 
 * @Description: 扫描蓝牙可用外围设备
 */
public class ScanBluetoothPeriAction extends BaseAction {

	@Override
	public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback, final Component comp, final String compPage) {
		super.doAction(container, params, callback, comp, compPage);

		// A missing timeout becomes 0, the optInt default.
		int timeout = params.optInt("timeout");
		// 调用Bluetooth中心服务在timeout时间内进行蓝牙扫描，并获得结果
		Bluetooth.getInstance().scanLePeripheral(new Bluetooth.NewLePeripheralFoundListener() {
			@Override
			public void onNewLePeripheralFound(final Peripheral peripheral, final byte[] scanRecord, final int RSSI) {
				
				JSONObject resultJson = new JSONObject();
				JSONObject peripheralJson = new JSONObject();
				JSONObject advertisementJson = new JSONObject();
				try {
					peripheralJson.put("name", peripheral.getName());
					peripheralJson.put("state", peripheral.getState());
					peripheralJson.put("id", peripheral.getId());
					advertisementJson.put("scanRecord", Bluetooth.bytesToHexString(scanRecord));
					resultJson.put("peripheral", peripheralJson);
					resultJson.put("advertisementData", advertisementJson);
					// Example payload:
					// {"peripheral":{"name":...,"state":...,"id":...},"advertisementData":{"scanRecord":"<hex>"},"RSSI":-70}.
					resultJson.put("RSSI", RSSI);
					
					callback.callback(NativeResponse.success(resultJson));
				} catch (Exception e) {
					e.printStackTrace();
					callback.callback(NativeResponse.fail());
				}
			}
		}, timeout);
	}

	@Override
	public boolean needStatRunloop() {
		return false;
	}
}
