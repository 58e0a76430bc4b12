/*
 * Bundle used when a contact is edited, carrying relation data, edit-time preset fields and
 * extension field values. It mirrors the create bundle with different types and, like it, does not
 * implement Serializable.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.official;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.PotentialCreateModel;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.Map;

/**
 * description: 员工编辑绑定数据模型
 *
 */
public class OfficialEditBindModel implements KeepAttr {

    /**
     * This relation type is nested in PotentialCreateModel, not OfficialCreateModel as in the
     * create bundle.
     */
    private PotentialCreateModel.BusinessModel businessModel;//关系数据

    private OfficialEditPresetFieldsModel officialEditPresetFieldsModel;//预置字段的数据

    /**
     * Null until set; the getter returns this map itself.
     */
    private Map<String, String> extFieldsMap;//扩展字段的数据

    public PotentialCreateModel.BusinessModel getBusinessModel() {
        return businessModel;
    }

    public void setBusinessModel(PotentialCreateModel.BusinessModel businessModel) {
        this.businessModel = businessModel;
    }

    public OfficialEditPresetFieldsModel getOfficialEditPresetFieldsModel() {
        return officialEditPresetFieldsModel;
    }

    public void setOfficialEditPresetFieldsModel(OfficialEditPresetFieldsModel officialEditPresetFieldsModel) {
        this.officialEditPresetFieldsModel = officialEditPresetFieldsModel;
    }

    public Map<String, String> getExtFieldsMap() {
        return extFieldsMap;
    }

    public void setExtFieldsMap(Map<String, String> extFieldsMap) {
        this.extFieldsMap = extFieldsMap;
    }
}
