/*
 * Ties gateway error code 402 to a fixed access-rights message that the base NetErrorToastAction
 * uses.
 */
package com.baidu.newbridge.net.action;

import com.baidu.crm.manager.network.NetErrorToastAction;

public class AuthorizeErrorAction extends NetErrorToastAction {
    @Override
    public int getErrorCode() {
        return 402;
    }

    @Override
    public String getErrorMsg() {
        return "用户访问权限异常";
    }
}
