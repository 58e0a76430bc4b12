/*
 * Checks whether the stored login token is still accepted and reports the result through
 * CheckLoginTokenListener. A logged-out user gets onNotLoggedIn with no request. Otherwise a
 * dialog is shown while the check runs and dismissed on either outcome. Only a 401 failure counts
 * as unauthorized; any other failure is reported as onCheckDone, the same as success.
 */
package com.baidu.newbridge.login.manger;

import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.login.model.CheckTokenModel;
import com.baidu.newbridge.login.request.LoginRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.AccountUtils;

public class CheckLoginTokenManger {

    public void checkLoginToken(final BaseFragActivity activity, final CheckLoginTokenListener listener) {
        // With a null listener this test is skipped, and the request is sent even when logged out.
        if (!AccountUtils.isLogin() && listener != null) {
            listener.onNotLoggedIn();
            return;
        }
        activity.showDialog(null);
        LoginRequest logReq = new LoginRequest();
        logReq.checkLogin(new NetworkRequestCallBack<CheckTokenModel>() {
            @Override
            public void onSuccess(CheckTokenModel model) {
                activity.dismissDialog();
                if (listener != null) {
                    listener.onCheckDone();
                }
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                activity.dismissDialog();
                // 401 is the only error code treated as an invalid token.
                if (errNo == 401) {
                    if (listener != null) {
                        listener.onUnauthorized();
                    }
                } else {
                    if (listener != null) {
                        listener.onCheckDone();
                    }
                }
            }
        });
    }
}
