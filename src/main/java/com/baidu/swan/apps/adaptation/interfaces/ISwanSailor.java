package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.swan.apps.core.sailor.SwanSailorInstallListener;
import com.baidu.swan.apps.core.sailor.SwanSailorUpdateModel;
import com.baidu.swan.pms.solib.SoPkgInstaller;

/**
 * 小程序 sailor 能力适配
 */
public interface ISwanSailor {

    /**
     * sailor支持
     *
     * @return sailor是否支持
     */
    boolean isSailorEnabled();

    /**
     * sailor安装和加载
     *
     * @param installModel 安装信息
     * @param listener     安装监听
     */
    void installSailorPackage(SwanSailorUpdateModel installModel, SwanSailorInstallListener listener);

    /**
     * 判断sailor是否加载完成
     *
     * @return 是否加载完成
     */
    boolean isSailorInstalled();

    /**
     * 获取当前支持的SoPkgInstaller
     */
    SoPkgInstaller getSoPkgInstaller();

}
