/*
 * Holds the parsed parts of a WeChat message as raw strings. WXMessageFormatUtil.parseMessage
 * fills it through the setters and callers read it back through the getters. Leftover parameters
 * go into an extras map that is created only when first needed.
 */
package com.baidu.newbridge.wxmessage;

import android.text.TextUtils;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信消息解析
 */
public class WXMessageModel implements Serializable, KeepAttr {

    private String pageId;  // 页面id
    /**
     * Kept as the raw string. parseMessage compares its integer value with PAGETYPE ordinals and
     * fills region, siteId and sessionId only when it is 1.
     */
    private String pageType; //页面类型 0 native 默认,1 沟通列表,2 潜客详情3 潜客列表4，潜客池
    private String jumpType;//跳转方式 0 native 跳转,1  小程序中跳转 h5 页面
    private String action; // 动作
    private String region;
    private String siteId;
    /**
     * Stays null until the first accepted addExtra call, so getExtras returns null for a message
     * with no extra parameters.
     */
    private Map<String, String> extras;//页面需要的附加必填参数
    private String sessionId;

    public static final String MESSAGE_FROM_WECHAT = "MESSAGE_FROM_WECHAT";

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void addExtra(String key, String value) {
        // Null or empty keys and values are skipped, and a repeated key replaces the earlier
        // value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageType() {
        return pageType;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getAction() {
        return action;
    }

    public String getRegion() {
        return region;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
