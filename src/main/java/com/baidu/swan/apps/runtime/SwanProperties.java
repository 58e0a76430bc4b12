/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.baidu.swan.apps.runtime;

public interface SwanProperties {
}
