package com.baidu.swan.game.ad.ioc.interfaces;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.swan.game.ad.downloader.interfaces.IDownloadCallback;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;

import java.io.File;

import org.json.JSONObject;

/**
 * 广告工具类
 * Ad tool class
 *
 */
public interface IAdHelper {
    /**
     * 获取期望的广告样式code
     *
     * @return 返回广告样式code
     */
    int getAdSlotType();

    /**
     * 获取广告标签
     *
     * @return 返回广告标签
     */
    String getAdTag();

    /**
     * 获取UA
     *
     * @return 返回UA
     */
    String getUserAgent();

    /**
     * 获取AppId
     *
     * @return 返回AppId
     */
    String getAppId();

    /**
     * 获取AppKey
     *
     * @return 返回AppKey
     */
    String getAppKey();

    /**
     * 获取宿主名
     *
     * @return 返回宿主名
     */
    String getHostName();

    /**
     * 获取版本号
     *
     * @return 返回版本号
     */
    String getAppVersion();

    /**
     * 获取广告扩展信息
     *
     * @return 返回扩展信息json
     */
    JSONObject getExtraInfo();

    /**
     * 获取sdk版本信息
     *
     * @return 返回版本信息
     */
    String getSdkVersion();

    /**
     * 获取广告插件版本信息
     *
     * @return 返回广告版本信息
     */
    String getPluginVersion();

    /**
     * 获取视频广告中的视频播放清晰度
     *
     * @return 返回清晰度
     */
    int getVideoQuality();

    /**
     * 获取CUID设备信息
     *
     * @return 返回CUID
     */
    String getCUID();

    /**
     * 获取平台类型信息
     *
     * @return 返回平台类型
     */
    int getPlatformType();

    /**
     * 判断视图是否可见
     *
     * @param view 需要判断可见的视图
     * @return 返回视图可见性的判断结果
     */
    boolean isViewVisible(View view);

    /**
     * 启动action
     *
     * @param context    context
     * @param intent     intent
     * @param host       host
     * @param path       path
     * @param query      query
     * @return 返回是否成功启动
     */
    boolean launchIntentAction(Context context, Intent intent, String host, String path, String query);

    /**
     * 开始下载
     *
     * @param context      context
     * @param data         下载的数据
     * @param type         下载类型
     * @param listener     下载回调监听
     * @return 返回下载是否成功启动
     */
    boolean startDownload(Context context, JSONObject data, DownloadParams.SwanAppDownloadType type,
                          IDownloadCallback listener);

    /**
     * 获取文件的uri
     *
     * @param context   context
     * @param file      file
     * @return 返回file对应的uri
     */
    Uri getFileUri(Context context, File file);

    /**
     * 获取对于url的加密
     *
     * @param id    id
     * @return 返回加密URL
     */
    String getEncodedUrl(String id);

    /**
     * 获取对于url的签名
     *
     * @param id    id
     * @return 返回签名URL
     */
    String getSignedUrl(String id);

    /**
     * @return 广告视图宽度（像素）
     */
    int getAdWidth();

    /**
     * @return 广告视图高度（像素）
     */
    int getAdHeight();

    /**
     * @return 屏幕宽度（物理像素）
     */
    int getScreenWidth();

    /**
     * @return 屏幕高度（物理像素）
     */
    int getScreenHeight();

    /**
     * @return 顶部安全区偏移（像素）
     */
    int getTopOffset();

    /**
     * @param view 视图
     * @return 该视图是否需要下移到安全区内
     */
    boolean isAdjustable(View view);
}
