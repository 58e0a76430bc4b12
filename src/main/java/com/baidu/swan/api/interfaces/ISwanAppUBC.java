/*
 * Marker interface with no methods, implemented by DefaultUBCImpl.
 */
package com.baidu.swan.api.interfaces;

public interface ISwanAppUBC {
}
