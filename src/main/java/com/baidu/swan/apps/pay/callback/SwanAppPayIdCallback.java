/*
 * Declares an empty callback interface that can serve only as a type marker.
 */
package com.baidu.swan.apps.pay.callback;

public interface SwanAppPayIdCallback {
}
