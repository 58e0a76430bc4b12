package com.baidu.swan.pms.network.response;

import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PMSExtension;
import com.baidu.swan.pms.model.PMSFramework;
import com.baidu.swan.pms.model.PMSPkgMain;
import com.baidu.swan.pms.model.PMSPkgSub;
import com.baidu.swan.pms.model.PMSPlugin;

import java.util.List;

/**
 * 包请求的响应数据
 *
 * @see PMSGetPkgListResponse
 */
public class PMSGetPkgResponse {

    /**
     * 主包的信息
     */
    public PMSPkgMain pkgMain;

    /**
     * 应用信息
     */
    public PMSAppInfo appInfo;

    /**
     * 包含的子包的信息
     */
    public List<PMSPkgSub> subPkgs;

    /**
     * 包含的插件的信息
     */
    public List<PMSPlugin> plugins;

    /**
     * 框架信息
     */
    public PMSFramework framework;

    /**
     * 扩展信息
     */
    public PMSExtension extension;
}
