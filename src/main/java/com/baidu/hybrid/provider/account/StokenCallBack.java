package com.baidu.hybrid.provider.account;

/**
 * Receives the stoken the account side issued for a template; error 0 means success.
 */
public interface StokenCallBack {

    void getStokenResult(String tpl, String account, String stoken, int error);
}
