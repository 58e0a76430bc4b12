/*
 * Plain holder of a characteristic's id string and an int of property bits, filled through
 * setters.
 */
package com.baidu.hybrid.service.bluetoothservice;

/**
 * A characteristic of a peripheral's service: its UUID and its property flags
 * (BluetoothGattCharacteristic.PROPERTY_*).
 */
public class CharacteristicType {

    private String id;
    /**
     * Bit flags that may be combined; test one with a bitwise and rather than ==.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
