package com.baidu.newbridge.baidupush.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * <pre>
 * 意向挖掘消息推送数据（没有数据）
 * </pre>
 */
public class PotentialMiningPushData implements KeepAttr {
}
