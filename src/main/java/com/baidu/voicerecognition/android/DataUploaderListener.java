/*
 * The callback receives the finished uploader itself, so one listener can serve several uploaders
 * and tell them apart.
 */
package com.baidu.voicerecognition.android;

/**
 * Hears the end of an upload: the server's err_no (0 for success) or the uploader's own error code.
 */
public interface DataUploaderListener extends NoProGuard {
    void onCompleted(DataUploader uploader, int errorCode);
}
