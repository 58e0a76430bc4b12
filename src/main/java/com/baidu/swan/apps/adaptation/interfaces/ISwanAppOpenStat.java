/*
 * Supplies the uploader that sends UBC statistics messages.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.swan.ubc.IUBCUploader;

/**
 * 提供UBC消息上传器
 */

public interface ISwanAppOpenStat {
    IUBCUploader getUbcUploader();
}
