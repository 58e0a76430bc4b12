/*
 * Lets a login screen return to its ready state, optionally reloading the captcha.
 */
package com.baidu.crm.lib.account.sample;

public interface IBaseFragment {
    void resetState(boolean refreshSession);
}
