/*
 * Creates one SwanAppZidManager on the first getInstance call and keeps returning it.
 * Synchronization prevents two from being built at once.
 */
package com.baidu.newbridge.swan.empty;

public class SwanAppZidManager_Factory {
    private SwanAppZidManager_Factory() {
    }

    private volatile static SwanAppZidManager instance = null;

    public synchronized static SwanAppZidManager getInstance() {
        if (instance == null) {
            instance = new SwanAppZidManager();
        }
        return instance;
    }
}
