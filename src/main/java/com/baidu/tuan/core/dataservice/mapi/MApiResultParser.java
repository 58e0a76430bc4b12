package com.baidu.tuan.core.dataservice.mapi;

/**
 * 自定义result解析
 *
 */
public interface MApiResultParser {
	/**
	 * 将原始数据解析为结果对象
	 * 
	 * @param rawData
	 * @param request
	 * @return 解析后的结果
	 */
	public Object parseResult(byte[] rawData, MApiRequest request);

	/**
	 * @param request
	 * @param result
	 * @return 缓存key
	 */
	public String getCacheKey(MApiRequest request, Object result);

	/**
	 * @param request
	 * @param result
	 * @return 过期时间
	 */
	public long getExpireTime(MApiRequest request, Object result);

	/**
	 * @param request
	 * @param result
	 * @return 缓存大小
	 */
	public long getCacheSize(MApiRequest request, Object result);

	/**
	 * @param request
	 * @param result
	 * @return 最大缓存时长
	 */
	public long getMaxAge(MApiRequest request, Object result);

}
