/*
 * Builds an AccountLoginChildFragment for account binding by setting the boolean argument
 * "INTNET_NEED_BIND" to true in its Bundle before returning it.
 */
package com.baidu.newbridge.login;

import android.os.Bundle;

import com.baidu.crm.lib.account.sample.BaseLoginFragment;
import com.baidu.crm.lib.account.sample.LoginProvider;

/**
 * 创建用于绑定爱番番账号的登录Fragment
 */
public class BindAccountLoginProvider implements LoginProvider {
    @Override
    public BaseLoginFragment createFragment() {
        AccountLoginChildFragment fragment = new AccountLoginChildFragment();
        Bundle args = new Bundle();
        args.putBoolean("INTNET_NEED_BIND", true);
        fragment.setArguments(args);
        return fragment;
    }
}
