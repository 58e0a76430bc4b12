// Plain stand-in for the mini-app engine's SubscribeHelper (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.subscription;

public class SubscribeHelper {
    public SubscribeHelper() {
    }

    public interface GetMsgTplCallback {
    }
}
