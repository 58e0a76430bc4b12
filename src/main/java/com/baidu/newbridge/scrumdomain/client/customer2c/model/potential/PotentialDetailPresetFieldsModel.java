/*
 * Preset fields for a potential detail. The class extends the base preset model with an id, one
 * telephone, a list of mobile phones and an owner flag, each bound to a JSON key of the same name.
 * The fields are public and also have accessors, so both routes read and write the same value.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TelephoneModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PotentialDetailPresetFieldsModel extends PotentialBasePresetFieldsModel implements KeepAttr, Serializable {

    @SerializedName("id")
    public long id;

    @SerializedName("telephone")
    public TelephoneModel telephone;

    @SerializedName("mobilePhone")
    public List<MobilePhoneModel> mobilePhone;

    /**
     * Kept as an int rather than a boolean. When the key is absent, Gson leaves it at 0, as it
     * does for id, so a missing flag and a 0 flag look the same.
     */
    @SerializedName("isOwner")
    public int isOwner;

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

    public List<MobilePhoneModel> getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(List<MobilePhoneModel> mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
