package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

/**
 * Selection categories, each made of a type string plus a subtype; the two relation values share
 * the type "relation" and differ only in subtype.
 */
public enum SelectPeopleType {
    TYPE_PARTAKE("partake", ""),          // 参与人
    TYPE_RELATION_POTENTIAL("relation", "potential"),
    TYPE_RELATION_CUSTOMER("relation", "customer");   // 客户


    private String type;
    private String subtype;

    SelectPeopleType(String type, String subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    /**
     * Joins both parts with an underscore, giving for example "relation_customer", or "partake_"
     * when the subtype is empty.
     */
    public String getKey() {
        return type + "_" + subtype;
    }
}
