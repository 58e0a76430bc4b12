/*
 * Three plugin kinds as plain constants: H5, REACT and NATIVE.
 */
package com.baidu.cid.plugin.sdk.platform;

public enum PluginType {

    H5, REACT, NATIVE;

}
