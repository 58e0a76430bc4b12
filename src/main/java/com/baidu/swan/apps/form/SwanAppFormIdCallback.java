/*
 * Marker interface that declares no methods.
 */
package com.baidu.swan.apps.form;

public interface SwanAppFormIdCallback {
}
