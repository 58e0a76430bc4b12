/*
 * Returns the login provider for a given UI type.
 */
package com.baidu.crm.lib.account.sample;

import com.baidu.crm.lib.account.common.Constants;

public interface ILoginProviderFactory {
    /** 根据UIType获取登录实现类 */
    LoginProvider createProvider(Constants.UIType uiType);
}
