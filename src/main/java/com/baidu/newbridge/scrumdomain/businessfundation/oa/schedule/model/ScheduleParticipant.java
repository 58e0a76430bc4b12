/*
 * A schedule participant usable as an IAppendListItem: getAppendString returns userName, which is
 * null when unset. The class is Serializable without a declared serialVersionUID, so changing its
 * fields changes the computed one.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import com.baidu.newbridge.utils.IAppendListItem;
import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

/**
 * 日程参与人bean
 */
public class ScheduleParticipant implements IAppendListItem, KeepAttr, Serializable {

    /**
     * 参与人id
     */
    private String userId;

    /**
     * 参与人名称
     */
    private String userName;

    /**
     * 参与人类型
     */
    private int userType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Stored as given and 0 by default; this class attaches no meaning to the values.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String getAppendString() {
        return userName;
    }
}
