/*
 * Groups the callback interfaces the ad module uses for asynchronous results. These cover ad
 * request success or failure, landing-page download info, ad clicks with a command type and Uri,
 * download start and result, and download dialog display. Implementers receive parsed entities
 * such as AdElementInfo and AdLandingDownloadInfo, or the relevant View, rather than raw JSON.
 */
package com.baidu.swan.game.ad.interfaces;

import android.net.Uri;
import android.view.View;

import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.entity.AdLandingDownloadInfo;
import com.baidu.swan.game.ad.jsbridge.CommandType;

/**
 * 异步回调相关
 */
public interface AdCallBackManager {
    interface IAdRequestListener {

        /**
         * 成功请求广告
         *
         * @param info 首屏广告
         */
        void onRequestSuccess(AdElementInfo info);

        /**
         * 请求失败
         *
         * @param errorMsg 错误信息
         */
        void onRequestFailed(String errorMsg);

    }

    /**
     * 落地页-广告相关监听
     */
    interface IAdLandingDownloadListener {

        /**
         * Receives an AdLandingDownloadInfo whose getters may return null or "" when fields were
         * absent from the response.
         */
        void onLandingDownloadInfo(AdLandingDownloadInfo downloadInfo);
    }

    interface IADClickListener {
        /**
         * 广告点击
         */
        void onAdClick(CommandType type, Uri uri);
    }

    /**
     * gdt下载回调
     */
    interface IGdtDownloadListener {

        /**
         * 下载开始回调
         * view 弹窗view
         */
        void onDownloadStart(View mDialogView);

        /**
         * 下载结果回调
         *  @param state 下载状态
         * @param downloadId 下载id
         */
        void onDownloadResult(String state, String downloadId);
    }

    /**
     * 下载弹窗展示回调
     */
    interface IDialogEventListener {
        /**
         * 弹窗展示回调
         */
        void onDialogShow(View dialogView);
    }
}
