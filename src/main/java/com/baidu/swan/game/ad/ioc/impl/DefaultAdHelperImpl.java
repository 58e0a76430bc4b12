/*
 * Supplies the host-specific values the ad module asks for through IAdHelper. Identity, version,
 * URL, intent and download methods return "", 0, false or null, so callers must handle empty
 * answers. The size methods read the system display metrics, and the top offset and adjust check
 * use the platform status bar height.
 */
package com.baidu.swan.game.ad.ioc.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.swan.game.ad.downloader.interfaces.IDownloadCallback;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;
import com.baidu.swan.game.ad.ioc.interfaces.IAdHelper;

import java.io.File;

import org.json.JSONObject;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DefaultAdHelperImpl implements IAdHelper {
    /**
     * 返回业务方为广告模块给的string类型cuid
     */
    @Override
    public String getCUID() {
        return "";
    }

    /**
     * @return 开发者id
     */
    @Override
    public String getAppKey() {
        return "";
    }

    /**
     * @return 小程序AppId
     */
    @Override
    public String getAppId() {
        return "";
    }

    /**
     * @return appVersion app版本号
     */
    @Override
    public String getAppVersion() {
        return "";
    }

    /**
     * 返回程序名称
     */
    @Override
    public String getHostName() {
        return "";
    }

    /**
     * 返回百青藤版本
     */
    @Override
    public String getSdkVersion() {
        return "";
    }

    /**
     * 获取当前视频质量
     */
    @Override
    public int getVideoQuality() {
        return 0;
    }

    /**
     * 获取插件版本
     *
     * @return 返回插件版本号字符串
     */
    @Override
    public String getPluginVersion() {
        return "";
    }

    /**
     * 检测view是否可见
     *
     * @param view 监测view
     *
     * @return true可见
     */
    @Override
    public boolean isViewVisible(View view) {
        return false;
    }

    /**
     * 获取 格式化后的useragent
     *
     * @return 格式化后的agent
     */
    @Override
    public String getUserAgent() {
        return "";
    }

    @Override
    public int getPlatformType() {
        return 0;
    }

    /**
     * 组装上报业务所需游离参数
     *
     * @return extraInfo
     */
    @Override
    public JSONObject getExtraInfo() {
        // Returns null rather than an empty object, so callers must null-check before reading from
        // it.
        return null;
    }

    /**
     * 内部广告标识
     */
    @Override
    public String getAdTag() {
        return "";
    }

    /**
     * 广告形式标识
     */
    @Override
    public int getAdSlotType() {
        return 0;
    }

    /**
     * @return 签名后的id
     */
    @Override
    public String getSignedUrl(String signature) {
        return "";
    }

    /**
     * 获取文件对应的Uri
     */
    @Override
    public Uri getFileUri(Context context, File file) {
        // Returns null, so this helper offers no file Uri for any file.
        return null;
    }

    /**
     * @param deepLinkUrl schema请求的key
     *
     * @return encodeUrl
     */
    @Override
    public String getEncodedUrl(String deepLinkUrl) {
        return "";
    }

    /**
     * 调用外部意图
     */
    @Override
    public boolean launchIntentAction(Context mContext, Intent intent, String clickUrl,
                                      String adTitle, String adType) {
        // Reports false without launching the intent.
        return false;
    }

    @Override
    public boolean startDownload(Context context, JSONObject extra, DownloadParams.SwanAppDownloadType downloadType,
                                 IDownloadCallback callback) {
        // Reports false without starting a download or invoking the callback.
        return false;
    }

    /**
     * The ad fills the display.
     */
    @Override
    public int getAdWidth() {
        // Ad size equals the full display size from the system metrics. For example, a 1080 by
        // 2340 pixel screen gives an ad width of 1080 and a height of 2340.
        return getScreenWidth();
    }

    @Override
    public int getAdHeight() {
        return getScreenHeight();
    }

    @Override
    public int getScreenWidth() {
        // Resources.getSystem() needs no Context. It reports the default display metrics, with no
        // app-specific configuration applied.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels;
    }

    @Override
    public int getScreenHeight() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The status bar height: content placed at the top moves below it.
     */
    @Override
    public int getTopOffset() {
        Resources resources = Resources.getSystem();
        // Looks the dimension up by name in the "android" package. getIdentifier returns 0 when no
        // such resource exists, which makes the offset 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Only a view whose top lies inside the status bar area needs moving.
     */
    @Override
    public boolean isAdjustable(View view) {
        // The status bar height is recomputed on each call. For example, with a 63-pixel status
        // bar, a view whose top is 20 returns true and one whose top is 63 returns false. A null
        // view returns false, and with an offset of 0 only a view with a negative top qualifies.
        return view != null && view.getTop() < getTopOffset();
    }
}
