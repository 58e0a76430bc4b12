package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.DataService;

/**
 * mapi 请求服务接口
 * 
 * 
 */
public interface MApiService extends
		DataService<MApiRequest, MApiResponse> {
}
