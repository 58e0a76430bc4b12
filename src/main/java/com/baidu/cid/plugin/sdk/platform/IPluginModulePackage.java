package com.baidu.cid.plugin.sdk.platform;

import com.baidu.cid.plugin.sdk.platform.module.NaService;

import java.util.HashMap;

/**
 * 插件离线包打包接口定义
 */
public interface IPluginModulePackage {

    /**
     * 获取当前插件中注册的所有模块信息。注意返回值不可为null
     * */
    HashMap<String, Class<? extends NaService>> getRegisterNativeModules();

}
