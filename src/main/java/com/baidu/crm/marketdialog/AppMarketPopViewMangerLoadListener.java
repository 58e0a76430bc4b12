/*
 * When a resource load succeeds, shows the manager's floating ball for the stored sphere; the
 * loaded data itself is ignored.
 */
package com.baidu.crm.marketdialog;

import com.baidu.crm.marketdialog.model.B2bLevitatedSphere;
import com.baidu.crm.splash.utils.OnSplashResLoadListener;

class AppMarketPopViewMangerLoadListener extends OnSplashResLoadListener {
    AppMarketPopViewManger manager;
    B2bLevitatedSphere sphere;
    @Override
    public void onLoadSuccess(Object data) {
        manager.showPopView(sphere);
    }
}
