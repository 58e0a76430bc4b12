/*
 * Declares no methods; it serves only as a type.
 */
package com.baidu.swan.apps.upload;

public interface IExceptionUploadManager {
}
