/*
 * Contract for the overlay that shows loading, progress, error and tip states. Callers pass one of
 * the three status constants to hide, showError and showTips.
 */
package com.baidu.hybrid.context.view;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;

//显示tips
public interface TipView {

    //loading页面显示状态
    //正常
    int NORMAL_STATE = 200;
    //页面切换/报错，等状态
    int HIDEANYWAY_STATE = 300;
    //错误
    int ERROR_STATE = 400;

    // 把状态变迁到0
    void initZero();

    //显示加载中
    void showLoading();

    //按页面显示加载中
    void showLoading(CompPage component);

    //退出消失动画
    void hide(int status);

    //设置加载图片
    void setLoadingImage(Bitmap loadingImage, boolean animationEnable);

    //设置是否消失
    void setHideEnable(boolean hideEnable);

    //显示错误
    void showError(String tips, final View.OnClickListener retryListener, int currentStatus);

    /**
     * Error variant that takes an event code in place of a retry click listener; how the code is
     * used is up to the implementation.
     */
    void showError(String tips, final int eventCode, int currentStatus);

    //显示进度
    void publishProcess(int totalGet, long totalCount);

    //显示tips
    void showTips(String tips, int time, int status);

    // 显示旧路由配置项
    void showOldCompEntrance(Component component, CompPage page, View.OnClickListener listener);

}
