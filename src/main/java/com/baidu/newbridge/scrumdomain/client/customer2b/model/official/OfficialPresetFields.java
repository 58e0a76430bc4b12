/*
 * Employee preset fields that use one shared PhoneModel for all three phone groups instead of
 * separate typed models. It has no id field, and the class itself declares no KeepAttr.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.official;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.PhoneModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description: 员工的预置字段数据模型
 *
 */
public class OfficialPresetFields extends OfficialBasePresetFieldsModel {


    @SerializedName("telephone")
    public PhoneModel telephone; //固定电话数据模型

    /**
     * Null if the key is absent; each entry uses the same PhoneModel type as the landline and
     * company numbers.
     */
    @SerializedName("mobilePhone")
    public List<PhoneModel> mobilePhone; //手机号列表

    @SerializedName("companyPhone")
    public PhoneModel companyPhone; //公司电话数据模型

    public PhoneModel getTelephone() {
        return telephone;
    }

    public void setTelephone(PhoneModel telephone) {
        this.telephone = telephone;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PhoneModel> getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(List<PhoneModel> mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public PhoneModel getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(PhoneModel companyPhone) {
        this.companyPhone = companyPhone;
    }
}
