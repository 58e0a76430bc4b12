package com.baidu.swan.apps.storage.sp;

public class SwanAppSpHelper {
    public SwanAppSpHelper() {
    }

    // TODO-I14 unknown: ["deref:putBoolean", "deref:putBoolean", "deref:putBoolean"] com/baidu/swan/apps/res/widget/dialog/SwanAppAuthHoverDialog$Builder$3.java:25 com/baidu/swan/apps/res/widget/dialog/SwanAppAuthHoverDialog$Builder$2.java:26
    public static Object getInstance() {
        return null;
    }
}
