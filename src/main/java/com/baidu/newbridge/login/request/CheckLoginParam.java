/*
 * Request body for the heartbeat check, holding the login id.
 */
package com.baidu.newbridge.login.request;

import com.baidu.newbridge.utils.KeepAttr;

public class CheckLoginParam implements KeepAttr {

    // 字段名即请求参数名
    public String arg0;

}
