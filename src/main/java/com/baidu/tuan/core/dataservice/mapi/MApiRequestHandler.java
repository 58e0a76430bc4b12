package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.RequestHandler;

/**
 * mapi 请求结果回调接口
 * 
 * 
 */
public interface MApiRequestHandler extends
		RequestHandler<MApiRequest, MApiResponse> {
}
