/*
 * Serializable holder for one bill key string; the BILL_KEY constant carries that field's own
 * name, "billKey".
 */
package com.baidu.newbridge.utils.data.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

public class AnnualBillModel implements KeepAttr, Serializable {
    public static final String BILL_KEY = "billKey";

    private String billKey;

    public String getBillKey() {
        return this.billKey;
    }

    public void setBillKey(String billKey) {
        this.billKey = billKey;
    }
}
