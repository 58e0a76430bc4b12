package com.baidu.newbridge.utils.invite;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 验证邀请码是否填写
 */
public class InviteCheckParam implements KeepAttr {
    /*设备ID（唯一设备标识，如mac、imei）*/
    public String deviceId;
    /*渠道标识*/
    public String activityCode;
}
