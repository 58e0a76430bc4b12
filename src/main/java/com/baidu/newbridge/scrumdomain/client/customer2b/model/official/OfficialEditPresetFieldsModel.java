/*
 * Preset fields sent when a contact is edited, the same phone groups and id as the detail model
 * but without the owner flag. The class itself declares KeepAttr but not Serializable.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.official;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.CompanyPhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TelephoneModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description: 联系人编辑时候用的数据模型
 *
 */
public class OfficialEditPresetFieldsModel extends OfficialBasePresetFieldsModel implements KeepAttr {

    /**
     * A primitive long, so leaving it unset sends 0 rather than omitting it.
     */
    @SerializedName("id")
    public long id;//员工的id

    @SerializedName("telephone")
    public TelephoneModel telephone; //固定电话数据模型

    /**
     * Left null unless set; a null list and an empty list are distinct states here.
     */
    @SerializedName("mobilePhone")
    public List<MobilePhoneModel> mobilePhone; //手机号列表

    @SerializedName("companyPhone")
    public CompanyPhoneModel companyPhone; //公司电话数据模型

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
     * Returns the stored list itself, not a copy.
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
