/*
 * Declares no methods and serves only as a type.
 */
package com.baidu.swan.apps.adaptation.game.interfaces;

public interface ISwanGameAntiAddictionManager {
}
