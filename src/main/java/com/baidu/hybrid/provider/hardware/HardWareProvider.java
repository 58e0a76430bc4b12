package com.baidu.hybrid.provider.hardware;

import com.baidu.hybrid.provider.ActionProvider;

/**
 * Native&Javascript桥处理类，处理扫码、WiFi和蓝牙等硬件相关桥.
 */
public class HardWareProvider extends ActionProvider {

    public HardWareProvider() {
        addAction("scanQRCode", ScanQRCodeAction.class);
        addAction("getWifiAround", GetWifiAroundAction.class);
        addAction("scanBluetoothPeri", ScanBluetoothPeriAction.class);
        addAction("connectBluetoothPeri", ConnectBluetoothPeriAction.class);
        addAction("getBluetoothPeriRSSI", GetBluetoothPeriRSSIAction.class);
        addAction("getBluetoothPeriService", GetBluetoothPeriServiceAction.class);
        addAction("getBluetoothServiceChar", GetBluetoothServiceCharAction.class);
        addAction("subscribeBluetoothChar", SubscribeBluetoothCharAction.class);
        addAction("receiveDatafromBluetooth", ReceiveDatafromBluetoothAction.class);
        addAction("sendDatatoBluetooth", SendDatatoBluetoothAction.class);
        addAction("listenDisconnect", ListenDisconnectAction.class);
    }
}
