/*
 * Cache modes for mapi requests; ErrnoInterceptMApiService treats RIVAL cached responses
 * specially.
 */
package com.baidu.tuan.core.dataservice.mapi;

/**
 * 请求缓存方式
 */
public enum CacheType {
	DISABLED,
	NORMAL, 
	RIVAL, 
	PERSISTENT,
	CRITICAL,
	PREDICT;
}
