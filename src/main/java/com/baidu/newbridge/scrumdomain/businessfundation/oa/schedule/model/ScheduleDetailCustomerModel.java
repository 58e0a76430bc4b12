/*
 * One linked record with an id, a name and a flag that says whether id names a customer or a lead.
 * It declares no serialVersionUID, so the JVM computes one from the class shape, and field changes
 * alter it.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import java.io.Serializable;

/**
 * 日程详情中关联的线索或客户：客户(isCustomer 为 true)或潜客的 id 与名称。
 */
public class ScheduleDetailCustomerModel implements Serializable {

    private long id;

    private String name;

    /**
     * true for a customer, false for a lead (sub-customer).
     */
    private boolean isCustomer;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCustomer() {
        return isCustomer;
    }

    public void setCustomer(boolean customer) {
        isCustomer = customer;
    }
}
