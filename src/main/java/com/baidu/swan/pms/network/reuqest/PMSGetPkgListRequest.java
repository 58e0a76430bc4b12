/*
 * Builds a package list request from either ready-made items or bare bundleIds, filling each
 * item's category, package version and app version from the local database before it is sent. Both
 * constructors load all stored app info and main package records once, then pass each valid item
 * through fillItemInfo. Subclasses can override fillItemInfo, and it runs while the object is
 * still being constructed. Items are kept in insertion order and deduplicated by bundleId and
 * category after filling.
 */
package com.baidu.swan.pms.network.reuqest;

import android.text.TextUtils;

import com.baidu.swan.pms.PMSConstants;
import com.baidu.swan.pms.database.PMSDB;
import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PMSPkgMain;
import com.baidu.swan.pms.utils.ISwanLocalPackageChecker;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 获取主包相关数据请求
 */
public class PMSGetPkgListRequest extends PMSRequest {

    /**
     * Stays null when a constructor gets null or empty input, so getPkgItems can return null.
     */
    private Set<PkgItem> pkgItems;

    /**
     * Constructor
     *
     * @param pkgItems 元素
     * @param checker  本地包检查器
     */
    public PMSGetPkgListRequest(final List<? extends PkgItem> pkgItems, ISwanLocalPackageChecker checker) {
        super(-1);
        if (pkgItems == null || pkgItems.isEmpty()) {
            return;
        }

        this.pkgItems = new LinkedHashSet<>();
        // Loaded once per request and shared by every item, instead of querying the database for
        // each bundle.
        Map<String, PMSAppInfo> appInfoMap = PMSDB.getInstance().queryAllAppInfo();
        Map<String, PMSPkgMain> pkgMainMap = PMSDB.getInstance().queryAllPkgMain();

        for (PkgItem pkgItem : pkgItems) {
            // Null entries and entries without a bundleId are dropped and never reach
            // fillItemInfo.
            if (pkgItem == null || TextUtils.isEmpty(pkgItem.getBundleId())) {
                continue;
            }
            fillItemInfo(appInfoMap, pkgMainMap, pkgItem, checker);
            // Added only after filling, because a category of -1 may be replaced, which changes
            // the item's hash. For example, two items for bundle "a" with category -1 both take
            // the stored appCategory, and the second add is ignored.
            this.pkgItems.add(pkgItem);
        }
    }

    /**
     * Constructor
     *
     * @param bundleIds pkg item ids key
     * @param checker 本地包检查器
     */
    public PMSGetPkgListRequest(Collection<String> bundleIds, ISwanLocalPackageChecker checker) {
        super(-1);
        if (bundleIds == null || bundleIds.isEmpty()) {
            return;
        }

        this.pkgItems = new LinkedHashSet<>();
        Map<String, PMSAppInfo> appInfoMap = PMSDB.getInstance().queryAllAppInfo();
        Map<String, PMSPkgMain> pkgMainMap = PMSDB.getInstance().queryAllPkgMain();

        for (String bundleId : bundleIds) {
            if (TextUtils.isEmpty(bundleId)) {
                continue;
            }
            // Each new item starts with category -1, so its category comes from the stored app
            // info whenever a record exists.
            final PkgItem item = new PkgItem(bundleId);
            fillItemInfo(appInfoMap, pkgMainMap, item, checker);
            this.pkgItems.add(item);
        }
    }

    /**
     * fill pkgItem info
     *
     * @param appInfoMap local app info
     * @param pkgMainMap local pkg main info
     * @param pkgItem    pkg item
     * @param checker    本地包检查器
     */
    protected void fillItemInfo(Map<String, PMSAppInfo> appInfoMap, Map<String, PMSPkgMain> pkgMainMap, PkgItem pkgItem,
            ISwanLocalPackageChecker checker) {
        // Only bundles with a stored, non-null app info record are changed. Any other item keeps
        // pkgVersion 0, appVersion 0 and its current category.
        if (appInfoMap.containsKey(pkgItem.getBundleId())) {
            PMSAppInfo appInfo = appInfoMap.get(pkgItem.getBundleId());
            if (appInfo == null) {
                return;
            }
            // -1 marks an unset category; a category the caller chose is kept.
            if (pkgItem.getCategory() == -1) {
                pkgItem.setCategory(appInfo.appCategory);
            }
            if (!pkgMainMap.containsKey(pkgItem.getBundleId())) {
                // 本地没有主包记录时版本置0
                pkgItem.setPkgVersion(0L);
            } else {
                // The checker is consulted only when it is present and appInfo.versionCode is
                // non-zero. If it returns false, the stored version is not reported: a stored main
                // package with versionCode 5 then yields pkgVersion 0.
                if (checker == null || appInfo.versionCode == 0 ||
                        checker.checkLocalPackage(pkgItem.getBundleId(), pkgItem.getCategory())) {
                    PMSPkgMain pkgMain = pkgMainMap.get(pkgItem.getBundleId());
                    // A key mapped to null still passes containsKey, so a null record is handled
                    // here.
                    if (pkgMain != null) {
                        pkgItem.setPkgVersion(pkgMain.versionCode);
                    } else {
                        pkgItem.setPkgVersion(0);
                    }
                } else {
                    // 本地包检查未通过时版本置0
                    pkgItem.setPkgVersion(0);
                }
            }

            // The app signature is sent as appVersion only when the stored protocol version is at
            // least the current one from PMSConstants; older records report 0.
            if (appInfo.csProtocolVersion >= PMSConstants.PMSCsProtocol.getVersion()) {
                pkgItem.setAppVersion(appInfo.appSign);
            } else {
                pkgItem.setAppVersion(0);
            }
        }
    }

    /**
     * pkg items
     *
     * @return items
     */
    public Set<PkgItem> getPkgItems() {
        return pkgItems;
    }

    /**
     * 包请求项
     */
    public static class PkgItem {
        private String bundleId;

        private long pkgVersion = 0;
        private long appVersion = 0;

        /**
         * -1 means no category was chosen; fillItemInfo replaces it with the stored appCategory.
         */
        private int category = -1;

        /**
         * Constructor
         *
         * @param bundleId pkg item Id
         */
        public PkgItem(String bundleId) {
            this.bundleId = bundleId;
        }

        /**
         * Constructor
         *
         * @param bundleId pkg item Id
         * @param category 类型
         */
        public PkgItem(String bundleId, int category) {
            this.bundleId = bundleId;
            this.category = category;
        }

        /**
         * bundleId
         *
         * @return bundleId
         */
        public String getBundleId() {
            return bundleId;
        }

        /**
         * set bundleId
         *
         * @param bundleId bundleId
         */
        public void setBundleId(String bundleId) {
            // bundleId is part of hashCode, so changing it while the item is in a request's set
            // breaks lookups in that set.
            this.bundleId = bundleId;
        }

        /**
         * pkg version code
         *
         * @return long
         */
        public long getPkgVersion() {
            return pkgVersion;
        }

        /**
         * category
         *
         * @return int
         */
        public int getCategory() {
            return category;
        }

        /**
         * app version code
         *
         * @return long
         */
        public long getAppVersion() {
            return appVersion;
        }

        /**
         * set pkg version code
         *
         * @param pkgVersion pkg version code
         */
        void setPkgVersion(long pkgVersion) {
            // Package-private like the other setters, so only classes in this package fill in
            // versions.
            this.pkgVersion = pkgVersion;
        }

        /**
         * set app version code
         *
         * @param appVersion app version code
         */
        void setAppVersion(long appVersion) {
            this.appVersion = appVersion;
        }

        /**
         * set category
         *
         * @param category category
         */
        void setCategory(int category) {
            // Category is part of the hash, so it is set before the item is added to the set.
            this.category = category;
        }

        /**
         * 计算出Hash属性
         *
         * @return 见getBundleId和getCategory
         */
        @Override
        public int hashCode() {
            return Objects.hash(bundleId, category);
        }

        /**
         * Only bundleId and category are compared, so items that differ only in versions collapse
         * into one entry.
         */
        @Override
        public boolean equals(Object obj) {
            // 如果内存是同一内存，则肯定是相同的。
            if (super.equals(obj)) {
                return true;
            }

            if (obj instanceof PkgItem) {
                final PkgItem item = (PkgItem) obj;
                return TextUtils.equals(item.getBundleId(), bundleId) && item.getCategory() == category;
            }
            return false;
        }
    }
}
