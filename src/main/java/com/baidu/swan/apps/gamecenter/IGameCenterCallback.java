/*
 * Marker interface that declares no methods.
 */
package com.baidu.swan.apps.gamecenter;

public interface IGameCenterCallback {
}
