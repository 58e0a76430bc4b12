package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;

import java.io.InputStream;
import java.util.List;

/**
 * mapi 请求接口
 * 
 * 
 */
public interface MApiRequest extends HttpRequest {

	/**
	 * 设置http host
	 * 
	 * @param host
	 */
	public void setHost(String host);

	/**
	 * 设置参数生成器
	 * 
	 * @param creator
	 */
	public void setParamsCreator(BasicParamsCreator creator);

	/**
	 * 获取缓存类型
	 * 
	 * @return 缓存类型
	 */
	public CacheType getCacheType();

	/**
	 * 获取result类
	 * 
	 * @return 结果类
	 */
	public Class<?> getResultClass();

	/**
	 * 获取Api路径
	 * 
	 * @return 请求的Api路径
	 */
	public String getApiPath();

	/**
	 * @return 需要排除的参数列表
	 */
	public List<String> getExcludeParams();

	/**
	 * @return 请求所属的会话
	 */
	public DefaultMApiService.Session getSession();

	/**
	 * @return 自定义result解析器
	 */
	public MApiResultParser getResultParser();

    /**
     * Same signature as the inherited method; it still yields the body stream sent with the
     * request.
     */
    @Override
    public InputStream input();

}
