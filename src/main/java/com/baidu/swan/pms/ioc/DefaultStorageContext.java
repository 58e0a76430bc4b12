/*
 * Each createPrefs call builds a new SwanDefaultSharedPrefsImpl from the given key, so callers get
 * a fresh store object on every call rather than a shared one.
 */
package com.baidu.swan.pms.ioc;

import com.baidu.swan.utils.ISwanSharedPrefs;
import com.baidu.swan.utils.SwanDefaultSharedPrefsImpl;

/**
 * 默认 storage 实现，默认使用 SwanDefaultSharedPrefsImpl 作为存储实现类
 *
 */
public class DefaultStorageContext implements IStorageContext {

    @Override
    public ISwanSharedPrefs createPrefs(String key) {
        return new SwanDefaultSharedPrefsImpl(key);
    }
}
