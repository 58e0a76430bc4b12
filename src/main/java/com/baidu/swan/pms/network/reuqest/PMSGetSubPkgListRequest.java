/*
 * Extends the package list request for sub packages, whose items carry requested sub package names
 * and optional descriptors of locally stored sub packages. The inherited constructor fills each
 * item through the overridden fillItemInfo. After the base filling, that override builds
 * descriptors from the database when names were given but no descriptors. SubPkgDesc.createDescs
 * turns stored sub package records into these descriptors.
 */
package com.baidu.swan.pms.network.reuqest;

import com.baidu.swan.pms.database.PMSDB;
import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PMSPkgMain;
import com.baidu.swan.pms.model.PMSPkgSub;
import com.baidu.swan.pms.utils.ISwanLocalPackageChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取分包数据请求
 */
public class PMSGetSubPkgListRequest extends PMSGetPkgListRequest {

    /**
     * Constructor
     *
     * @param items   子包信息
     * @param checker 本地包检查器
     */
    public PMSGetSubPkgListRequest(List<SubPkgItem> items, ISwanLocalPackageChecker checker) {
        // Goes through the parent's list constructor, so null or empty input leaves the item set
        // null and invalid items are skipped.
        super(items, checker);
    }

    @Override
    protected void fillItemInfo(Map<String, PMSAppInfo> appInfoMap, Map<String, PMSPkgMain> pkgMainMap,
            PkgItem pkgItem, ISwanLocalPackageChecker checker) {
        // Base filling runs first, so category and versions are set even for items that are not
        // SubPkgItem.
        super.fillItemInfo(appInfoMap, pkgMainMap, pkgItem, checker);
        if (!(pkgItem instanceof SubPkgItem)) {
            return;
        }

        final SubPkgItem subPkgItem = (SubPkgItem) pkgItem;
        // Descriptors supplied by the caller are kept. The lookup runs only when names is non-null
        // and descs is null, even if names is an empty array.
        if (subPkgItem.getNames() != null && subPkgItem.getDescs() == null) {
            final int latestVer = PMSDB.getInstance().queryLatestSubPkgVersion(subPkgItem.getBundleId());
            // For a negative result descs stays null. Otherwise it is set even when the query
            // finds nothing, since createDescs then returns an empty list.
            if (latestVer >= 0) {
                // 根据本地已有的子包生成描述信息
                subPkgItem.setDescs(SubPkgDesc.createDescs(PMSDB.getInstance()
                        .querySubPkgs(subPkgItem.getBundleId(), latestVer)));
            }
        }
    }

    /**
     * Sub Package Info
     */
    public static class SubPkgItem extends PkgItem {
        /**
         * Can be null or empty, and isNamesEmpty treats both cases as empty.
         */
        private String[] names;
        private List<SubPkgDesc> descs;

        /**
         * Constructor
         *
         * @param bundleId Sub Package Id
         */
        public SubPkgItem(String bundleId) {
            super(bundleId);
        }

        /**
         * Name array
         *
         * @return String[]
         */
        public String[] getNames() {
            return names;
        }

        /**
         * set names
         *
         * @param names name array
         */
        public void setNames(String[] names) {
            this.names = names;
        }

        /**
         * Check name empty.
         *
         * @return true: qualified empty names
         */
        public boolean isNamesEmpty() {
            return names == null || names.length == 0;
        }

        /**
         * get desc
         *
         * @return LIst<SubPkgDesc>
         */
        public List<SubPkgDesc> getDescs() {
            return descs;
        }

        /**
         * set desc array
         *
         * @param descs desc array
         */
        public void setDescs(List<SubPkgDesc> descs) {
            this.descs = descs;
        }
    }

    /**
     * Package Desc
     */
    public static class SubPkgDesc {

        private final String bundleId;

        /**
         * Stays null until setType is called; createDescs sets it to "independent" or "normal".
         */
        private String type;

        /**
         * Defaults to 0 until setVersion is called.
         */
        private long version = 0;

        /**
         * Constructor
         *
         * @param bundleId pkd item bundleId
         */
        public SubPkgDesc(String bundleId) {
            this.bundleId = bundleId;
        }

        /**
         * getBundleId
         *
         * @return bundleId
         */
        public String getBundleId() {
            return bundleId;
        }

        /**
         * get subPkgType
         *
         * @return subPkgType
         */
        public String getType() {
            return type;
        }

        /**
         * set subPkgType
         *
         * @param type pkg type
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * get version
         *
         * @return version
         */
        public long getVersion() {
            return version;
        }

        /**
         * set version
         *
         * @param version v
         */
        public void setVersion(long version) {
            this.version = version;
        }

        /**
         * 生成所需描述信息
         *
         * @param subPkgs 子包信息
         * @return 子包描述符
         */
        public static List<SubPkgDesc> createDescs(List<PMSPkgSub> subPkgs) {
            // Always returns a new, non-null list and skips null records. Example: an independent
            // sub package with versionCode 3 gives a descriptor of type "independent" and version
            // 3; any other record gets type "normal".
            List<SubPkgDesc> descs = new ArrayList<>();
            if (subPkgs == null || subPkgs.isEmpty()) {
                return descs;
            }

            for (PMSPkgSub subPkg : subPkgs) {
                if (subPkg == null) {
                    continue;
                }
                SubPkgDesc subPkgDesc = new SubPkgDesc(subPkg.bundleId);
                subPkgDesc.setType(subPkg.independent ? "independent" : "normal");
                subPkgDesc.setVersion(subPkg.versionCode);
                descs.add(subPkgDesc);
            }

            return descs;
        }
    }
}
