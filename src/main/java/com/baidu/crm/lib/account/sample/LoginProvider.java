/*
 * Creates a login fragment, whose listener must be set before use.
 */
package com.baidu.crm.lib.account.sample;

public interface LoginProvider {
    /** 获取登录界面，在使用前需要先设置ILoginListener监听器 */
    BaseLoginFragment createFragment();
}
