/*
 * Sub-customer bean whose display name depends on the account state read from
 * ScheduleAccountManger's shared instance.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.ScheduleAccountManger;
import com.baidu.newbridge.utils.IAppendListItem;
import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

/**
 * 潜客bean
 */

public class ScheduleSubCustomer implements IAppendListItem, KeepAttr, Serializable {

    private long subCustId;
    private String subCustName;
    private String company;

    /**
     * Returns company when ScheduleAccountManger reports a login and subCustName otherwise. The
     * check runs on every call, so the same object can yield different names as that state
     * changes.
     */
    public String getName() {
        if (ScheduleAccountManger.getInstance().isLogin()) {
            return company;
        } else {
            return subCustName;
        }
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public long getSubCustId() {
        return subCustId;
    }

    public void setSubCustId(long subCustId) {
        this.subCustId = subCustId;
    }

    public String getSubCustName() {
        return subCustName;
    }

    public void setSubCustName(String subCustName) {
        this.subCustName = subCustName;
    }

    /**
     * Delegates to getName, so appended list text follows the same login rule.
     */
    @Override
    public String getAppendString() {
        return getName();
    }
}
