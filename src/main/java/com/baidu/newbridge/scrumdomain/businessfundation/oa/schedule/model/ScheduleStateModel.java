/*
 * Plain holder pairing a begin and end Date with a list of integer states; it has no behaviour.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.ArrayList;
import java.util.Date;

/**
 * 所有日程的状态
 */

public class ScheduleStateModel implements KeepAttr {

    public Date beginTime; //开始时间
    public Date endTime; //结束时间
    public ArrayList<Integer> stateList; //状态列表


}
