/*
 * Serializable pair of strings, a spec key and the source of that parameter, with two string
 * constants. FENGYUN_KEY has the same value as FengYunModel.FENGYUN_KEY.
 */
package com.baidu.newbridge.utils.data.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

public class FengYunListModel implements KeepAttr, Serializable {
    /**
     * "h5" is one source tag that specParamFrom may hold. Nothing in this class checks the value a
     * setter receives.
     */
    public static final String FENGYUN_FROM_H5 = "h5";
    public static final String FENGYUN_KEY = "midPhoneBind";

    private String specKey;
    private String specParamFrom;//参数来源

    public String getSpecKey() {
        return specKey;
    }

    public void setSpecKey(String specKey) {
        this.specKey = specKey;
    }

    public String getSpecParamFrom() {
        return specParamFrom;
    }

    public void setSpecParamFrom(String specParamFrom) {
        this.specParamFrom = specParamFrom;
    }
}
