package com.baidu.newbridge.scrumdomain.sale.smartcard.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * bos上传请求参数
 *
 */
public class BosUploadRequestParam implements KeepAttr {
    /**
     * 文件名
     */
    public String fileName;
    /**
     * 上传场景。
     */
    public String sceneName;
    /**
     * 地区编码。
     */
    public String regionCode;
    /**
     * 原始文件路径。
     */
    public String filePath;
}
