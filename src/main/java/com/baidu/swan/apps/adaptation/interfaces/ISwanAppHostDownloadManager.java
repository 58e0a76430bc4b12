package com.baidu.swan.apps.adaptation.interfaces;

import android.app.Activity;

import com.baidu.swan.apps.api.module.file.IDownloadCallBack;

import org.json.JSONObject;

/**
 * 通过宿主提供的服务下载文件等操作
 *
 */
public interface ISwanAppHostDownloadManager {

    /**
     * 文件下载
     *
     * @param url      文件的url地址
     * @param callBack 结果回调
     */
    void downloadFile(String url, IDownloadCallBack callBack);


    /**
     * 文件下载
     *
     * @param fromActivity 发起下载的Activity
     * @param url          文件下载的地址
     * @param callBack     下载结果回调
     */
    void downloadFileWithActivity(Activity fromActivity, String url, IDownloadCallBack callBack);

    /**
     * 带参数的文件下载
     *
     * @param urlPath  下载地址
     * @param scheme   scheme
     * @param params   参数
     * @param callBack 回调
     */
    void downloadWithParams(String urlPath, String scheme, JSONObject params, IDownloadCallBack callBack);

    /**
     * 清理文件下载缓存
     */
    void clearDownloadCache();

}
