/*
 * Preset fields for loading a custom form. Built on the base preset class, it types both the
 * landline and the mobile entries as PhoneModel.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.official;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.PhoneModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取自定义表单预设model
 */
public class OfficialPresetFields extends OfficialBasePresetFieldsModel {
    @SerializedName("telephone")
    public PhoneModel telephone;
    /**
     * A list, so several mobile numbers can be returned. It is null, not empty, when the key is
     * missing.
     */
    @SerializedName("mobilePhone")
    public List<PhoneModel> mobilePhone;

    public PhoneModel getTelephone() {
        return telephone;
    }

    public void setTelephone(PhoneModel telephone) {
        this.telephone = telephone;
    }

    public List<PhoneModel> getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(List<PhoneModel> mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
