/*
 * Bundle of the three pieces gathered when a contact is registered: relation data, preset field
 * values and extension field values. It only carries references between steps, and it does not
 * implement Serializable.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.official;

import com.baidu.newbridge.scrumdomain.client.customer.view.OfficialCreateModel;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.Map;

/**
 * description: 联系人注册绑定的数据
 *
 */
public class OfficialCreateBindModel implements KeepAttr {

    /**
     * Its type is nested in OfficialCreateModel, unlike the edit bundle, whose relation type comes
     * from PotentialCreateModel.
     */
    private OfficialCreateModel.BusinessModel businessModel;//关系数据

    private OfficialBasePresetFieldsModel officialBasePresetFieldsModel;//预置字段的数据

    /**
     * Stays null until set, and the getter hands back this same map, so changes through it show up
     * here.
     */
    private Map<String, String> extFieldsMap;//扩展字段的数据

    public OfficialCreateModel.BusinessModel getBusinessModel() {
        return businessModel;
    }

    public void setBusinessModel(OfficialCreateModel.BusinessModel businessModel) {
        this.businessModel = businessModel;
    }

    public OfficialBasePresetFieldsModel getOfficialBasePresetFieldsModel() {
        return officialBasePresetFieldsModel;
    }

    public void setOfficialBasePresetFieldsModel(OfficialBasePresetFieldsModel officialBasePresetFieldsModel) {
        this.officialBasePresetFieldsModel = officialBasePresetFieldsModel;
    }

    public Map<String, String> getExtFieldsMap() {
        return extFieldsMap;
    }

    public void setExtFieldsMap(Map<String, String> extFieldsMap) {
        this.extFieldsMap = extFieldsMap;
    }
}
