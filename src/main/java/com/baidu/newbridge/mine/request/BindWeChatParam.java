/*
 * Request body for the notify-bind protocol: the nested param object carries the target user and
 * scene strings.
 */
package com.baidu.newbridge.mine.request;

import com.baidu.newbridge.utils.KeepAttr;

public class BindWeChatParam implements KeepAttr {

    public ParamBindWeChatP param = new ParamBindWeChatP();

    public class ParamBindWeChatP implements KeepAttr {
        public String toUser;
        public String scene;
    }
}
