/*
 * Serializable name and URL of one picture handed to the image viewer.
 */
package com.baidu.newbridge.mine.notice.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

public class ImageData implements KeepAttr, Serializable {

    public String picUrl;
    public String picName;
}
