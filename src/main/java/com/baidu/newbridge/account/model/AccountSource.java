/*
 * Declares the asynchronous account operations and the callback interface each one reports
 * through. Every operation returns nothing; its result comes only through onDataFinish or
 * onDataNotAvailable, and the error text may be empty. AccountRepository is the implementation in
 * this code, and it decides for each reply which callback method to use.
 */
package com.baidu.newbridge.account.model;

/**
 * @explain 账号相关设置 数据源
 */
public interface AccountSource {

    /**
     * 获取公钥
     */
    interface SecuritykeyLoadCallback {
        /**
         * AccountRepository calls this only with a non-empty key string.
         */
        void onDataFinish(String result);

        void onDataNotAvailable(String errStr);
    }

    /**
     * 操作结果
     */
    interface SuccessLoadCallback {
        /**
         * No result is passed. Reaching this means only that the request succeeded; for password
         * changes, it also means the data was a Boolean.
         */
        void onDataFinish();

        void onDataNotAvailable(String errStr);
    }

    /**
     * 获取用户详情
     */
    interface AccountDetailLoadCallback {
        /**
         * data may be null when the reply carried no account detail.
         */
        void onDataFinish(AccountDetailModel data);

        void onDataNotAvailable(String errStr);
    }

    /**
     * 发送验证码
     */
    interface CheckNumEncryptedPhoneLoadCallback {
        void onDataFinish(String data);

        void onDataNotAvailable(String errStr);
    }

    /**
     * 获取用户安全状态
     */
    interface AccountSecurityStatusLoadCallback {
        /**
         * AccountRepository passes a non-null model, having checked it with instanceof first.
         */
        void onDataFinish(SecuritystatusModel model);

        void onDataNotAvailable(String errStr);
    }

    /**
     * 删除用户完成
     */
    interface DeleteAccountCallback {
        /**
         * isDelete is the server's Boolean data, unboxed.
         */
        void onDataFinish(boolean isDelete);

        void onDataNotAvailable(String errStr);
    }

    /**
     * 获取账号级别的加密公钥
     */
    void getSecuritykey(String operatorId, String acctId, String encryptedCr,
                        final SecuritykeyLoadCallback callback);

    /**
     * 修改登录密码接口
     */
    void modifyPassword(String operatorId, String modifyAcctId, String originalPwd, String modifyPwd, final SuccessLoadCallback callback);

    /**
     * 获取账号详情
     */
    void getAccountDetailData(String accountId, final AccountDetailLoadCallback callback);

    /**
     * 发送验证短信
     */
    void getCheckNumEncryptedPhone(String accountId, String phoneNum, final CheckNumEncryptedPhoneLoadCallback callback);

    /**
     * 更新账户的昵称
     */
    void updateNickname(String accountId, String nickname, final SuccessLoadCallback callback);

    /**
     * 绑定加密手机号
     */
    void saveEncryptedPhone(String operatorId, String modifyAcctId, String secretPhone, String phoneCode, final SuccessLoadCallback callback);

    /**
     * 获取账号安全情况
     */
    void getAccountSecurityStatusData(final AccountSecurityStatusLoadCallback callback);


    /**
     * 删除用户
     */
    void deleteAccountComplete(final DeleteAccountCallback callback);


}
