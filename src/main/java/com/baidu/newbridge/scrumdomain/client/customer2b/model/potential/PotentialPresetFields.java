/*
 * A preset-fields variant that stores every phone entry as the shared PhoneModel type instead of
 * separate telephone, mobile and company types, plus an id, all mapped from same-named JSON keys.
 * It declares neither KeepAttr nor Serializable itself, unlike the detail variant.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.PhoneModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 线索-预设字段列表
 *
 */
public class PotentialPresetFields extends PotentialBasePresetFieldsModel {

    /**
     * Primitive long, which defaults to 0 when unset or absent from the JSON.
     */
    @SerializedName("id")
    public long id;

    //市内电话
    @SerializedName("telephone")
    public PhoneModel telephone;

    //手机号列表
    @SerializedName("mobilePhone")
    public List<PhoneModel> mobilePhone;

    //公司电话
    @SerializedName("companyPhone")
    public PhoneModel companyPhone;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public PhoneModel getTelephone() {
        return telephone;
    }

    public void setTelephone(PhoneModel telephone) {
        this.telephone = telephone;
    }

    /**
     * Mobile numbers are a list, while telephone and company phone are single entries; the list is
     * null when the key is absent.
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
