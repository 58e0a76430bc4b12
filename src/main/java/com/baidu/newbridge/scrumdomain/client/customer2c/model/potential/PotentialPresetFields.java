/*
 * Preset fields with an id, one telephone and a list of mobile phones, the same shape as the edit
 * and detail variants. Here both phone fields use PhoneModel instead of separate telephone and
 * mobile types. The class implements neither KeepAttr nor Serializable itself, apart from whatever
 * the base class brings.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.PhoneModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PotentialPresetFields extends PotentialBasePresetFieldsModel {

    @SerializedName("id")
    public long id;

    @SerializedName("telephone")
    public PhoneModel telephone;

    @SerializedName("mobilePhone")
    public List<PhoneModel> mobilePhone;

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

    public List<PhoneModel> getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(List<PhoneModel> mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

}
