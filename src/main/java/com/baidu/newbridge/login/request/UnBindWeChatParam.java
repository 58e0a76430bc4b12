package com.baidu.newbridge.login.request;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * @Description: 解除绑定微信请求参数bean
 */
public class UnBindWeChatParam implements KeepAttr {

}
