/*
 * Marker interface that declares no methods.
 */
package com.baidu.swan.apps.env;

public interface IPurger {
}
