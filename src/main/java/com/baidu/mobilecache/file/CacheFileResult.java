/*
 * Result of a CacheFile operation: code, plus path or read data.
 */
package com.baidu.mobilecache.file;

public class CacheFileResult {

    public String path;
    public String data;

    public String errorMsg;

    /**
     *   0: 成功
     *   1：失败
     */
    public int code;

}
