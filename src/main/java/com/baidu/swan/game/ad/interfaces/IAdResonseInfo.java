/*
 * Declares no methods, so it serves only as a type that classes can implement.
 */
package com.baidu.swan.game.ad.interfaces;

public interface IAdResonseInfo {
}
