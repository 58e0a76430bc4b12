package com.baidu.swan.apps.api.module.subscription;

public class SubscribeHelper {
    public SubscribeHelper() {
    }

    public interface GetMsgTplCallback {
    }
}
