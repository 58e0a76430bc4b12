/*
 * Wraps the Android BLE adapter and one current GATT connection, held in mBluetoothGatt, behind a
 * lazily created singleton. Public methods start an operation such as a scan, connect, service
 * discovery, RSSI read, write or subscription, and store the caller's listener in a field. The
 * GATT callback later routes each result to that listener, but only when the event belongs to the
 * current connection. Subscriptions queue descriptor writes and a characteristic read in
 * pendingGattOperations, and runNextGattOperation issues them one at a time, moved along by the
 * write and read callbacks. Values cross the API as hex strings, converted by bytesToHexString and
 * hexStringToBytes.
 */
package com.baidu.hybrid.service.bluetoothservice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Bluetooth 蓝牙操作类
 */
public class Bluetooth {

    private static final String TAG = "Bluetooth";

    /**
     * Created by getInstance on its first call on a device that supports BLE, and reused
     * afterwards.
     */
    private static Bluetooth instance;
    /**
     * Set only by the constructor on API 18 and above, so most methods check it for null before
     * touching the adapter.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The current connection. Each connectDevice or connectDeviceAsync replaces it, and every
     * id-taking method and GATT callback acts only when the id or event matches it.
     */
    private BluetoothGatt mBluetoothGatt;
    private BluetoothManager mBluetoothManager;
    private Context mContext;
    /**
     * Each listener field holds the one passed most recently, so a later call replaces the earlier
     * listener. The callbacks check for null before using it.
     */
    private OnDataReceiveListener onDataReceiveListener;
    private OnRSSIGottenListener onRSSIGottenListener;
    /**
     * Every GATT opened by this class, keyed by the object's toString. disconnectPeripheral walks
     * it to find connections by device address, including ones that are no longer current.
     */
    private Map<String, Object> mapBluetoothGatt;
    private OnServiceFoundListener onServiceFoundListener;
    private OnDataSentListener onDataSentListener;
    private OnDisconnectListener onDisconnectListener;
    private NewLePeripheralFoundListener newLePeripheralFoundListener;
    private OnConnectListener onConnectListener;
    /**
     * Static and set by subscribeCharacteristic, which uses it to look up the characteristic.
     */
    private static UUID UUID_CHARACTERISTIC;
    /**
     * Descriptor writes and characteristic reads waiting to be issued on the current connection,
     * one at a time.
     */
    private final List<Object> pendingGattOperations = new ArrayList<>();
    /**
     * True while a queued operation has been started and its callback has not yet arrived. It is
     * read and written only under the pendingGattOperations lock.
     */
    private boolean gattOperationPending;

    /** 获取单例 */
    public static Bluetooth getInstance() {
        if (isSupportBle()) {
            if (instance == null) {
                instance = new Bluetooth();
            }
        } else {
            return null;
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to build it. On unsupported API levels every field
     * stays null.
     */
    private Bluetooth() {
        if (isSupportBle()) {
            mContext = DcpsEnv.getContext();
            mBluetoothManager = (BluetoothManager)mContext.getSystemService(Context
                    .BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            mapBluetoothGatt = new HashMap<>();
        }
    }

    /**
     * 搜索蓝牙设备的广播事件
     *
     * @param leScanCallback 搜索结果的回调
     */
    public void setLeScanCallback(BluetoothAdapter.LeScanCallback leScanCallback) {
        // Starts an LE scan that reports to the given callback, and does nothing when BLE or the
        // adapter is missing.
        if (isSupportBle()) {
            if (null != mBluetoothAdapter) {
                mBluetoothAdapter.startLeScan(leScanCallback);
            }
        }

    }

    /**
     * 连接蓝牙设备
     *
     * @param address 设备的地址
     * @return 是否连接成功
     */
    public boolean connectDevice(String address) {
        if (isSupportBle()) {
            if (mBluetoothAdapter != null) {
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

                // With autoConnect false this asks for a direct connection. A non-null return only
                // means the request was made; success or failure arrives later in
                // onConnectionStateChange.
                mBluetoothGatt = device.connectGatt(mContext, false, bluetoothGattCallback);
                if (mBluetoothGatt != null) {
                    // Recorded so disconnectPeripheral can still reach this connection after a
                    // later connect replaces mBluetoothGatt.
                    mapBluetoothGatt.put(mBluetoothGatt.toString(), mBluetoothGatt);
                    return true;
                } else {
                    return false;
                }

            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 在主线程中异步连接蓝牙设备
     *
     * @param address 设备的地址
     * @return 始终返回false
     */
    public boolean connectDeviceAsync(final String address) {
        // Does the same work as connectDevice, but posted to the main looper, so the caller learns
        // the outcome only through the GATT callbacks.
        if (isSupportBle()) {
            if (mBluetoothAdapter != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

                        mBluetoothGatt = device.connectGatt(mContext, false,
                                bluetoothGattCallback);
                        if (mBluetoothGatt != null) {
                            mapBluetoothGatt.put(mBluetoothGatt.toString(),
                                    mBluetoothGatt);
                        }
                    }
                });
            }
        }
        return false;

    }

    /**
     * 判断是否支持BLE
     *
     * @return 是否支持BLE
     */
    public static boolean isSupportBle() {
        // BLE GATT APIs exist from API 18 onward, and every BLE entry point here checks this
        // first.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * 开启蓝牙
     *
     * @return 命令是否发送, 不能以此判断操作成功与否
     */
    public boolean startBlueTooth() {
        if (mBluetoothAdapter != null) {
            // enable() only asks the system to turn the radio on. The adapter becomes usable
            // later, so getState can still report 0 right after this returns true.
            mBluetoothAdapter.enable();
            return true;
        }
        return false;
    }

    /**
     * 获取蓝牙状态
     *
     * @return 蓝牙状态
     */
    public int getState() {
        // Maps the adapter state to 1 when it is on and 0 otherwise, including when there is no
        // adapter.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            return 1; // 蓝牙已开启
        }
        return 0; // 蓝牙已关闭
    }

    /**
     * 关闭蓝牙
     *
     * @return 是否能关闭
     */
    public boolean stopBlueTooth() {
        // Disables the radio only when it is currently on, and also closes the current connection.
        // It returns true in every case.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.disable();
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
            }
        }
        return true;
    }

    /**
     * 扫描蓝牙设备, 到时后自动停止扫描
     *
     * @return 始终返回true
     */
    public boolean scanLePeripheral(NewLePeripheralFoundListener newLePeripheralFoundListener,
                                    int secondToScan) {
        // Stored before the scan starts, because leScanCallback forwards every result to this
        // field.
        this.newLePeripheralFoundListener = newLePeripheralFoundListener;
        setLeScanCallback(leScanCallback);
        // A Handler with no argument binds to the calling thread's Looper, so the caller must be
        // on a Looper thread. For example, secondToScan 5 stops the scan after 5000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                stopScanLePeripheral();
            }

        }, secondToScan * 1000);
        return true;
    }

    /**
     * 停止扫描蓝牙设备
     */
    public boolean stopScanLePeripheral() {
        if (isSupportBle()) {
            if (mBluetoothAdapter != null) {
                // stopLeScan must receive the same callback instance the scan was started with,
                // which is why leScanCallback is a single field shared with scanLePeripheral.
                mBluetoothAdapter.stopLeScan(leScanCallback);
                return true;
            }
        }
        return false;
    }

    /**
     * 连接蓝牙外设
     *
     * @param id                 id
     * @param onConnectListener1 连接状态的回调
     */
    public void connectPeripheral(String id, OnConnectListener onConnectListener1) {
        // Set before connecting so onConnectionStateChange has a listener to report to when the
        // result arrives.
        onConnectListener = onConnectListener1;

        connectDevice(id);
    }

    /**
     * 断开蓝牙外设
     *
     * @param id id
     * @return 是否可以断开
     */
    public boolean disconnectPeripheral(final String id) {
        // Posted to the main looper, so it returns true before any connection is closed. Every
        // recorded GATT whose device address equals id is disconnected and closed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, Object> entry : mapBluetoothGatt.entrySet()) {
                    BluetoothGatt mGatt = (BluetoothGatt) entry.getValue();
                    if (mGatt != null && !TextUtils.isEmpty(id) && id.equals(mGatt.getDevice().
                            getAddress())) {
                        mGatt.disconnect();
                        mGatt.close();
                    }
                }
            }
        });

        return true;
    }

    /**
     * 获取外设所有的service
     *
     * @param id                    id
     * @param onServiceFoundListener 返回所有service的回调
     * @return 是否可以获取
     */
    public boolean getPeripheralService(String id, String[] serviceUUIDs,
                                        OnServiceFoundListener onServiceFoundListener) {
        // Works only on the current connection, and the id must be that connection's device
        // address.
        if (TextUtils.isEmpty(id) || (mBluetoothGatt == null ||
                !id.equals(mBluetoothGatt.getDevice().getAddress()))) {
            return false;
        }
        this.onServiceFoundListener = onServiceFoundListener;
        // Discovery runs asynchronously, and the UUID list reaches the listener from
        // onServicesDiscovered. The serviceUUIDs argument is not used here.
        mBluetoothGatt.discoverServices();
        return true;
    }

    /**
     * 获取Service包含的所有Characteristic, 包括其属性
     *
     * @param id                  id
     * @param onCharacteristicFoundListener 返回Service和它包含的所有Characteristic的回调
     * @return 是否可以获取
     */
    public boolean getServiceCharacteristic(String id, String[] serviceUUIDs,
                                            OnServiceCharacteristicFoundListener onCharacteristicFoundListener) {
        // Reads services that were already discovered on the current connection, so
        // getPeripheralService must have completed first. The listener is then called
        // synchronously.
        if (mBluetoothGatt == null || !id.equals(mBluetoothGatt.getDevice().getAddress())) {
            return false;
        }

        // When nothing has been discovered this empty array is what reaches the listener.
        ServiceCharacteristicType[] serviceCharTypes = new ServiceCharacteristicType[]{};
        if (serviceUUIDs != null && serviceUUIDs.length != 0) {

            // 如果指定了动态服务UUID，则只获取该动态服务UUID包括的Charatracteristic
            serviceCharTypes = new ServiceCharacteristicType[serviceUUIDs.length];
            // UUID.fromString throws IllegalArgumentException on a malformed string. If any
            // requested service is missing, for example the second of two, the method returns
            // false and the listener is never called.
            for (int i = 0; i < serviceUUIDs.length; i++) {
                UUID serviceUuid = UUID.fromString(serviceUUIDs[i]);
                BluetoothGattService gattService = mBluetoothGatt.getService(serviceUuid);
                if (gattService == null) {
                    return false;
                }
                List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
                serviceCharTypes[i] = new ServiceCharacteristicType();
                CharacteristicType[] characteristicTypes = new CharacteristicType[characteristics.
                        size()];
                int counter = 0;
                for (BluetoothGattCharacteristic mCharacteristic : characteristics) {

                    String uuid = TextUtils.isEmpty(mCharacteristic.getUuid().toString()) ? ""
                            : mCharacteristic.getUuid().toString();
                    CharacteristicType oneType = new CharacteristicType();
                    oneType.setId(uuid);
                    // The type is the raw property bitmask. For example, a readable characteristic
                    // that can notify gives PROPERTY_READ 0x02 | PROPERTY_NOTIFY 0x10 = 0x12.
                    oneType.setType(mCharacteristic.getProperties());
                    characteristicTypes[counter] = oneType;
                    counter++;
                }
                // Echoes the caller's string rather than the normalised UUID, so the listener sees
                // the same text it was asked for.
                serviceCharTypes[i].setServiceUUID(serviceUUIDs[i]);
                serviceCharTypes[i].setCharacteristicTypes(characteristicTypes);
            }

        } else {

            // 如果没有指定动态服务UUID，则获取所有动态服务，以及其包括的Characteristic
            int servicesNum = mBluetoothGatt.getServices().size();
            if (servicesNum > 0) {
                serviceCharTypes = new ServiceCharacteristicType[servicesNum];
                int counter = 0;
                for (BluetoothGattService service : mBluetoothGatt.getServices()) {
                    List<BluetoothGattCharacteristic> characteristics = service.
                            getCharacteristics();
                    CharacteristicType[] characteristicTypes = new CharacteristicType[characteristics.
                            size()];
                    int counter2 = 0;
                    for (BluetoothGattCharacteristic mCharacteristic : characteristics) {
                        String uuid = TextUtils.isEmpty(mCharacteristic.getUuid().toString()) ? ""
                                : mCharacteristic.getUuid().toString();
                        CharacteristicType oneType = new CharacteristicType();
                        //记录每一个特征符的ID
                        oneType.setId(uuid);
                        //记录每一个特征符的类型
                        oneType.setType(mCharacteristic.getProperties());
                        characteristicTypes[counter2] = oneType;
                        counter2++;
                    }
                    serviceCharTypes[counter] = new ServiceCharacteristicType();
                    //记录每一个动态服务的ID
                    serviceCharTypes[counter].setServiceUUID(service.getUuid().toString());
                    serviceCharTypes[counter].setCharacteristicTypes(characteristicTypes);
                    counter++;
                }
            }
        }
        // Called on the caller's thread before the method returns true.
        onCharacteristicFoundListener.onServiceCharacteristicFound(serviceCharTypes);
        return true;
    }

    /**
     * 订阅某个动态服务的Characteristic是否变化
     *
     * @param id                           id
     * @param characteristicUuid           需要订阅的Characteristic的UUID
     * @param serviceUuid                  该Characteristic所属Service的UUID
     * @param subscribe                    true为订阅，false为取消订阅
     * @param onSubscribeCharacteristicListener 返回该Charatracter是否订阅成功的回调
     * @return 始终返回true
     */
    public boolean subscribeCharacteristic(String id, String characteristicUuid, String serviceUuid,
                                           boolean subscribe,
                                           OnSubscribeCharacteristicListener onSubscribeCharacteristicListener) {
        // Returns true on every path, so the outcome is known only through the listener. When
        // there is no matching connection the listener is never called.
        boolean subscribeState = false;
        if (isSupportBle()) {
            if (mBluetoothGatt == null || !id.equals(mBluetoothGatt.getDevice().getAddress())) {
                return true;
            }
            UUID uuid_SERVICE = UUID.fromString(serviceUuid);

            // Stored statically for the characteristic lookup below.
            UUID_CHARACTERISTIC = UUID.fromString(characteristicUuid);

            // Looks the service up in the discovered services. A missing service is reported as
            // false.
            BluetoothGattService service = mBluetoothGatt.getService(uuid_SERVICE);
            if (service == null) {
                onSubscribeCharacteristicListener.onSubscribeCharacteristicStateChanged(false);
                return true;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_CHARACTERISTIC);
            List<BluetoothGattDescriptor> gd = characteristic.getDescriptors();
            // Enqueues a write of every descriptor, then one read of the characteristic, under the
            // same lock runNextGattOperation takes. The runner is started only when nothing is
            // outstanding; otherwise the callback chain picks up the new entries.
            synchronized (pendingGattOperations) {
                for (BluetoothGattDescriptor bluetoothGattDescriptor : gd) {
                    bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    pendingGattOperations.add(bluetoothGattDescriptor);
                }
                // Only turns notification on or off on the local stack; the remote side learns
                // through the queued descriptor writes. This return value is what the listener
                // receives.
                subscribeState = mBluetoothGatt.setCharacteristicNotification(characteristic, subscribe);
                // Queues an initial read after the descriptor writes. The value arrives in
                // onCharacteristicRead.
                pendingGattOperations.add(characteristic);
                if (!gattOperationPending) {
                    // Java monitors are reentrant, so runNextGattOperation can take the
                    // pendingGattOperations lock again while this block holds it.
                    runNextGattOperation(mBluetoothGatt);
                }
            }
            // Fires right away with the local result, before any queued descriptor write has
            // completed.
            onSubscribeCharacteristicListener.onSubscribeCharacteristicStateChanged(subscribeState);
        }

        return true;
    }

    /**
     * 向目标Characteristic发送数据
     *
     * @param id                根据设备id获取对应的bluetoothGatt
     * @param characteristicUuid 目标发送Characteristic的UUID
     * @param data               发送的数据
     * @param onDataSentListener1  返回数据是否发送成功的回调
     * @return 找不到Service或Characteristic时返回false, 否则返回true
     */
    public boolean sendData(String id, String characteristicUuid, String serviceUuid, String data,
                            OnDataSentListener onDataSentListener1) {
        if (isSupportBle()) {
            BluetoothGatt mGatt = null;
            // Returns true without writing when there is no matching connection or the
            // characteristic UUID is empty. It returns false only when the service or
            // characteristic is not found.
            if (mBluetoothGatt == null || !id.equals(mBluetoothGatt.getDevice().getAddress())) {
                return true;
            }
            mGatt = mBluetoothGatt;
            if (TextUtils.isEmpty(characteristicUuid)) {
                return true;
            }

            onDataSentListener = onDataSentListener1;
            UUID characteristic_uuid = UUID.fromString(characteristicUuid);
            UUID service_uuid = UUID.fromString(serviceUuid);
            BluetoothGattService mService = mGatt.getService(service_uuid);
            BluetoothGattCharacteristic mCharacteristic = mService == null ? null
                    : mService.getCharacteristic(characteristic_uuid);
            if (mCharacteristic == null) {
                return false;
            }
            // The data must be hex text. For example, "0a1F" becomes bytes 0x0A and 0x1F.
            byte[] bytes = hexStringToBytes(data);
            mCharacteristic.setValue(bytes);
            // The write runs asynchronously and completes in onCharacteristicWrite, which calls
            // onDataSentListener.
            mGatt.writeCharacteristic(mCharacteristic);
        }
        return true;
    }

    /**
     * 接收某个Characteristic返回的数据
     *
     * @param onDataReceiveListener1 监听接收数据的回调
     * @return 是否可以接收数据
     */
    public boolean receiveData(OnDataReceiveListener onDataReceiveListener1) {
        // Only registers the listener. Values reach it from both onCharacteristicRead and
        // onCharacteristicChanged on the current connection.
        onDataReceiveListener = onDataReceiveListener1;

        return true;
    }

    /**
     * 读取当前蓝牙设备的信号强度
     *
     * @param id                  id
     * @param onRSSIGottenListener 获取蓝牙设备的RSSI的回调
     * @return 始终返回true
     */
    public boolean getPeripheralRSSI(String id,
                                     OnRSSIGottenListener onRSSIGottenListener) {
        // Same connection check as getPeripheralService, but returns true even when nothing is
        // read.
        if (TextUtils.isEmpty(id) || (mBluetoothGatt == null ||
                !id.equals(mBluetoothGatt.getDevice().getAddress()))) {
            return true;
        }
        this.onRSSIGottenListener = onRSSIGottenListener;
        // The value comes back asynchronously in onReadRemoteRssi.
        mBluetoothGatt.readRemoteRssi();

        return true;
    }

    /**
     * 监听断开连接
     *
     * @param onDisconnectListener1 断开连接的回调
     * @return 操作是否成功
     */
    public boolean listenDisconnect(OnDisconnectListener onDisconnectListener1) {
        // Fired from onConnectionStateChange for a clean disconnect and also for any non-success
        // status.
        onDisconnectListener = onDisconnectListener1;

        return true;
    }

    /**
     * byte[]转字符串
     *
     * @param src byte[]
     * @return 字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty array gives null, so listeners can receive a null value.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xff turns a signed byte such as -1 into 255. Single digits get a
            // leading zero, so bytes {0x0A, 0xFF} become "0aff".
            int v = src[i] & 0xff;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 字符串转byte[]
     *
     * @param hexString 字符串
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets lowercase input match the table in charToByte. Each pair of characters
        // makes one byte, high nibble first.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte)(charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        // Returns the character's position in the table. For example, 'A' gives 10 and '7' gives
        // 7.
        return (byte)"0123456789ABCDEF".indexOf(c);
    }

    /**
     * Issues the next queued GATT operation, since only one may be pending on a connection.
     */
    private void runNextGattOperation(BluetoothGatt gatt) {
        // Takes entries from the head in FIFO order: a descriptor becomes writeDescriptor and
        // anything else becomes readCharacteristic. An entry that fails to start is dropped and
        // the next is tried. The flag is set on the first one that starts and cleared when the
        // queue runs dry.
        synchronized (pendingGattOperations) {
            while (!pendingGattOperations.isEmpty()) {
                Object operation = pendingGattOperations.remove(0);
                boolean started = operation instanceof BluetoothGattDescriptor
                        ? gatt.writeDescriptor((BluetoothGattDescriptor) operation)
                        : gatt.readCharacteristic((BluetoothGattCharacteristic) operation);
                if (started) {
                    gattOperationPending = true;
                    return;
                }
            }
            gattOperationPending = false;
        }
    }

    /**
     * GATT事件回调
     **/
    private BluetoothGattCallback bluetoothGattCallback = new
            BluetoothGattCallback() {

                //连接状态改变时的回调
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    // Any state change on the current connection drops queued work, so operations
                    // from an old session are never issued on a new one.
                    if (gatt == mBluetoothGatt) {
                        synchronized (pendingGattOperations) {
                            pendingGattOperations.clear();
                            gattOperationPending = false;
                        }
                    }
                    // Any non-success status is reported as a failed connect and a disconnect,
                    // whatever newState is.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Connect and disconnect listeners fire only for the current connection;
                        // events from replaced connections are ignored.
                        if (newState == BluetoothProfile.STATE_CONNECTED) {
                            if (onConnectListener != null) {
                                if (mBluetoothGatt != null && mBluetoothGatt == gatt) {
                                    onConnectListener.onConnectChanged(true);

                                }
                            }
                        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            if (onDisconnectListener != null) {
                                if (mBluetoothGatt != null &&
                                        (mBluetoothGatt.getDevice().getAddress()) != null &&
                                        mBluetoothGatt == gatt) {
                                    onDisconnectListener.onDisconnect(mBluetoothGatt.getDevice().
                                            getAddress());
                                }
                            }
                        }
                    } else {
                        if (onConnectListener != null && mBluetoothGatt == gatt) {
                            onConnectListener.onConnectChanged(false);
                        }
                        if (onDisconnectListener != null) {
                            if (mBluetoothGatt != null &&
                                    (mBluetoothGatt.getDevice().getAddress()) != null && mBluetoothGatt == gatt) {
                                onDisconnectListener.onDisconnect(mBluetoothGatt.getDevice().
                                        getAddress());
                            }
                        }
                    }
                }

                //当设备是否找到服务时，会回调该函数
                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {

                    // Matches by device address rather than by object identity, and lists the
                    // services of mBluetoothGatt.
                    if (mBluetoothGatt != null &&
                            gatt.getDevice().getAddress().equals(mBluetoothGatt.getDevice().
                                    getAddress())) {
                        if (onServiceFoundListener != null) {
                            List<String> services = new ArrayList<String>();
                            for (BluetoothGattService service : mBluetoothGatt.getServices()) {
                                services.add(service.getUuid().toString());
                            }
                            onServiceFoundListener.onServiceFound(services);
                        }
                    }

                }

                //读Characteristic时的回调, 会返回读到的数据
                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic
                        characteristic, int status) {
                    if (mBluetoothGatt != null && mBluetoothGatt == gatt) {
                        if (onDataReceiveListener != null) {
                            // Reports the UUID of the characteristic that was read along with the
                            // value as lowercase hex.
                            onDataReceiveListener.onDataReceived(mBluetoothGatt.getDevice().
                                    getAddress(), characteristic.getUuid().toString(), bytesToHexString(
                                    characteristic
                                            .getValue()));
                        }
                        // Moves the queue along whatever the read status, so the subscribe
                        // sequence continues even after a failed read.
                        runNextGattOperation(gatt);
                    }
                }

                //写Descriptor时的回调, 接着执行下一个排队的操作
                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor
                        descriptor, int status) {
                    if (mBluetoothGatt != null && mBluetoothGatt == gatt) {
                        // Called once each queued descriptor write finishes, which issues the next
                        // write or the final read.
                        runNextGattOperation(gatt);
                    }
                }

                //读RSSI时的回调
                @Override
                public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                    // Delivers the value requested by getPeripheralRSSI. Status is not passed to
                    // the listener.
                    if (mBluetoothGatt != null && mBluetoothGatt == gatt) {
                        if (onRSSIGottenListener != null) {
                            onRSSIGottenListener.onRSSIGot(rssi);
                        }
                    }
                }

                //写Characteristic的时回调, 说明该Characteristic是否发送成功
                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic
                        characteristic, int status) {
                    // 写数据回调 或 发送时的回调
                    if (mBluetoothGatt != null && mBluetoothGatt == gatt) {
                        // Fires for every write completion on the current connection, and the
                        // status is not passed on.
                        if (onDataSentListener != null) {
                            onDataSentListener.onDataSent(gatt.getDevice().getAddress(),
                                    characteristic.
                                            getUuid().
                                            toString());
                        }
                    }
                }

                //Characteristic改变时的回调, 会返回改变后的Characteristic和数据
                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt,
                                                    BluetoothGattCharacteristic characteristic) {
                    //characteristic改变后回调，也可以接收数据
                    if (mBluetoothGatt != null && mBluetoothGatt == gatt) {
                        // Same routing as onCharacteristicRead: the UUID is the one that changed.
                        if (onDataReceiveListener != null) {
                            // Notifications are not queued operations, so unlike
                            // onCharacteristicRead this does not move the queue along.
                            onDataReceiveListener.onDataReceived(mBluetoothGatt.getDevice().
                                    getAddress(), characteristic.getUuid().toString(), bytesToHexString(
                                    characteristic
                                            .getValue()));
                        }
                    }
                }

            };

    //搜索蓝牙设备广播事件的回调
    BluetoothAdapter.LeScanCallback leScanCallback = new
            BluetoothAdapter.LeScanCallback() {
                // Every advertisement seen is forwarded, so the same device can be reported many
                // times. It relies on scanLePeripheral having stored the listener first.
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    //蓝牙设备扫描回调
                    Peripheral peripheral = new Peripheral(device.getName(), 0,
                            device.getAddress());
                    newLePeripheralFoundListener.onNewLePeripheralFound(peripheral, scanRecord,
                            rssi);
                }
            };

    /**
     * Receives true when the current connection connects, and false when a state change on it
     * reports a non-success status.
     */
    public interface OnConnectListener {
        /**
         * 连接回调
         *
         * @param isSuccess 是否连接成功
         */
        void onConnectChanged(boolean isSuccess);
    }

    public interface NewLePeripheralFoundListener {
        /**
         * 每个发现的蓝牙设备的回调
         *
         * @param mPeripheral 蓝牙设备的信息
         * @param scanRecord  扫描广播数据
         * @param rssi        信号强度
         */
        void onNewLePeripheralFound(Peripheral mPeripheral, byte[] scanRecord, int rssi);
    }

    public interface OnServiceFoundListener {
        /**
         * 发现设备的所有Service时的回调
         *
         * @param services 目标设备的所有Service
         */
        void onServiceFound(List<String> services);
    }

    public interface OnServiceCharacteristicFoundListener {
        /**
         * 获取到Service所包含的Characteristic时的回调
         *
         * @param ds Service的UUID和所包含的所有Characteristic
         */
        void onServiceCharacteristicFound(ServiceCharacteristicType[] ds);
    }

    public interface OnSubscribeCharacteristicListener {
        /**
         * 订阅某个动态服务的Characteristic是否变化
         *
         * @param subscribed 是否设置成功
         */
        void onSubscribeCharacteristicStateChanged(boolean subscribed);
    }

    /**
     * Called from onCharacteristicWrite with the device address and the written characteristic's
     * UUID.
     */
    public interface OnDataSentListener {
        /**
         * 某个Characteristic的数据是否发送成功
         *
         * @param id             蓝牙设备的地址
         * @param characteristic 某个Characteristic的UUID
         */
        void onDataSent(String id, String characteristic);
    }

    /**
     * The value is lowercase hex, or null when the characteristic value is empty.
     */
    public interface OnDataReceiveListener {
        /**
         * 接收目标Characteristic的数据
         *
         * @param id           蓝牙设备的地址
         * @param characteristic 某个Characteristic的UUID
         * @param value        某个Characteristic对应的数据
         */
        void onDataReceived(String id, String characteristic, String value);
    }

    public interface OnRSSIGottenListener {
        /**
         * 获取蓝牙设备的RSSI
         *
         * @param rssi 蓝牙设备的RSSI
         */
        void onRSSIGot(int rssi);
    }

    /**
     * Receives the current connection's device address when it disconnects cleanly or a state
     * change reports failure.
     */
    public interface OnDisconnectListener {
        /**
         * 设备是否已断开连接
         *
         * @param id 设备的地址
         */
        void onDisconnect(String id);
    }
}
