/*
 * Preset fields used when editing. The class adds an id, one telephone and a list of mobile phones
 * to the base set, each under a JSON key of the same name. Unlike the detail variant, it has no
 * owner flag and does not implement Serializable itself.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TelephoneModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PotentialEditPresetFieldsModel extends PotentialBasePresetFieldsModel implements KeepAttr {

    /**
     * Primitive long, so a missing "id" key reads back as 0 rather than null.
     */
    @SerializedName("id")
    public long id;

    @SerializedName("telephone")
    public TelephoneModel telephone;

    @SerializedName("mobilePhone")
    public List<MobilePhoneModel> mobilePhone;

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

    public List<MobilePhoneModel> getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(List<MobilePhoneModel> mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
