/*
 * An empty interface: it declares nothing an implementer must provide.
 */
package com.baidu.swan.apps.core.pms;

public interface UpdateCoreCallback {
}
