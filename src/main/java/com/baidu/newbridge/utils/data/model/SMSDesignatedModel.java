/*
 * Serializable model that holds a key, a landing H5 address and an SMS content template.
 * appendParasUrl builds a link by URL-encoding the template through getUTFString and appending it
 * to the address as a content parameter.
 */
package com.baidu.newbridge.utils.data.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SMSDesignatedModel implements KeepAttr, Serializable {

    public static final String USER_NAME = "username";
    public static final String KEY = "smsLink";

    /**
     * smsKey and content start empty rather than null, while h5url starts null until setH5url is
     * called.
     */
    private String smsKey = "";
    //定向营销落地H5地址
    private String h5url;
    //短信内容模板
    private String content = "";

    public String getKey() {
        return smsKey;
    }

    public void setKey(String smsKey) {
        this.smsKey = smsKey;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Encodes content in application/x-www-form-urlencoded form, so "a b&c" becomes "a+b%26c". On
     * UnsupportedEncodingException it prints the stack trace and returns an empty string instead.
     */
    public String  getUTFString(){
        try {
            return URLEncoder.encode(content,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Always joins with "&", so h5url must already contain a query string for the result to be
     * well formed. For example, h5url "x?a=1" with content "hi" gives "x?a=1&content=hi".
     */
    public String appendParasUrl() {

        return h5url + "&content=" + getUTFString();
    }

    @Override
    public String toString() {
        return "SMSDesignatedModel{" +
                "smsKey='" + smsKey + '\'' +
                ", h5url='" + h5url + '\'' +
                ", content=" + content +
                '}';
    }
}
