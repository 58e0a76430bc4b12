/*
 * Maps a login UI type to its provider: SMS gives SmsLoginProvider and Account gives
 * AccountLoginProvider.
 */
package com.baidu.newbridge.login;

import com.baidu.crm.lib.account.common.Constants;
import com.baidu.crm.lib.account.sample.ILoginProviderFactory;
import com.baidu.crm.lib.account.sample.LoginProvider;

public class LoginProviderFactory implements ILoginProviderFactory {

    @Override
    public LoginProvider createProvider(Constants.UIType type) {
        LoginProvider provider = null;
        switch (type) {
            case SMS:
                provider = new SmsLoginProvider();
                break;
            case Account:
                provider = new AccountLoginProvider();
                break;
            // Any other UI type leaves provider null, so callers must handle a null result.
            default:
                break;
        }
        return provider;
    }
}
