/*
 * Collects a picked contact field by field and is passed whole between screens as a Serializable.
 * setMobiles adds one number per call instead of replacing the list. mail has no setter, so it
 * stays null unless set by field access.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 从通讯录选取的联系人，作为新建客户或线索时的默认值传递（extra "CUSTOMER_DEFAULT"）
 */
public class ContactModel implements Serializable {

    private String name;

    private String homeNumber;

    private List<String> mobiles;

    private String mail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }

    /**
     * Null until a mobile number has been added.
     */
    public List<String> getMobiles() {
        return mobiles;
    }

    /**
     * Adds one mobile number; the contact picker calls this once per mobile row.
     */
    public void setMobiles(String mobile) {
        // The list is created lazily, so a contact with no mobile keeps a null list. Duplicates
        // and nulls are appended as given; for example, two calls with the same number give a list
        // of two.
        if (mobiles == null) {
            mobiles = new ArrayList<>();
        }
        mobiles.add(mobile);
    }

    public String getMail() {
        return mail;
    }
}
