/*
 * Handles gateway error 401. It marks the current user as logged out in memory and in the users
 * database. Unless the login is a UC open login, it then kicks the user out from the top activity
 * and ends any RTC call with a re-login notice.
 */
package com.baidu.newbridge.net.action;

import com.baidu.crm.manager.network.ApiBaseRequest;
import com.baidu.crm.manager.network.BaseNetErrorAction;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.home.RtcCalloutManager;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.LogoutUtils;

public class LogoutNetAction extends BaseNetErrorAction {
    @Override
    public void doAction(int code, String errorMsg, ApiBaseRequest request) {
        logoutOnError(errorMsg);
    }

    public void logoutOnError(String errorMsg) {
        User user = AccountUtil.getAccountInstance()
                .getCurrentUser();
        if (null != user) {
            LogUtil.d("BridgeRequest", "BridgeCallback  - onSuccess - TOKEN - User.LOGOUT");
            // Login state 2 is the value this handler writes for a forced logout; it is saved to
            // the in-memory account and to the database row keyed by account.
            user.setIsLogin(2);
            AccountUtil.getAccountInstance()
                    .setCurrentUser(user);
            UsersDBUtil.getInstance().updateUser(user,user.getAccount());
        }

        // For UC open logins the handler stops after the stored state change, so the screen and
        // any call are left as they are.
        if (AccountUtils.isUcOpenLogin()) return;

        LogoutUtils.kickOutFromTopActivity();

        RtcCalloutManager.getInstance().endCall("登录失效，RTC通话中断，请登录后重新拨打", null);
    }

    @Override
    public int getErrorCode() {
        return 401;
    }

    @Override
    public String getErrorMsg() {
        return "登录过期，请重新登录";
    }
}
