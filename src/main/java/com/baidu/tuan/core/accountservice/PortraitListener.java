package com.baidu.tuan.core.accountservice;

/**
 * 上传头像成功回调
 */
public interface PortraitListener {
}
