/*
 * Stores and reads back, through SplashSPUtils, the id of the last shown popup image under one
 * fixed preference key.
 */
package com.baidu.crm.marketdialog.utils;

import com.baidu.crm.splash.utils.SplashSPUtils;

public class MarketCacheManger {

    /**
     * 上次展示的图片 ID
     */
    private static final String DATA_LAST_SHOW_IMG_ID = "DATA_LAST_SHOW_IMG_ID";


    public static int getLastShownImgId() {
        return SplashSPUtils.getInt(DATA_LAST_SHOW_IMG_ID);
    }

    public static void setLastShownImgId(int imgId) {
        SplashSPUtils.putInt(DATA_LAST_SHOW_IMG_ID, imgId);
    }
}
