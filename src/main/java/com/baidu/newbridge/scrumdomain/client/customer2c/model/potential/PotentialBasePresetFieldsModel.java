/*
 * Holds the preset lead fields as Gson maps them: the lead name, source, status and follow-up
 * degree, beside the contact and profile fields the customer form shares, each one a string.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.potential;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 线索-预设字段：新建、编辑与详情共有的字段。All values travel as strings, the
 * way the form reads and writes them; an empty string clears a field.
 */
public class PotentialBasePresetFieldsModel implements Serializable {

    @SerializedName("potCustName")
    public String potCustName; //线索名称

    @SerializedName("potCustSource")
    public String potCustSource; //线索来源

    @SerializedName("potCustStatus")
    public String potCustStatus; //线索状态（99为无效）

    @SerializedName("followUpDegree")
    public String followUpDegree; //跟进程度

    /**
     * Display text paired with followUpDegree; the two are separate keys, so changing one does not
     * update the other.
     */
    @SerializedName("followUpDegreeText")
    public String followUpDegreeText; //跟进程度名称

    @SerializedName("gender")
    public String gender; //性别

    @SerializedName("birthday")
    public String birthday; //生日（毫秒时间戳）

    @SerializedName("groupId")
    public String groupId; //分组id，未分组为-1

    @SerializedName("areaCode")
    public String areaCode; //地区编码

    @SerializedName("address")
    public String address; //详细地址

    @SerializedName("remark")
    public String remark; //备注

    @SerializedName("email")
    public String email; //邮箱

    @SerializedName("qq")
    public String qq; //QQ

    @SerializedName("wechat")
    public String wechat; //微信

    /**
     * Returns the raw string: "-1" for an ungrouped lead, null when the key is absent.
     */
    public String getGroupId() {
        return groupId;
    }
}
