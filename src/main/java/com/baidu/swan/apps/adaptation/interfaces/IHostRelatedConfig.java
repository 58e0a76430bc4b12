/*
 * Contract exposing one boolean: whether host-related behavior is enabled.
 */
package com.baidu.swan.apps.adaptation.interfaces;

public interface IHostRelatedConfig {

    boolean isHostRelatedEnabled();
}
