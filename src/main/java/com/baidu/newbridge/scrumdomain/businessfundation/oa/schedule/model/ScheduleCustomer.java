/*
 * A customer picked for a schedule. getAppendString hands IAppendListItem users the customer name,
 * which is null when unset. Serializable lets the whole object travel between screens.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import com.baidu.newbridge.utils.IAppendListItem;
import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

/**
 * 客户bean
 */
public class ScheduleCustomer implements IAppendListItem, KeepAttr, Serializable {

    /**
     * 客户id
     */
    private long custId;

    /**
     * 客户名称
     */
    private String custName;

    /**
     * custId is a primitive, so it reads as 0 when unset.
     */
    public long getCustId() {
        return custId;
    }

    public void setCustId(long custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    @Override
    public String getAppendString() {
        return custName;
    }
}
