/*
 * Key strategy that prefixes the class's simple name with the effective login id. For example, id
 * "1001" and class TestModel give "1001_TestModel", so each account gets its own slot.
 */
package com.baidu.newbridge.utils.data.save;

import com.baidu.newbridge.utils.AccountUtils;

/**
 * 按用户数据区分Key策略
 */
public class AccountKey implements SaveKey {
    @Override
    public String buildKey(Class saveClass) {
        String id = AccountUtils.getEffectiveLoginId();
        return id + "_" + saveClass.getSimpleName();
    }
}
