/*
 * Describes a request for the plugins a package depends on, as a set of dependency entries that
 * each name a bundle and a version range. The request's own type is fixed at -1, while each entry
 * reports its own request and dependency type constants. Entries are deduplicated by bundleId and
 * both version bounds.
 */
package com.baidu.swan.pms.network.reuqest;

import android.text.TextUtils;

import java.util.Objects;
import java.util.Set;

/**
 * 获取依赖插件列表的请求
 */
public class PMSGetDependentListRequest extends PMSRequest {

    /**
     * The caller's set itself is stored, not a copy, so later changes by the caller show through
     * getDependentItems; it may also be null.
     */
    private final Set<DependentItem> dependentItems;

    /**
     * 参数构造器
     *
     * @param dependentItems dependent items
     */
    public PMSGetDependentListRequest(Set<DependentItem> dependentItems) {
        super(-1);
        this.dependentItems = dependentItems;
    }

    /**
     * 获取所有依赖项
     *
     * @return 所有依赖项
     */
    public Set<DependentItem> getDependentItems() {
        return dependentItems;
    }

    /**
     * 依赖项数据
     */
    public static class DependentItem {

        private final String bundleId;

        /**
         * Both bounds stay 0 until setVersions is called.
         */
        private long minVersion;

        private long maxVersion;

        public DependentItem(String bundleId) {
            this.bundleId = bundleId;
        }

        /**
         * bundleId
         *
         * @return 插件的bundle
         */
        public String getBundleId() {
            return bundleId;
        }

        /**
         * 插件的最小依赖版本号
         *
         * @return 最小版本号
         */
        public long getMinVersion() {
            return minVersion;
        }

        /**
         * 版本
         *
         * @param minVersion 最小版本
         * @param maxVersion 最大版本
         */
        public void setVersions(long minVersion, long maxVersion) {
            // Both bounds feed hashCode and equals, so set them before the entry goes into a hash
            // set; changing them afterwards leaves the entry in the wrong bucket and lookups for
            // it fail.
            this.minVersion = minVersion;
            this.maxVersion = maxVersion;
        }

        /**
         * maxVersion
         *
         * @return 最大版本号
         */
        public long getMaxVersion() {
            return maxVersion;
        }

        /**
         * 请求类型
         *
         * @return 请求类型
         */
        public int getRequestType() {
            return 6;
        }

        /**
         * 依赖类型
         *
         * @return 依赖类型
         */
        public int getDependentType() {
            return 0;
        }

        /**
         * Hashes the same three fields that equals compares, which keeps the two consistent.
         */
        @Override
        public int hashCode() {
            return Objects.hash(bundleId, minVersion, maxVersion);
        }

        @Override
        public boolean equals(Object obj) {
            // 如果内存是同一内存，则肯定是相同的。
            if (super.equals(obj)) {
                return true;
            }

            // TextUtils.equals treats two null bundleIds as equal, so entries without a bundleId
            // still match when their bounds match.
            if (obj instanceof DependentItem) {
                final DependentItem item = (DependentItem) obj;
                return TextUtils.equals(bundleId, item.bundleId)
                        && minVersion == item.minVersion
                        && maxVersion == item.maxVersion;
            }

            return false;
        }
    }
}
