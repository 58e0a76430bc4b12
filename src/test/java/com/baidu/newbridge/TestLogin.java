package com.baidu.newbridge;

import android.app.Application;

import com.baidu.blink.BlinkControler;
import com.baidu.newbridge.application.SDKUtil;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.utils.DebugSetConfig;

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
        // The user is both saved to the account store and made current, so screens that read
        // either find it.
        AccountUtil.getAccountInstance().saveUser(user);
        AccountUtil.getAccountInstance().setCurrentUser(user);
        return user;
    }

    /**
     * Logs a data-file account in as the login screen does (the consent's SDK start, then the
     * portal request and the IM login), against running stand-ins; returns once the portal's
     * answer is applied (the legacy web server's address is set).
     */
    public static User logIn(String account, String password) {
        Application app = RuntimeEnvironment.getApplication();
        SDKUtil.initSdk(app, app);
        BlinkControler.getInstance().setIsLogout(false);
        // The web address an earlier login's portal answer left is cleared, so this one waits for its own.
        DebugSetConfig.getInstance().setWebIp("");
        User user = new User();
        user.account = account;
        user.password = password;
        // The user is made current, through AccountUtil.getInstance, before the login logic is
        // handed the same object.
        AccountUtil.getInstance().setCurrentUser(user);
        LoginLogic.getInstance().login(user, null);
        // The wait uses idleUntil's ten-second limit and does not fail by itself. If no answer
        // arrives, logIn still returns the user, with the address left empty.
        ScreenTestUtil.idleUntil(() -> !DebugSetConfig.getInstance().getCurrentWebUrl().isEmpty());
        return user;
    }
}
