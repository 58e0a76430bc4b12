/*
 * Plain data holder with two public fields: an ad id and the URL its download comes from.
 */
package com.baidu.swan.game.ad.downloader;

public class AdDownloadInfo {
    public String adId;
    public String downloadUrl;

    //需要的信息：广告id;广告下载url

}
