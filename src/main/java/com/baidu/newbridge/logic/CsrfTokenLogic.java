/*
 * Singleton that asks the user to reload, fetches a new CSRF token, stores it on the current user
 * and saves that user to the users database.
 */
package com.baidu.newbridge.logic;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.requests.GetCsrfTokenRequest;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

public class CsrfTokenLogic {
    private static volatile CsrfTokenLogic instance;

    public static CsrfTokenLogic getInstance() {
        if (instance == null) {
            synchronized (CsrfTokenLogic.class) {
                if (instance == null) {
                    instance = new CsrfTokenLogic();
                }
            }
        }
        return instance;
    }

    private CsrfTokenLogic() {

    }

    public void refreshCsrfToken() {
        // The toast is shown before the request starts, whatever the outcome.
        ToastUtil.showToast("请重新加载数据");
        GetCsrfTokenRequest request = new GetCsrfTokenRequest();
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse request) {
                // A null response or one of another type is ignored, and the stored token stays as
                // it was.
                if (request != null && request instanceof GetCsrfTokenRequest.UserCsrfTokenResponse) {
                    GetCsrfTokenRequest.UserCsrfTokenResponse response = (GetCsrfTokenRequest.UserCsrfTokenResponse) request;
                    User user = AccountUtil.getAccountInstance().getCurrentUser();
                    user.setCsrfToken(response.getCsrfToken());
                    // The user is saved under its own account, so later reads from the database
                    // return the new token.
                    UsersDBUtil.getInstance().updateUser(user, user.getAccount());
                }

            }
        });
    }
}
