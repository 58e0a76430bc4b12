/*
 * Marker interface that declares no methods.
 */
package com.baidu.swan.apps.install;

public interface BundleLoadCallback {
}
