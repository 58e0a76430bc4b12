/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.baidu.swan.apps.api.module.file;

public interface IDownloadCallBack {
}
