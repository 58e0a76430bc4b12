/*
 * Supplies the SMS-code login screen by returning a new SmsLoginChildFragment.
 */
package com.baidu.newbridge.login;

import com.baidu.crm.lib.account.sample.BaseLoginFragment;
import com.baidu.crm.lib.account.sample.LoginProvider;

public class SmsLoginProvider implements LoginProvider {
    @Override
    public BaseLoginFragment createFragment() {
        return new SmsLoginChildFragment();
    }
}
