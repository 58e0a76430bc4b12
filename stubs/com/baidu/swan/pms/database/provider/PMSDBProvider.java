// Plain stand-in for the mini-app engine's PMSDBProvider (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.database.provider;

import android.net.Uri;

/**
 * The content URIs of the package store's tables; the last path segment is the table name.
 */
public final class PMSDBProvider {

    public static final String AUTHORITY = "com.baidu.newbridge.swan.pms";

    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    public static final Uri PKG_MAIN_URI = BASE_URI.buildUpon().appendPath("swan_pkg_main").build();
    public static final Uri PKG_SUB_URI = BASE_URI.buildUpon().appendPath("swan_pkg_sub").build();
    public static final Uri FRAMEWORK_URI = BASE_URI.buildUpon().appendPath("swan_framework").build();
    public static final Uri EXTENSION_URI = BASE_URI.buildUpon().appendPath("swan_extension").build();
    public static final Uri APP_INFO_URI = BASE_URI.buildUpon().appendPath("swan_app_info").build();
    public static final Uri PLUGIN_URI = BASE_URI.buildUpon().appendPath("swan_plugin").build();
    public static final Uri SO_LIB_URI = BASE_URI.buildUpon().appendPath("swan_so_lib").build();

    private PMSDBProvider() {
    }
}
