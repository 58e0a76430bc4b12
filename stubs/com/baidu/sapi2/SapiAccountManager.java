// Stand-in for the account SDK's SapiAccountManager: the account service of this stand-in signs no one in.
package com.baidu.sapi2;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiAccountResponse;

public final class SapiAccountManager {

    private static final SapiAccountManager INSTANCE = new SapiAccountManager();
    private final SapiAccountService accountService = new SapiAccountService();

    private SapiAccountManager() {
    }

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public SapiAccountService getAccountService() {
        return accountService;
    }

    public static final class SapiAccountService {
        /** Error code of every sign-in: the sign-in service is not reachable from here. */
        public static final int ERROR_SERVICE_UNAVAILABLE = -100;

        /**
         * Signs in with a phone number and a one-time code: always fails, as no sign-in server
         * is reachable from this stand-in.
         */
        public void dynamicPwdLogin(SapiCallBack<SapiAccountResponse> callback, String phone, String password) {
            if (callback != null) {
                callback.onSystemError(ERROR_SERVICE_UNAVAILABLE);
            }
        }
    }
}
