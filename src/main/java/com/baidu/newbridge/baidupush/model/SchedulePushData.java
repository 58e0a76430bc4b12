/*
 * Keeps the schedule id as a string and converts it to a long on read.
 */
package com.baidu.newbridge.baidupush.model;

import com.baidu.newbridge.utils.KeepAttr;

public class SchedulePushData implements KeepAttr {

    private String scheduleId;

    /**
     * Returns 0 when the string is null, empty, non-numeric or out of long range; for example,
     * "12a" gives 0.
     */
    public long getScheduleId() {
        long id = 0;
        try {
            id = Long.parseLong(scheduleId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return id;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }
}
