/*
 * Detail-view form of the preset fields. It adds an id, an owner flag and phone data to what the
 * base preset class holds, and Gson binds each of these fields by the JSON key in its
 * @SerializedName.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.official;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TelephoneModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 官网 系统须加model
 * */
public class OfficialDetailPresetFieldsModel extends OfficialBasePresetFieldsModel implements KeepAttr, Serializable {
    /**
     * A primitive, so when the JSON omits the key the value stays 0 rather than null.
     */
    @SerializedName("id")
    public long id;
    /**
     * Read as a plain int, and like id it stays 0 when the key is absent. The fields are public,
     * and the setters only assign, so a direct write has the same effect as a setter call.
     */
    @SerializedName("isOwner")
    public int isOwner;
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
