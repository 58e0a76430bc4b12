/*
 * Immutable value for a scanned peripheral; all three fields are set once in the constructor and
 * have only getters.
 */
package com.baidu.hybrid.service.bluetoothservice;

/**
 * A Bluetooth LE peripheral found by a scan: its name, connection state (0 when found) and
 * address, which serves as its id.
 */
public class Peripheral {

    private final String name;
    private final int state;
    /**
     * The device address, used as the id to find this peripheral again.
     */
    private final String id;

    public Peripheral(String name, int state, String id) {
        this.name = name;
        this.state = state;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getId() {
        return id;
    }
}
