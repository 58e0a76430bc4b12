/*
 * Supplies the account-and-password login screen by returning a new AccountLoginChildFragment.
 */
package com.baidu.newbridge.login;

import com.baidu.crm.lib.account.sample.BaseLoginFragment;
import com.baidu.crm.lib.account.sample.LoginProvider;

public class AccountLoginProvider implements LoginProvider {
    @Override
    public BaseLoginFragment createFragment() {
        return new AccountLoginChildFragment();
    }
}
