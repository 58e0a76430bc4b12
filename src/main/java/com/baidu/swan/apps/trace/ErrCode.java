package com.baidu.swan.apps.trace;

public class ErrCode {
    public ErrCode() {
    }

    public void Cv(String text) {
    }

    // TODO-I14 unknown: ["deref:error", "deref:error", "deref:error"] com/baidu/swan/apps/framework/SwanFrameProvider.java:720 com/baidu/swan/apps/framework/SwanFrameProvider.java:841
    public Object feature(int value) {
        return null;
    }
}
