/*
 * Plain public-field holder for a push payload with num, type, bizSource and id.
 */
package com.baidu.newbridge.baidupush.model;

import com.baidu.newbridge.utils.KeepAttr;

public class PCCallPushData implements KeepAttr {
    public String num;
    public int type;
    public int bizSource;
    public String id;
}
