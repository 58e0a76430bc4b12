/*
 * Keeps a single SwanAppMap, created on the first getInstance call and shared with every later
 * caller under the method lock.
 */
package com.baidu.newbridge.swan.empty;

public class SwanAppMap_Factory {
    private SwanAppMap_Factory() {
    }

    private volatile static SwanAppMap instance = null;

    public synchronized static SwanAppMap getInstance() {
        if (instance == null) {
            instance = new SwanAppMap();
        }
        return instance;
    }
}
