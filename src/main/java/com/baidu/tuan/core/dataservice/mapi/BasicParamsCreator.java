package com.baidu.tuan.core.dataservice.mapi;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 基本参数生成器，可通过实现此接口来修改mapi请求的基本参数列表
 * 
 * 
 */
public interface BasicParamsCreator {
	/**
	 * 生成基本参数列表
	 * 
	 * @return 基本参数列表
	 */
	public List<NameValuePair> create();

	/**
	 * 根据{@link MApiRequest}生成基本参数列表
	 * 
	 * @param request
	 * @return 基本参数列表
	 */
	public List<NameValuePair> create(MApiRequest request);

	/**
	 * 对基本参数生成的列表应用一个预定的排除列表
	 * 
	 * @return 需要排除的参数列表
	 */
	public List<String> excludeParams();

	/**
	 * 获取参数中作为 mapi 签名算法依赖的参数key
	 * 
	 * @return signKey
	 */
	public String signParamKey(MApiRequest request);

}
