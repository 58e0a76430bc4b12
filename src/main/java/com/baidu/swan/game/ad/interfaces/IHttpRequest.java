package com.baidu.swan.game.ad.interfaces;

import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.swan.game.ad.downloader.AdDownloadInfo;
import com.baidu.swan.game.ad.entity.AdLandingDownloadInfo;
import com.baidu.swan.game.ad.entity.AdResponseInfo;

import org.json.JSONObject;

/**
 * 网络请求接口
 */
public interface IHttpRequest {
    /**
     * request advertisement information
     *
     * @param slaveId  运营位
     * @param calllBack to response AdResponseInfo
     */
    void requestAd(String slaveId, ResponseCallback<AdResponseInfo> calllBack);

    /**
     * request advertisement information with params
     *
     * @param id 运营位
     * @param requestParams 请求参数
     * @param calllBack to response AdResponseInfo
     */
    void requestAdWithParams(String id, JSONObject requestParams, ResponseCallback<AdResponseInfo> calllBack);

    /**
     * request download advertisement information
     *
     * @param url      链接
     * @param calllBack to response AdDownloadInfo
     */
    void requestDownloadInfo(String url, ResponseCallback<AdDownloadInfo> calllBack);

    /**
     * 通过落地页中下载link请求下载信息  landing download request
     *
     * @param url      url
     * @param params 请求参数
     * @param calllBack to response AdLandingDownloadInfo
     */
    void requestLandingDownloadInfo(String url, JSONObject params, ResponseCallback<AdLandingDownloadInfo> calllBack);

    /**
     * 取消广告请求
     */
    void cancelAdRequest(String filterRequestKey);

    /**
     * 取消落地页数据请求
     */
    void cancelLandingRequest(String landingRequestKey);
}
