/*
 * Holds license fields from a response as public strings. Only two of the three fields have
 * accessors.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

public class LiceseResponseParam implements KeepAttr {

    public String licenseSaleVersion;        //销售版本
    /**
     * This field has no getter or setter, so callers read and write it directly.
     */
    public String maxSaleVersionEn;          //拓客高级license标签

    public String modelTag;

    public String getModelTag() {
        return modelTag;
    }

    public void setModelTag(String modelTag) {
        this.modelTag = modelTag;
    }

    public String getLicenseSaleVersion() {
        return licenseSaleVersion;
    }

    public void setLicenseSaleVersion(String licenseSaleVersion) {
        this.licenseSaleVersion = licenseSaleVersion;
    }

}
