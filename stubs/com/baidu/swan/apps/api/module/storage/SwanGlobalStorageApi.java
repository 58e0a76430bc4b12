// Plain stand-in for the mini-app engine's SwanGlobalStorageApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.storage;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class SwanGlobalStorageApi {
    public SwanGlobalStorageApi() {
    }

    public SwanGlobalStorageApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult agB() {
        return null;
    }

    public ISwanApiResult agC() {
        return null;
    }

    public ISwanApiResult agD() {
        return null;
    }

    public ISwanApiResult agE() {
        return null;
    }

    public ISwanApiResult oQ(String text) {
        return null;
    }

    public ISwanApiResult oR(String text) {
        return null;
    }

    public ISwanApiResult oS(String text) {
        return null;
    }

    public ISwanApiResult oT(String text) {
        return null;
    }

    public ISwanApiResult oU(String text) {
        return null;
    }

    public ISwanApiResult oV(String text) {
        return null;
    }
}
