/*
 * Marker interface with no methods; implementers are recognized by type alone.
 */
package com.baidu.swan.apps.account;

public interface SwanAppAccountStatusChangedListener {
}
