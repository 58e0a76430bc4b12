package com.baidu.tuan.core.dataservice.mapi;

/**
 * mApi Debug 支持接口
 * 
 */
public interface MApiDebugAgent {
}
