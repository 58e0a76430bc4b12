/*
 * Declares an empty class with no fields or methods.
 */
package com.baidu.newbridge.download.api;

public class DownloadApi {
}
