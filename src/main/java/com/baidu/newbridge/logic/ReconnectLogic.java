/*
 * Re-initializes the Blink connection with the stored Blink context and, after a 5000 ms timeout,
 * retries LoginLogic.logoutWithBye with the caller's context.
 */
package com.baidu.newbridge.logic;

import android.content.Context;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.application.BlinkInitControler;
import com.baidu.newbridge.application.TimeoutManger;
import com.baidu.newbridge.utils.LogUtil;

public class ReconnectLogic {

    private static volatile ReconnectLogic instance;

    private ReconnectLogic() {

    }

    public static ReconnectLogic getInstance() {
        if (instance == null) {
            synchronized (ReconnectLogic.class) {
                if (instance == null) {
                    instance = new ReconnectLogic();
                }

            }
        }
        return instance;
    }

    public void reconnectAndRetryLogout(final Context context) {//重连后延时5秒再重试退出登录
        try {
            LogUtil.d("VisitorLogic", "logoutRetry: reConnect TCP");
            LogUtil.d("login_retry_logic", "logoutRetry: reConnect TCP");
            BlinkControler.getInstance().initContext(BlinkInitControler.context);
            // The timeout is registered with id 1. Exceptions from either step are printed and
            // swallowed, so a failed retry is not reported to the caller.
            TimeoutManger.getInstance().addTimeout(1, 5000, new TimeoutManger.TimeoutCallback() {
                @Override
                public void timeout(long msgid) {
                    try {
                        LogUtil.d("VisitorLogic", "logoutRetry: retry Logout");
                        LogUtil.d("login_retry_logic", "logoutRetry: retry Logout");
                        LoginLogic.getInstance().logoutWithBye(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
