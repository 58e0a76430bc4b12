package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.http.HttpResponse;

/**
 * mapi 响应接口
 * 
 * 
 */
public interface MApiResponse extends HttpResponse {

	/**
	 * @return 解析后的结果
	 */
	@Override
	public Object getData();

	/**
	 * @return 是否为缓存数据
	 */
	public boolean isCached();

	/**
	 * @return 原始响应数据
	 */
	public byte[] getRawData();

	/**
	 * @return 响应消息
	 */
	public MApiMsg getMsg();

	
}
