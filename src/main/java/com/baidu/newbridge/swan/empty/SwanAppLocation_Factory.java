/*
 * Lazily builds one SwanAppLocation on the first getInstance call and returns it afterwards. The
 * method lock stops concurrent first calls from creating two.
 */
package com.baidu.newbridge.swan.empty;

public class SwanAppLocation_Factory {
    private SwanAppLocation_Factory() {
    }

    private volatile static SwanAppLocation instance = null;

    public synchronized static SwanAppLocation getInstance() {
        if (instance == null) {
            instance = new SwanAppLocation();
        }
        return instance;
    }
}
