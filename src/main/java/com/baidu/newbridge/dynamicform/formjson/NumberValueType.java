package com.baidu.newbridge.dynamicform.formjson;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

/**
 * 数字类型的枚举
 */
public enum NumberValueType implements KeepAttr, Serializable {
    // 整数
    INTEGER,
    // 小数
    DECIMALS,
    // 百分比
    PERCENTAGE
}
