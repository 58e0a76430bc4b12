/*
 * Declares the account-login contract: account check, captcha fetch, password and SMS-code login,
 * token and session-key fetches, and session queries. The network calls return void and report
 * through a callback, the typed ones through a BaseAccountResponse around their bean;
 * verifyAccount takes a raw BaseAccountCallback, and sendCodeLegacy the untyped CommonCallback.
 */
package com.baidu.crm.lib.account.http;

import com.baidu.crm.lib.account.http.model.RequestType;

/**
 * 爱番番登录调用接口
 *
 */
public interface AccountRequest {

    /**
     * 校验是否爱番番账号
     *
     * @param account         帐号（手机或用户名）
     * @param accountType     账号类型 0-手机，1-用户名
     * @param mBaseAPICallback 验证结果回调
     */
    void verifyAccount(String account, String accountType, BaseAccountCallback mBaseAPICallback);

    /**
     * 获取图形校验码
     *
     * @param baseAccountCallback 结果回调
     */
    void fetchCaptchaImage(final BaseAccountCallback<GenImageBean> baseAccountCallback);

    /**
     * 账号密码登录
     *
     * @param account    账号
     * @param password   密码
     * @param authCode   验证码内容
     * @param authSid    验证码凭证
     * @param publicKey  公钥
     * @param vt         服务器时间戳
     * @param partnerSid UC登录请求userId
     */
    void loginWithPassword(String account, String password, String authCode, String authSid, String publicKey, String vt, String partnerSid, BaseAccountCallback<LoginBean> baseAccountCallback);

    /**
     * 发送短信验证码
     *
     * @param phone      手机号码
     * @param authCode   验证码内容
     * @param authSid    验证码凭证
     */
    void sendSmsCode(String phone, String authCode, String authSid, BaseAccountCallback<SmsBean> baseAccountCallback);

    /**
     * 短信登录
     *
     * @param telno 手机号码
     * @param code  短信验证码
     * @param vt    服务器时间戳
     */
    void loginWithSmsCode(String telno, String code, String vt, BaseAccountCallback<LoginBean> baseAccountCallback);

    /**
     * 获取真实token
     *
     * @param mBaseAPICallback 结果回调
     */
    void fetchRealToken(final BaseAccountCallback<RealTokenBean> mBaseAPICallback);

    /**
     * 获取SessionKey
     */
    void fetchSessionKey(final BaseAccountCallback<SessionKeyBean> baseAccountCallback);

    /**
     * 老版本发送短信验证码
     *
     * @param phone mobile
     * @param callback callback
     */
    @Deprecated
    void sendCodeLegacy(String phone,CommonCallback callback);

    /**
     * 获取请求type
     *
     * @return RequestType中值
     */
    RequestType getRequestType();

    /**
     * Unlike the calls above, these three answer synchronously, with no callback, from state the
     * implementation holds.
     */
    boolean isLoggedIn();

    void clearSession() ;

    String getAccountName();
}
