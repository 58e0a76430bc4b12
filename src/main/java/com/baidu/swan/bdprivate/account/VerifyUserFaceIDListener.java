/*
 * Declares no methods, so it serves only as a type for passing listeners.
 */
package com.baidu.swan.bdprivate.account;

public interface VerifyUserFaceIDListener {
}
