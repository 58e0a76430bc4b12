/*
 * Declares one factory method that turns a tag into an ISwanSharedPrefs store.
 */
package com.baidu.swan.pms.ioc;

import com.baidu.swan.utils.ISwanSharedPrefs;

/**
 * 存储抽象接口
 *
 */
public interface IStorageContext {

    ISwanSharedPrefs createPrefs(String tag);
}
