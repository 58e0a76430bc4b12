/*
 * Hands out one shared account adapter, creating it on the first getInstance call and returning
 * that same object to every later caller.
 */
package com.baidu.newbridge.swan.empty;

public class SwanAppAccountImpl_Factory {
    private SwanAppAccountImpl_Factory() {
    }

    private volatile static SwanAppAccountImpl instance = null;

    /**
     * The method-level lock makes the null check and the creation atomic, so concurrent first
     * calls still yield a single instance.
     */
    public synchronized static SwanAppAccountImpl getInstance() {
        if (instance == null) {
            instance = new SwanAppAccountImpl();
        }
        return instance;
    }
}
