/*
 * Holds encUserId in a static field, so every caller and instance shares the one value.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.utils.KeepAttr;

public class FollowEncInfo implements KeepAttr {
    /**
     * The field is public, so direct writes bypass the setter; Gson ignores static fields by
     * default.
     */
    public static String encUserId;

    public static String getEncUserId() {
        return encUserId;
    }

    public static void setEncUserId(String encUserId) {
        FollowEncInfo.encUserId = encUserId;
    }
}
