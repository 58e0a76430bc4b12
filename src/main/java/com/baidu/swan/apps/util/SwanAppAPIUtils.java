package com.baidu.swan.apps.util;

public class SwanAppAPIUtils {
    public SwanAppAPIUtils() {
    }

    public static boolean isGingerbread() {
        return false;
    }

    public static boolean isGingerbreadmr1() {
        return false;
    }
}
