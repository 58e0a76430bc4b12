/*
 * Application kinds, each paired with a lowercase name string.
 */
package com.baidu.newbridge.entity;

public enum APPIDENUM {
    GENERIC("generic"),
    EDU("edu"),
    EXP("exp");

    APPIDENUM(String name) {
        this.name = name;
    }

    private String name;

    public String getName() {
        return name;
    }

    /**
     * Matches names exactly and case-sensitively; an unknown or null name falls back to GENERIC
     * instead of null.
     */
    public static APPIDENUM getAppEnumName(String name) {
        for (APPIDENUM enums : values()) {
            if (enums.getName().equals(name)) {
                return enums;
            }
        }
        return APPIDENUM.GENERIC;
    }
}
