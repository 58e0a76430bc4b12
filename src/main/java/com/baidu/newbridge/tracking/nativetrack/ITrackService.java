/*
 * Contract for tracking services that upload cache left on the device.
 */
package com.baidu.newbridge.tracking.nativetrack;

public interface ITrackService {

    /**
     * 上传本地残余的缓存数据
     */
    void uploadLocalCache();
}
