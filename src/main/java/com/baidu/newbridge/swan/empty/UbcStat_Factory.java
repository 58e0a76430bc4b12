/*
 * Shares one UbcStat, built on the first getInstance call and returned to all later callers.
 */
package com.baidu.newbridge.swan.empty;

public class UbcStat_Factory {
    private UbcStat_Factory() {
    }

    private volatile static UbcStat instance = null;

    public synchronized static UbcStat getInstance() {
        if (instance == null) {
            instance = new UbcStat();
        }
        return instance;
    }
}
