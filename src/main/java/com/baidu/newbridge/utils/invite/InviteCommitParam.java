package com.baidu.newbridge.utils.invite;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 提交邀请码
 */
public class InviteCommitParam implements KeepAttr {
    /*设备ID（唯一设备标识，如mac、imei）*/
    public String deviceId;
    /*渠道标识*/
    public String activityCode;
    /*激活码*/
    public String activationCode;
    /*设备相关信息JSON*/
    public String extraInfo;
}
