/*
 * Serves both as a participant row and as a selection entry. BaseSelectedData's getId, getTVText
 * and canDelete map to userId, realName and the canDelete field. isSelected holds the row's check
 * state separately from the selection itself. The class keeps Object's equals, so two items with
 * the same userId are still different objects to collections.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.BaseSelectedData;
import com.baidu.newbridge.utils.KeepAttr;

/**
 * 参与人列表项，由用户列表接口解析而来，也可作为已选数据放入 SelectPeopleManger。
 * 以 userId 作为选中数据的 id，以真实姓名作为展示文字。
 */
public class PartakePeopleListModel implements BaseSelectedData, KeepAttr {

    /**
     * 用户id
     */
    private String userId;

    /**
     * 登录账号
     */
    private String loginName;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * Every parsed or newly created item starts unselected.
     */
    private boolean isSelected = false;

    /**
     * Items can be removed from a selection unless marked otherwise.
     */
    private boolean canDelete = true;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    @Override
    public String getTVText() {
        // Null when no real name is set; the login name is not used as a fallback.
        return realName;
    }

    @Override
    public boolean canDelete() {
        return canDelete;
    }

    @Override
    public String getId() {
        // The user id is the selection key; it is null when never set.
        return userId;
    }
}
