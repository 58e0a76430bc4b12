/*
 * Response model that carries only a public success flag, which is false until it is set.
 */
package com.baidu.newbridge.baidupush.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * Answer to registering or removing a push device.
 */
public class BaiduPushResult implements KeepAttr {
    public boolean success;

    public boolean isSuccess() {
        return success;
    }
}
