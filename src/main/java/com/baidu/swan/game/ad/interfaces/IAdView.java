package com.baidu.swan.game.ad.interfaces;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.swan.game.ad.banner.AdRectPosition;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;

import org.json.JSONObject;

public interface IAdView {

    /**
     * 判断view是否可见
     *
     * @param view view
     *
     * @return true可见
     */
    boolean isViewVisible(View view);

    /**
     * A counterpart to isViewVisible, checking whether the view can receive touches.
     */
    boolean isViewTouchable(View view);

    /**
     * 获取webview srcollY
     */
    int getWebViewScrollY();

    /**
     * 是否可见
     *
     * @return true可见
     */
    boolean isShowing();
    /**
     * 广告销毁 释放广告相关
     */
    void release();

    /**
     * banner广告根节点view
     *
     * @param presentView element根节点
     *
     * @return isVisibleRect
     */
    boolean checkVisibleArea(View presentView, AdRectPosition adRectPosition);

    /**
     * 校验坐标是否符合规则
     *
     * @return 返回校验结果
     */
    boolean checkPosition(View presentView, AdRectPosition adRectPosition);

    /**
     * 日志上报
     *
     * @param eventId     事件id
     * @param eventExtend 扩展字段
     */
    void dispatchEvent(String eventId, JSONObject eventExtend);

    String getSlaveId();

    /**
     * 前置处理  初始化基本数据
     *
     * @param context       context
     * @param containerView 容器view
     * @param videoInfo     视频广告数据
     */
    void attachToContainer(Context context, FrameLayout containerView, AdPortraitVideoInfo videoInfo);

    /**
     * 动态设置是否可退出监听
     */
    void setOnBackClickListener(OnBackClickListener onBackClickListener);

    /**
     * 广告内容关闭监听
     */
    interface OnBackClickListener {

        /**
         * 退出事件回调给external
         */
        void onBackPressed();
    }

}
