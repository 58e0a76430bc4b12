package com.baidu.tuan.core.locationservice;

/**
 * 定位服务接口。
 * 
 */
public interface LocationService {

}
