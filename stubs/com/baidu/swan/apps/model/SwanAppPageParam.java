// Plain stand-in for the mini-app engine's SwanAppPageParam (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.model;

public class SwanAppPageParam {
    public static Object mBaseUrl;
    public Object mExtraInfo;
    public Object mPage;
    public static Object mParams;
    public Object mRouteTag;

    public SwanAppPageParam() {
    }

    public static SwanAppPageParam create(String text, String text2) {
        return null;
    }
}
