/*
 * Declares no members, so it only serves as a type.
 */
package com.baidu.swan.apps.core.prefetch.image.fresco;

public interface ISwanAppImageRequestWrapper {
}
