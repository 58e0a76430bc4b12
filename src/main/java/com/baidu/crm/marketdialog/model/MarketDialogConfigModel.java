/*
 * Gson-mapped settings for one popup: its type, image URL and size, jump URL and open mode, tip
 * text, and an extra JSON string. The extra string is parsed on first use into a string map. The
 * map is cached in a transient field, so Gson neither writes nor fills it. Later lookups reuse
 * that map without parsing again.
 */
package com.baidu.crm.marketdialog.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class MarketDialogConfigModel {
    @SerializedName("id")
    private int id;
    @SerializedName("dialogType")
    private String dialogType; //弹窗类型
    @SerializedName("b2bPopupShowImgUrl")
    private String b2bPopupShowImgUrl; // 弹窗展示的图片 url
    /**
     * MarketDialog builds a view only for 1 or 2; any other value makes its show return false.
     */
    @SerializedName("popupImgType")
    private int popupImgType;// 弹窗图片类型，1 或 2
    @SerializedName("b2bPopupShowJumpUrl")
    private String b2bPopupShowJumpUrl;//弹窗跳转 url
    @SerializedName("b2bPopupShowJumpUrlOpenType")
    private int b2bPopupShowJumpUrlOpenType;//弹窗跳转的打开方式
    /**
     * If this or the height is 0, MarketDialog uses the fixed aspect ratio of the image type
     * instead.
     */
    @SerializedName("b2bPopupShowImgWidth")
    private int popupImgWidth;// 图片的宽度
    @SerializedName("b2bPopupShowImgHeight")
    private int popupImgHeight;// 图片的高度
    @SerializedName("isShowTips")
    private boolean isShowTips;  // 是否展示提示文案
    @SerializedName("tipsDesc")
    private String tipsDesc; // 提示文案
    @SerializedName("extra")
    private String extra;// 扩展参数，JSON 格式的键值对

    /**
     * Lazily built from extra by getExtraMap. setExtra does not clear it, so once built it keeps
     * the old values.
     */
    private transient HashMap<String, String> map;


    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Example: with extra {"k":"v"}, getExtraValue("k") returns "v". A null extra or a JSON syntax
     * error leaves the map null, so this returns null and the next call tries to parse again.
     */
    public String getExtraValue(String key) {
        if (map == null) {
            map = getExtraMap();
        }
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    public HashMap<String, String> getExtraMap() {
        if (map == null) {
            try {
                // Gson returns null for a null extra string. Only JsonSyntaxException is caught
                // here, so other parse errors reach the caller.
                map = new Gson().fromJson(extra, new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    public String getDialogType() {
        return dialogType;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    public int getPopupImgType() {
        return popupImgType;
    }

    public void setPopupImgType(int popupImgType) {
        this.popupImgType = popupImgType;
    }

    public int getPopupImgWidth() {
        return popupImgWidth;
    }

    public int getPopupImgHeight() {
        return popupImgHeight;
    }

    public String getB2bPopupShowJumpUrl() {
        return b2bPopupShowJumpUrl;
    }

    public void setB2bPopupShowJumpUrl(String b2bPopupShowJumpUrl) {
        this.b2bPopupShowJumpUrl = b2bPopupShowJumpUrl;
    }

    public int getB2bPopupShowJumpUrlOpenType() {
        return b2bPopupShowJumpUrlOpenType;
    }

    public void setB2bPopupShowJumpUrlOpenType(int b2bPopupShowJumpUrlOpenType) {
        this.b2bPopupShowJumpUrlOpenType = b2bPopupShowJumpUrlOpenType;
    }

    public String getB2bPopupShowImgUrl() {
        return b2bPopupShowImgUrl;
    }

    public void setB2bPopupShowImgUrl(String b2bPopupShowImgUrl) {
        this.b2bPopupShowImgUrl = b2bPopupShowImgUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShowId() {
        // Same value as getId.
        return id;
    }

    public boolean isShowTips() {
        return isShowTips;
    }

    public void setShowTips(boolean showTips) {
        isShowTips = showTips;
    }

    public String getTipsDesc() {
        return tipsDesc;
    }

    public void setTipsDesc(String tipsDesc) {
        this.tipsDesc = tipsDesc;
    }
}
