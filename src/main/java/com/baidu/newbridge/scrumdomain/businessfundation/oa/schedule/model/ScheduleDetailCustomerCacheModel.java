/*
 * Wraps a list of ScheduleDetailCustomerModel in one Serializable object with a plain getter and
 * setter; the list is null until set.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import java.io.Serializable;
import java.util.List;

/**
 * 日程关联客户缓存
 *
 */
public class ScheduleDetailCustomerCacheModel implements Serializable {

    private List<ScheduleDetailCustomerModel> list;

    public List<ScheduleDetailCustomerModel> getList() {
        return list;
    }

    public void setList(List<ScheduleDetailCustomerModel> list) {
        this.list = list;
    }
}
