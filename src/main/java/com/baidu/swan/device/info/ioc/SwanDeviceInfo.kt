package com.baidu.swan.device.info.ioc

/**
 * 对这块能力 进行一层封装 1、锁定入口 2、设备参数
 */
object SwanDeviceInfo : ISwanDeviceInfo.Delegating(Ioc.getDeviceInfo())
