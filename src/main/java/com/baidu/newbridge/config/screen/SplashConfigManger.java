/*
 * Reads the saved splash screen list once, in the constructor, and hands that same object out on
 * every later call.
 */
package com.baidu.newbridge.config.screen;

import com.baidu.crm.splash.model.OpenScreenList;
import com.baidu.crm.splash.utils.SplashSPUtils;

/**
 * Splash screen configuration: made once the user has agreed to the terms, it reads the saved
 * list of splash screens that the splash view shows on the next start.
 */
public class SplashConfigManger {
    /**
     * Final and set once, so this instance never sees a list saved after it was built; a new
     * instance is needed for that.
     */
    private final OpenScreenList screenList;

    public SplashConfigManger() {
        screenList = SplashSPUtils.getObject(OpenScreenList.class);
    }

    public OpenScreenList getScreenList() {
        return screenList;
    }
}
