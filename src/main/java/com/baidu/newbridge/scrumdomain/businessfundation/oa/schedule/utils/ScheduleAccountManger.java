/*
 * Lazily created singleton that reads AccountUtils.isAppTypeZero once, in its constructor. destory
 * drops the instance, so the next getInstance reads the value again.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

import com.baidu.newbridge.utils.AccountUtils;

public class ScheduleAccountManger {

    private static ScheduleAccountManger instance;

    private boolean isLogin;

    public static synchronized ScheduleAccountManger getInstance() {
        if (instance == null) {
            instance = new ScheduleAccountManger();
        }
        return instance;
    }

    private ScheduleAccountManger() {
        isLogin = AccountUtils.isAppTypeZero();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void destory() {
        instance = null;
    }
}
