/*
 * Declares no methods, so it works only as a type that classes implement.
 */
package com.baidu.swan.menu;

public interface DismissCallback {
}
