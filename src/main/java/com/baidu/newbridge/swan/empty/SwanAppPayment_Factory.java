/*
 * Provides one SwanAppPayment, made on the first getInstance call and reused afterwards. The
 * method lock guards the null check.
 */
package com.baidu.newbridge.swan.empty;

public class SwanAppPayment_Factory {
    private SwanAppPayment_Factory() {
    }

    private volatile static SwanAppPayment instance = null;

    public synchronized static SwanAppPayment getInstance() {
        if (instance == null) {
            instance = new SwanAppPayment();
        }
        return instance;
    }
}
