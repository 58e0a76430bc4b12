/*
 * Holds a private static base URL for file downloads.
 */
package com.baidu.swan.download;

/**
 * 文件下载Url
 */
public class SwanDownloadUrlConfig {

    private static String baseUrl = "";

}
