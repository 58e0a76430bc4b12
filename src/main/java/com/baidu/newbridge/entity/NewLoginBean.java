package com.baidu.newbridge.entity;

import java.io.Serializable;

/**
 * loginBean  在登录时用来传递用户状态信息
 */
public class NewLoginBean implements Serializable {
    /**
     * DEVICE_TYPE_MOBILE is the device_type value for mobile. PAAS_APP_ID holds 1.
     */
    public static final String DEVICE_TYPE_MOBILE = "mobile";
    public static final int PAAS_APP_ID = 1;
    public String acctId; // channelId
    public String status;

    public boolean mode = true; //是否是nocif登录，true：是，false:不是

    public String device_type;//投屏功能用的，用来判断是不是移动端投屏
    /**
     * paas_appId is a plain int and stays 0 until it is assigned.
     */
    public int paas_appId;

    public int uc_appId;
    public int ucid;

    // 通过token接口得到
    public String cookieDomain; // token接口返回 domain
    public String siginUc; // token接口返回 sigin_uc

    public String tempToken; // token接口返回 tempToken
    public String realToken; // spring cheap 接口返回token
    public String tempSessionId; // 新seesion管理机制UUID

}
