/*
 * Groups the shared string keys: the plugin URI scheme, bundle extra keys and a local plugin path.
 * Every field is public static and not final, so any code can reassign it at runtime.
 */
package com.baidu.cid.plugin.sdk.platform;

public class PluginConstants {

    public static class BASIC {
        public static String PLUGIN_SCHEME = "cidcomp://plugin";
    }

    /**
     * Has no members.
     */
    public static class PARAMS {

    }

    public static class BUNDLES {

        public static String BUNDLE_PLUGIN_ID = "bundle_plugin_id";

        public static String BUNDLE_ROUTE_ID = "BUNDLE_ROUTE_ID";

        public static String BUNDLE_LOCAL_ONLY = "bundle_local_only";

        public static String BUNDLE_LOCAL_PLUGIN_PATH = "bundle_local_plugin_path";

        public static String BUNDLE_TITLE = "bundle_title";

        public static String BUNDLE_TITLE_RIGHT = "bundle_title_right";

        public static String BUNDLE_APP_NAME = "bundle_app_name";

        public static String BUNDLE_APP_ID = "bundle_app_id";

        public static String BUNDLE_APP_SK = "bundle_app_sk";

        public static String BUNDLE_REQUEST_HEADER = "bundle_request_header";

    }

    public static class LOCALPLUGIN {
        /**
         * Not final, so it can be assigned at runtime.
         */
        public static String LOCAL_PLUGIN_PATH = "";
    }
}
