/*
 * Returns a single SwanAppSocialShare, created the first time getInstance runs. The method lock
 * makes concurrent first calls share one object.
 */
package com.baidu.newbridge.swan.empty;

public class SwanAppSocialShare_Factory {
    private SwanAppSocialShare_Factory() {
    }

    private volatile static SwanAppSocialShare instance = null;

    public synchronized static SwanAppSocialShare getInstance() {
        if (instance == null) {
            instance = new SwanAppSocialShare();
        }
        return instance;
    }
}
