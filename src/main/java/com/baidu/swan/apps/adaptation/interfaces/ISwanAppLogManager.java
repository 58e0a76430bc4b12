package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

/**
 * swanApp 日志管理
 */
public interface ISwanAppLogManager {

    /**
     * 初始化日志管理
     */
    void initLogManager(Context context);
}
