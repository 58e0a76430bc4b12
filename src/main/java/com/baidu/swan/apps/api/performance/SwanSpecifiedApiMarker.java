package com.baidu.swan.apps.api.performance;

public class SwanSpecifiedApiMarker {
    public SwanSpecifiedApiMarker() {
    }

    // TODO-I14 unknown: ["deref:markStart", "deref:markEnd", "deref:markStart"] com/baidu/swan/apps/api/SwanApi$$NetworkV8Module.java:203 com/baidu/swan/apps/api/SwanApi$$NetworkV8Module.java:244
    public static Object getInstance() {
        return null;
    }
}
