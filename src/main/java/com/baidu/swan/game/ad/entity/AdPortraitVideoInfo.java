/*
 * Holds one portrait video ad parsed from a flat JSON object and supplies the fixed order of
 * display states for it. The constructor maps short keys such as "vurl", "brand" and "sUrl" onto
 * fields once, and the getters return them unchanged.
 */
package com.baidu.swan.game.ad.entity;

import com.baidu.swan.game.ad.maxview.TransitionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 竖版视频广告相关数据
 */
public class AdPortraitVideoInfo {
    private String videoUrl;
    private String costUrl;
    private String mIcon;
    private String title;
    private String mAppName;
    private String picUrl;
    private String clickUrl;
    private JSONObject monitors = new JSONObject();
    /**
     * 进度按钮图
     */
    private String buttonImage;

    /**
     * Any parse exception is swallowed. Fields assigned before the failure keep their values, and
     * the rest stay null. monitors keeps its empty default only if parsing stops before it is
     * reached.
     */
    public AdPortraitVideoInfo(String castJson) {
        try {
            JSONObject videoObject = new JSONObject(castJson);
            videoUrl = videoObject.optString("vurl", "");
            mIcon = videoObject.optString("icon", "");
            title = videoObject.optString("title", "");
            mAppName = videoObject.optString("brand", "");
            picUrl = videoObject.optString("picUrl", "");
            clickUrl = videoObject.optString("sUrl", "");
            costUrl = videoObject.optString("costUrl", "");
            // optJSONObject returns null when "monitors" is missing or not an object, and that
            // null replaces the empty default.
            monitors = videoObject.optJSONObject("monitors");
            // optString without a default returns "" when "btnImg" is missing.
            buttonImage = videoObject.optString("btnImg");
        } catch (Exception e) {
        }
    }

    /**
     * @return 视频url
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * @return 计费请求url
     */
    public String getCostUrl() {
        return costUrl;
    }

    /**
     * @return 图标
     */
    public String getIcon() {
        return mIcon;
    }

    /**
     * @return 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return appName
     */
    public String getAppName() {
        return mAppName;
    }

    /**
     * @return 单页url
     */
    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * @return 封面图
     */
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * @return 监测相关url
     */
    public JSONObject getMonitors() {
        return monitors;
    }

    /**
     * @return 进度按钮图
     */
    public String getButtonImage() {
        return buttonImage;
    }

    /**
     * 获取各个状态显示顺序
     *
     * @return List
     */
    public List<TransitionItem> getTransitionItems() {
        // Builds a new list on every call, with items whose first arguments are 0, 1 and 2 in that
        // order. The caller owns the returned list and may change it.
        TransitionItem initItem = new TransitionItem(0, 1000L, 0L);
        TransitionItem progressItem = new TransitionItem(1, 2000L, 800L);
        TransitionItem finishItem = new TransitionItem(2, 0L, 600L);
        List<TransitionItem> items = new ArrayList<>();
        items.add(initItem);
        items.add(progressItem);
        items.add(finishItem);
        return items;
    }

}
