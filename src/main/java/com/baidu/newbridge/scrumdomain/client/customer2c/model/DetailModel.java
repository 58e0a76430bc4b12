/*
 * Reads the redirect tab name and the follow-up degree dictionary by their Gson field names. It
 * exposes the tab as a RedirectTabType, so callers never handle the raw string.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 2C详细信息：重定向Tab及跟进程度字典
 */
public class DetailModel implements KeepAttr, Serializable {

    /**
     * 关联Tab  枚举 detail：详情，followUpRecord：跟进记录
     */
    @SerializedName("redirectTab")
    private String redirectTab;

    /**
     * 跟进程度字典
     */
    @SerializedName("followUpDegreeDict")
    private List<CustomerEnumModel.EnumModel> followUpDegreeDict;

    /**
     * 获取跟随的Tab类型【详情、跟进记录】
     */
    public RedirectTabType getRedirectTab() {
        // The match is case-sensitive, and any other value, null included, falls back to DETAIL,
        // so the result is never null. For example, "followUpRecord" gives FOLLOW_UP_RECORD, while
        // "Detail" gives DETAIL.
        if ("detail".equals(redirectTab)) {
            return RedirectTabType.DETAIL;
        }
        if ("followUpRecord".equals(redirectTab)) {
            return RedirectTabType.FOLLOW_UP_RECORD;
        }
        return RedirectTabType.DETAIL;
    }

    public List<CustomerEnumModel.EnumModel> getFollowUpDegreeDict() {
        return followUpDegreeDict;
    }

    public enum RedirectTabType {
        /**
         * 详情
         */
        DETAIL,

        /**
         * 跟进记录
         */
        FOLLOW_UP_RECORD,
        ;

    }
}
