/*
 * A static pass-through layer over AccountRequest. Each method hands its arguments and callback
 * straight to one request method and returns nothing, so results arrive only through the callback.
 * It holds no state, so any needed order of calls, such as fetching a session key before login, is
 * left to the caller and the request object.
 */
package com.baidu.crm.lib.account.sample;

import com.baidu.crm.lib.account.http.AccountRequest;
import com.baidu.crm.lib.account.http.BaseAccountCallback;
import com.baidu.crm.lib.account.http.CommonCallback;
import com.baidu.crm.lib.account.http.GenImageBean;
import com.baidu.crm.lib.account.http.LoginBean;
import com.baidu.crm.lib.account.http.RealTokenBean;
import com.baidu.crm.lib.account.http.SessionKeyBean;

public class LoginService {

    public static void getSessionKey(AccountRequest request, BaseAccountCallback<SessionKeyBean> callback) {
        request.fetchSessionKey(callback);
    }

    public static void getImageCode(AccountRequest request, BaseAccountCallback<GenImageBean> image) {
        request.fetchCaptchaImage(image);
    }

    /**
     * Passes every credential unchanged and in the same order to loginWithPassword. The password
     * is passed as given, so any hashing must already have happened.
     */
    public static void login(String ucAppId, String paasAppId, String userName, String md5Password, String inputCode, String codeId, String sessionKey, AccountRequest request, BaseAccountCallback<LoginBean> callback) {
        request.loginWithPassword(ucAppId, paasAppId, userName, md5Password, inputCode, codeId, sessionKey, callback);
    }

    //获取平台token
    public static void getRealToken(AccountRequest request, BaseAccountCallback<RealTokenBean> callback) {
        request.fetchRealToken(callback);
    }

    public static void sendCommand(String msg, AccountRequest request, CommonCallback callback) {
        request.sendCodeLegacy(msg, callback);
    }

    /**
     * Calls sendSmsCode on the request with the two app ids and the phone; nothing else runs here.
     */
    public static void bindAccount(String ucAppId, String paasAppId, String phone, AccountRequest request, BaseAccountCallback callback) {
        request.sendSmsCode(ucAppId, paasAppId, phone, callback);
    }

    /**
     * Calls loginWithSmsCode with the two app ids and the phone.
     */
    public static void unbindAccount(String ucAppId, String paasAppId, String phone, AccountRequest request, BaseAccountCallback callback) {
        request.loginWithSmsCode(ucAppId, paasAppId, phone, callback);
    }

    /**
     * Calls verifyAccount with the two values in this order.
     */
    public static void changePassword(AccountRequest request, String md5Password, String md5Code, BaseAccountCallback callback) {
        request.verifyAccount(md5Password, md5Code, callback);
    }
}
