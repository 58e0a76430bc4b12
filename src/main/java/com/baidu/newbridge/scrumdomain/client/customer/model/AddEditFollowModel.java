/*
 * Carries the state of one follow-up record while it is being added or edited. It is Serializable
 * and holds only Strings and primitives, so it can be passed as a whole. Besides plain getters and
 * setters it derives one value: hasAudioRecord checks busiId. ownerFlag starts as true, while
 * every other boolean starts as false and every number as zero.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class AddEditFollowModel implements Serializable {

    public static final int EDIT_HANDLE_CREATE = 0;

    public static final int EDIT_PHONE = 1;
    public static final int EDIT_NO = 2;

    /**
     * Because this defaults to true, a model built without calling setOwnerFlag counts as created
     * by the current user.
     */
    private boolean ownerFlag = true;// 是否是当前用户创建了


    private int custoemrType;// 是否是客户跟进
    private long customerId;// 客户id
    private long recordId;// 是否是编辑模式
    private String title;// 标题
    private String remark;// 内容
    private int type;// remark类型 1：手动生成 2：电话接听自动生成 3 电话未接自动生成
    private int subType;// 沟通方式 目前扩展成了跟进状态
    private String typeDisplay; // 沟通方式名称
    /**
     * Separate from busiId; hasAudioRecord does not look at this key.
     */
    private String bosKey;// 录音文件的bosKey，录音回传有值
    private String createUser;
    private String createTime;
    private String phone;//手机号
    private String billDuration;// 通话时长
    /**
     * 等待时长
     */
    private String callerWaitDuration;
    /**
     * 通话结果
     */
    private String callStatus;

    private String busiId;

    public String getBusiId() {
        return busiId;
    }

    public void setBusiId(String busiId) {
        this.busiId = busiId;
    }

    /**
     * Depends on busiId only: it is true only when busiId is neither null nor the empty string.
     */
    public boolean hasAudioRecord() {
        return !TextUtils.isEmpty(busiId);
    }

    // 编辑类型
    private int editViewType;

    public int getEditViewType() {
        return editViewType;
    }

    /**
     * EditViewType has source retention and no members, so it documents the parameter but any int
     * is stored unchanged.
     */
    public void setEditViewType(@EditViewType int editViewType) {
        this.editViewType = editViewType;
    }

    public int getCustoemrType() {
        return custoemrType;
    }

    /**
     * CustomerType works the same way, so any int passed here is kept as is.
     */
    public void setCustoemrType(@CustomerType int custoemrType) {
        this.custoemrType = custoemrType;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface EditViewType {

    }

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface CustomerType {

    }

    public boolean isOwnerFlag() {
        return ownerFlag;
    }

    public void setOwnerFlag(boolean ownerFlag) {
        this.ownerFlag = ownerFlag;
    }

    /**
     * Defaults to false and is set independently of ownerFlag; nothing in this class links the
     * two.
     */
    private boolean canEdit;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getTypeDisplay() {
        return typeDisplay;
    }

    public void setTypeDisplay(String typeDisplay) {
        this.typeDisplay = typeDisplay;
    }

    public String getBosKey() {
        return bosKey;
    }

    public void setBosKey(String bosKey) {
        this.bosKey = bosKey;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBillDuration() {
        return billDuration;
    }

    public void setBillDuration(String billDuration) {
        this.billDuration = billDuration;
    }

    public String getCallerWaitDuration() {
        return callerWaitDuration;
    }

    public void setCallerWaitDuration(String callerWaitDuration) {
        this.callerWaitDuration = callerWaitDuration;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }
}
