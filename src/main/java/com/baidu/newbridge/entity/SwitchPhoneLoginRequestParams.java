/*
 * A request body with the phone number and the on/off flag; both fields are public and default to
 * null and false.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * Turns phone-number login on or off for a phone number.
 */
public class SwitchPhoneLoginRequestParams implements KeepAttr {
    public String mobilePhone;
    public boolean bindLoginPhone;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setBindLoginPhone(boolean bindLoginPhone) {
        this.bindLoginPhone = bindLoginPhone;
    }
}
