package com.baidu.swan.pms.database.provider;

public class PMSDBProvider {
    public static Object APP_INFO_URI;
    public static Object EXTENSION_URI;
    public static Object FRAMEWORK_URI;
    public static Object PKG_MAIN_URI;
    public static Object PKG_SUB_URI;
    public static Object PLUGIN_URI;
    public static Object SO_LIB_URI;

    public PMSDBProvider() {
    }
}
