/*
 * Leaves reading the device contacts to the host, which is handed the scheme dispatcher to work
 * with.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;

/**
 * 进行通讯录的读取，这里需要宿主自行实现
 */

public interface ISwanAppReadContacts {

    /**
     * 读取本地通讯录，host 自行实现读取通讯录的动作
     *
     * @param dispatcher UnitedScheme 调度管理
     */
    void readContacts(UnitedSchemeSwanAppDispatcher dispatcher);

    /**
     * Default whose readContacts does nothing, so contacts stay unread unless a host supplies its
     * own implementation.
     */
    class DefaultReadContacts implements ISwanAppReadContacts{

        @Override
        public void readContacts(UnitedSchemeSwanAppDispatcher dispatcher) {

        }
    }

}
