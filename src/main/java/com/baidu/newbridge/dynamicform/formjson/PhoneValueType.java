/*
 * Phone-number kinds a field may accept. The enum is Serializable, so it can travel with
 * serialized models.
 */
package com.baidu.newbridge.dynamicform.formjson;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

/**
 * 电话类型的枚举
 */
public enum PhoneValueType implements KeepAttr, Serializable {
    // 手机/固定电话, 只支持手机, 只支持固定电话
    MOBILE_TELPHONE,
    MOBILE,
    TELPHONE,
}
