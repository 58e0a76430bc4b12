/*
 * Serializable attachment record holding a storage key, file name, type, full and thumbnail URLs,
 * and how long those URLs stay valid. The is* checks classify the record by exact match on the
 * type string.
 */
package com.baidu.newbridge.mine.notice.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

public class Accessory implements KeepAttr, Serializable {

    //有效期
    private int expireInterval;
    /**
     * Key sent to the URL lookup to obtain a fresh url; AccessoryItem uses this value to match
     * refreshed records to the old one.
     */
    private String bosKey;
    private String url;
    /**
     * Thumbnail URL, used as the row icon for image attachments.
     */
    private String miniUrl;
    private String fileType;
    private String fileName;

    public String getMiniUrl() {
        return miniUrl;
    }

    public void setMiniUrl(String miniUrl) {
        this.miniUrl = miniUrl;
    }

    public int getExpireInterval() {
        return expireInterval;
    }

    public void setExpireInterval(int expireInterval) {
        this.expireInterval = expireInterval;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getBosKey() {
        return bosKey;
    }

    public void setBosKey(String bosKey) {
        this.bosKey = bosKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The literal is compared first, so a null fileType yields false instead of throwing. The
     * match is case-sensitive, so "Image" is not an image; isWord and isExcel behave the same way.
     */
    public boolean isImage() {
        if ("image".equals(fileType)) {
            return true;
        }
        return false;
    }

    public boolean isWord() {
        if ("word".equals(fileType)) {
            return true;
        }
        return false;
    }

    public boolean isExcel() {
        if ("excel".equals(fileType)) {
            return true;
        }
        return false;
    }
}
