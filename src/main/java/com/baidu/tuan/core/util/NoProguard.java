package com.baidu.tuan.core.util;

/**
 * 标记接口
 */
public interface NoProguard {

}
