package com.baidu.crm.splash;

import com.baidu.crm.splash.model.ScreenConfigModel;

/**
 * What SplashView reports while it shows a splash.
 */
public interface OnSplashShowListener {

    /** The splash is on screen. */
    void onSplashShow(ScreenConfigModel model);

    /** The image, video or open button was clicked; true when the click was handled. */
    boolean onSplashClick(ScreenConfigModel model);

    /** The countdown (skip) label was clicked. */
    void onSplashSkip(ScreenConfigModel model);

    /** The countdown ran out or the video ended. */
    void onSplashEnd(ScreenConfigModel model);
}
