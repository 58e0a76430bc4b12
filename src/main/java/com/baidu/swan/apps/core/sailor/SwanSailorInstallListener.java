/*
 * Contains no methods; implementing it requires no code at all.
 */
package com.baidu.swan.apps.core.sailor;

public interface SwanSailorInstallListener {
}
