/*
 * Receives the result of a login attempt as one int value.
 */
package com.baidu.swan.apps.account;

public interface OnSwanAppLoginResultListener {
    void onResult(int value);
}
