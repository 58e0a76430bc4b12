/*
 * Gson-mapped detail payload carrying a follow-up degree dictionary and a raw redirect tab code,
 * which is exposed only as an enum.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DetailModel implements KeepAttr, Serializable {

    public enum RedirectTabType {
        DETAIL,
        FOLLOW_UP_RECORD
    }

    @SerializedName("followUpDegreeDict")
    private List<CustomerEnumModel.EnumModel> followUpDegreeDict;

    @SerializedName("redirectTab")
    private String redirectTab;

    /**
     * Maps the raw code case-sensitively. "detail" gives DETAIL and "followUpRecord" gives
     * FOLLOW_UP_RECORD. Any other value, including null or "FollowUpRecord", falls back to DETAIL.
     * Calling equals on the constant keeps a null code from throwing.
     */
    public RedirectTabType getRedirectTab() {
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
}
