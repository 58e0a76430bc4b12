/*
 * Plain bean with one getter and setter per field. It only holds the banner's data, and acting on
 * jumpType is left to whoever reads it.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * One banner of the home page: its picture, its title and where a click on it goes. jumpType 1 and
 * 4 open jumpUrl as a page, 2 opens it in the web view.
 */
public class HomeBannerModel implements KeepAttr {

    private String id;

    private String title;

    private String picUrl;

    private String jumpUrl;

    /**
     * Defaults to 0 when never set, which matches none of the types 1, 2 and 4.
     */
    private int jumpType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }
}
