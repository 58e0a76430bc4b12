/*
 * Lazily creates one SwanAppScanCode and returns that same object on every later getInstance call,
 * synchronized against concurrent first calls.
 */
package com.baidu.newbridge.swan.empty;

public class SwanAppScanCode_Factory {
    private SwanAppScanCode_Factory() {
    }

    private volatile static SwanAppScanCode instance = null;

    public synchronized static SwanAppScanCode getInstance() {
        if (instance == null) {
            instance = new SwanAppScanCode();
        }
        return instance;
    }
}
