package com.baidu.newbridge.entity;

/**
 * Multi-device login state: device, message, login time and PC online flag.
 */
public class MutiLoginInfo {

    public String device;
    public String msg; // "msgTest,120.31035407923017"
    public String time; // 登录时刻
    public boolean mPcOnline = false; // pc是否在线，false 当前不在线，true 当前在线
}
