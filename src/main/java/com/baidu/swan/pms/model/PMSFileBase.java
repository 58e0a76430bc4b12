/*
 * Base for package models, with file location, size, timestamps, state and download progress, all
 * starting at an empty path or zero.
 */
package com.baidu.swan.pms.model;

public abstract class PMSFileBase {

    /** 对应保存file的实际路径 */
    public String filePath = "";
    /** 对应filePath文件大小 */
    public long fileSize = 0L;
    /** 下载信息的创建时间戳 */
    public long createTime = 0L;
    /** 下载信息的更新时间戳 */
    public long updateTime = 0L;
    /** filePath文件状态 */
    public int state = 0;
    /** 当前已下载大小 */
    public long downloadedSize = 0L;
    /** filePath文件类型 */
    public int fileType = 0;
}
