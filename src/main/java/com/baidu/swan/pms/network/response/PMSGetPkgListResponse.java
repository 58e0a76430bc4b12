/*
 * Holds the parsed reply to a package list request as a list of per-bundle items, each with its
 * error code, main package, sub packages, plugins and app info. Items compare equal by their main
 * package alone, and hashCode follows the same field so that items can be kept in hash-based
 * collections.
 */
package com.baidu.swan.pms.network.response;

import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PMSPkgMain;
import com.baidu.swan.pms.model.PMSPkgSub;
import com.baidu.swan.pms.model.PMSPlugin;

import java.util.List;

/**
 * 包列表请求的响应数据
 */
public class PMSGetPkgListResponse {

    /**
     * 元素
     */
    public List<Item> items;

    /**
     * 包列表中的单个包信息
     */
    public static class Item {
        /**
         * 主包的bundleId
         */
        public String bundleId;

        /**
         * 主包的类型
         */
        public int category;

        /**
         * 错误码
         */
        public int errorCode;

        /**
         * 主包的信息
         */
        public PMSPkgMain pkgMain;

        /**
         * 包含的子包的信息
         */
        public List<PMSPkgSub> subPkgs;

        /**
         * 包含的插件的信息
         */
        public List<PMSPlugin> plugins;

        /**
         * 主包的应用信息
         */
        public PMSAppInfo appInfo;

        public boolean needsUpdate;

        /**
         * Two distinct items are equal only when this item has a main package and it equals the
         * other item's main package; bundleId, category and all other fields are ignored. An item
         * without a main package equals only itself.
         */
        @Override
        public boolean equals(Object obj) {
            if (super.equals(obj)) {
                return true;
            }

            if (obj == null) {
                return false;
            }

            if (pkgMain == null) {
                return false;
            }

            if (obj instanceof Item) {
                return pkgMain.equals(((Item) obj).pkgMain);
            }
            return false;
        }

        /**
         * Falls back to the identity hash when there is no main package, which matches equals
         * treating such an item as equal only to itself.
         */
        @Override
        public int hashCode() {
            if (pkgMain == null) {
                return super.hashCode();
            }

            return pkgMain.hashCode();
        }

        /**
         * With only a bundleId the text is "PMS Item: " plus that id; the main package and app
         * info parts are appended only when present.
         */
        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("PMS Item: ").append(bundleId);
            if (pkgMain != null) {
                builder.append(",pkgMain=").append(pkgMain);
            }
            if (appInfo != null) {
                builder.append(",appInfo=").append(appInfo);
            }
            return builder.toString();
        }
    }
}
