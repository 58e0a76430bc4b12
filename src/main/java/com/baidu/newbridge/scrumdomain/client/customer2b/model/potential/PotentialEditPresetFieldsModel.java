/*
 * Preset fields used when editing a lead: the base preset fields plus an id and three kinds of
 * phone data, mapped to same-named JSON keys. Unlike the detail variant it has no owner flag and
 * does not declare Serializable itself. The fields are public and also exposed through accessors.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.CompanyPhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TelephoneModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 收到的线索-编辑线索-预设字段列表
 *
 */
public class PotentialEditPresetFieldsModel extends PotentialBasePresetFieldsModel implements KeepAttr {
    /**
     * Primitive long, so it reads 0 when never set or when the JSON has no id key.
     */
    @SerializedName("id")
    public long id;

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

    public TelephoneModel getTelephone() {
        return telephone;
    }

    public void setTelephone(TelephoneModel telephone) {
        this.telephone = telephone;
    }

    /**
     * Returns the list held, which is null when none was set; the setter stores the reference
     * without copying.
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
