/*
 * Static factory for the ad module's helper, config and video player implementations, so callers
 * depend only on the interfaces. createAdConfig and createAdVideoPlayer build a new object on each
 * call, while the helper comes from a factory's getInstance.
 */
package com.baidu.swan.game.ad.ioc;

import com.baidu.swan.apps.ioc.impl.DefaultAdHelperImpl_Factory;
import com.baidu.swan.apps.ioc.impl.DefaultAdVideoPlayerImpl;
import com.baidu.swan.game.ad.ioc.impl.DefaultAdConfigImpl;
import com.baidu.swan.game.ad.ioc.interfaces.IAdConfig;
import com.baidu.swan.game.ad.ioc.interfaces.IAdHelper;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;

public class SwanAdRuntime {
    /**
     * 获取广告帮助类的实现类
     *
     * @return Helper
     */
    public static IAdHelper createAdHelper() {
        return DefaultAdHelperImpl_Factory.getInstance();
    }

    /**
     * @return 广告配置文件实现类
     */
    public static IAdConfig createAdConfig() {
        return new DefaultAdConfigImpl();
    }

    /**
     * @return 视频相关实现类
     */
    public static IAdVideoPlayer createAdVideoPlayer() {
        return new DefaultAdVideoPlayerImpl();
    }
}
