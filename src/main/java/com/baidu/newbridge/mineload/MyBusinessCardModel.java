/*
 * Read-only business card data with no setters. The text fields are null until filled, and the two
 * flags are plain ints whose values this class does not interpret.
 */
package com.baidu.newbridge.mineload;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * The user's business card: name, position, company, phone, avatar and the real-person
 * verification state and label switch.
 */
public class MyBusinessCardModel implements KeepAttr {
    private String name;
    private String position;
    private String company;
    private String phone;
    private String avatarUrl;
    /**
     * Kept as an int rather than a boolean; callers decide which values mean verified.
     */
    private int realPersonAuth;
    private int displayAuthLabel;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getCompany() {
        return company;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getRealPersonAuth() {
        return realPersonAuth;
    }

    public int getDisplayAuthLabel() {
        return displayAuthLabel;
    }
}
