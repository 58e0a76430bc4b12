package com.baidu.swan.apps.adaptation.interfaces;

import android.content.ContentValues;

import java.util.List;

/**
 * 获取历史记录的小程序列表
 */

public interface ISwanAppHistory {

    /**
     * 获取最近打开的小程序列表
     *
     * @return 历史记录
     */
    List<ContentValues> getHistoryRecords();

}
