/*
 * Maps each edition code string (type) to a display label (name), with linear-scan lookups in both
 * directions. Both lookups return null when nothing matches.
 */
package com.baidu.newbridge.entity;

public enum LicenseType {
    TK_STANDARD("aifanfan_tk_standard_tenant_edition", "拓客标准版"), //拓客标准版
    TK_PRO("aifanfan_tk_professional_tenant_edition", "拓客专业版"), //拓客专业版

    STANDARD("aifanfan_standard_tenant_edition", "销售标准版"),

    NEW_BASIC("aifanfan_basic_tenant_edition", "基础版"),
    NEW_ULTIMATE("aifanfan_ultimate_tenant_edition", "高级版"),

    BASIC("aifanfan_basic_edition", "基础版"),
    PROFESSIONAL("aifanfan_professional_editon", "专业版"),
    ENTERPRISE("aifanfan_enterprise_edition", "企业版"),
    ULTIMATE("aifanfan_ultimate_edition", "旗舰版"),
    ULTIMATE_TOB("aifanfan_ultimate_edition_to_b", "旗舰版");

    private String type;
    private String name;

    LicenseType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Compares each constant's code with the argument using equals, so a null or unknown code
     * falls through the loop and returns null.
     */
    public static LicenseType getByType(String type) {
        try {
            for (LicenseType licenseType : LicenseType.values()) {
                if (licenseType.getType().equals(type)) {
                    return licenseType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Labels are not unique: NEW_BASIC and BASIC share one label, and ULTIMATE and ULTIMATE_TOB
     * share another. The scan follows declaration order, so the first of each pair wins, for
     * example NEW_BASIC rather than BASIC.
     */
    public static LicenseType getByName(String name) {
        try {
            for (LicenseType licenseType : LicenseType.values()) {
                if (licenseType.getName().equals(name)) {
                    return licenseType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
