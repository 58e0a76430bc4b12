package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

/**
 * 日程常量
 */
public class ScheduleConstant {
}
