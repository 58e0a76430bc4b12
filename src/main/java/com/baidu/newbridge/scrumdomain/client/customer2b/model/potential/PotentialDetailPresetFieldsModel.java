/*
 * Extends the base preset fields with what a received lead's detail reads: an id, an owner flag
 * and three kinds of phone data, each mapped from a same-named JSON key. The fields are public and
 * also exposed through accessors, and both ways reach the same value. Because the class implements
 * Serializable, every type it holds, including the phone models, must be serializable for Java
 * serialization to succeed.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.CompanyPhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TelephoneModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 收到的线索-基本信息-预设字段列表
 *
 */
public class PotentialDetailPresetFieldsModel extends PotentialBasePresetFieldsModel implements KeepAttr, Serializable {

    /**
     * Primitive long, so a missing id key leaves it at 0 rather than null.
     */
    @SerializedName("id")
    public long id;
    //是否是负责人
    @SerializedName("isOwner")
    public int isOwner;

    //市内电话
    @SerializedName("telephone")
    public TelephoneModel telephone;

    //手机号列表
    @SerializedName("mobilePhone")
    public List<MobilePhoneModel> mobilePhone;

    //公司电话
    @SerializedName("companyPhone")
    public CompanyPhoneModel companyPhone;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the owner flag as the int that was sent; a response without the isOwner key yields
     * 0.
     */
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
     * May be null when the response has no mobilePhone key, so callers that iterate the list need
     * a null check; the setter stores the reference without copying.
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
