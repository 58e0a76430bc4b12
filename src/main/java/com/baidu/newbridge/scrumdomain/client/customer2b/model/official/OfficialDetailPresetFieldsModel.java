/*
 * Contact detail preset fields, adding id, owner flag and the three phone groups to those
 * inherited from OfficialBasePresetFieldsModel. Gson fills these public fields from the matching
 * JSON keys, and getters and setters expose them unchanged.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.official;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.CompanyPhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TelephoneModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * description: 联系人详情的预置字段数据模型
 *
 */
public class OfficialDetailPresetFieldsModel extends OfficialBasePresetFieldsModel implements KeepAttr, Serializable {

    /**
     * A long, so a missing key reads as 0 rather than null.
     */
    @SerializedName("id")
    public long id;//员工的id

    /**
     * Read as an int, not a boolean; compare it with 1 to test ownership, since an absent key
     * yields 0.
     */
    @SerializedName("isOwner")
    public int isOwner;//是否是负责人(1是负责人 0不是)

    @SerializedName("telephone")
    public TelephoneModel telephone; //固定电话数据模型

    /**
     * Null when the key is absent and empty when the JSON array is empty, so callers must handle
     * both.
     */
    @SerializedName("mobilePhone")
    public List<MobilePhoneModel> mobilePhone; //手机号列表

    /**
     * Stays null if the JSON has no companyPhone object.
     */
    @SerializedName("companyPhone")
    public CompanyPhoneModel companyPhone; //公司电话数据模型

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public TelephoneModel getTelephone() {
        return telephone;
    }

    public void setTelephone(TelephoneModel telephone) {
        this.telephone = telephone;
    }

    /**
     * Returns the live list, so edits through it change this model.
     */
    public List<MobilePhoneModel> getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(List<MobilePhoneModel> mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public CompanyPhoneModel getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(CompanyPhoneModel companyPhone) {
        this.companyPhone = companyPhone;
    }




}
