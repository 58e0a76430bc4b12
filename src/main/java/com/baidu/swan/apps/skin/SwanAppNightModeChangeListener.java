/*
 * Declares no methods; it serves only as a listener type.
 */
package com.baidu.swan.apps.skin;

public interface SwanAppNightModeChangeListener {
}
