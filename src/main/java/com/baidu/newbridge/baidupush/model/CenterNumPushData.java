package com.baidu.newbridge.baidupush.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * <pre>
 * 消息中心消息推送的数据：
 * 本次没有数据，只展示文字。
 * </pre>
 */
public class CenterNumPushData implements KeepAttr {
}
