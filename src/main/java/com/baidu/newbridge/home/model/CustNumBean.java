/*
 * Two boxed counts bound to explicit JSON keys, kept Serializable with a fixed serialVersionUID.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustNumBean implements KeepAttr, Serializable {
    private static final long serialVersionUID = 1397930762907214641L;

    @SerializedName("addPot")
    private Integer addPot;

    @SerializedName("addCust")
    private Integer addCust;

    /**
     * The counts are Integer, not int, so null means missing. Unboxing a null throws
     * NullPointerException, so check for null before doing arithmetic with either count.
     */
    public Integer getAddPot() {
        return addPot;
    }

    public void setAddPot(Integer addPot) {
        this.addPot = addPot;
    }

    public Integer getAddCust() {
        return addCust;
    }

    public void setAddCust(Integer addCust) {
        this.addCust = addCust;
    }
}
