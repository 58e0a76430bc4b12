/*
 * Pairs a service UUID string with the characteristic entries found in it.
 * Bluetooth.getServiceCharacteristic builds these and passes them to its listener.
 */
package com.baidu.hybrid.service.bluetoothservice;

public class ServiceCharacteristicType {

    /**
     * Holds one entry per characteristic, in the order the service listed them.
     */
    CharacteristicType[] characteristicTypes;
    String serviceUUID;

    public ServiceCharacteristicType(CharacteristicType[] types) {
        characteristicTypes = types;
    }

    public ServiceCharacteristicType() {
    }

    public CharacteristicType[] getCharacteristicTypes() {
        return characteristicTypes;
    }

    public void setCharacteristicTypes(CharacteristicType[] characteristicTypes) {
        this.characteristicTypes = characteristicTypes;
    }

    public String getServiceUUID() {
        return serviceUUID;
    }

    public void setServiceUUID(String serviceUUID) {
        this.serviceUUID = serviceUUID;
    }
}
