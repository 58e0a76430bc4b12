package com.baidu.newbridge;

import android.app.Application;

import com.baidu.newbridge.application.SDKUtil;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;

import org.robolectric.RuntimeEnvironment;

/** The state the screens' tests start from: the SDKs started as the agreement's consent does, and a logged-in user stored as the login does. */
public final class TestLogin {

    private TestLogin() {
    }

    public static User agreeAndLogIn() {
        Application app = RuntimeEnvironment.getApplication();
        SDKUtil.initSdk(app, app);
        User user = new User();
        user.account = "agent:one";
        user.uid = "1001:2002";
        AccountUtil.getAccountInstance().saveUser(user);
        AccountUtil.getAccountInstance().setCurrentUser(user);
        return user;
    }
}
