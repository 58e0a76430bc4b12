/*
 * Edit-form counterpart of the detail preset model. It carries an id and phone data on top of the
 * base preset fields but has no owner flag, and unlike the detail model it does not itself
 * implement Serializable.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.official;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TelephoneModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 官网 系统须加model
 * */
public class OfficialEditPresetFieldsModel extends OfficialBasePresetFieldsModel implements KeepAttr {
    /**
     * A primitive, so an absent JSON key leaves it at 0.
     */
    @SerializedName("id")
    public long id;
    @SerializedName("telephone")
    public TelephoneModel telephone;
    /**
     * Null rather than empty when the key is missing.
     */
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
