package com.baidu.newbridge.view.baseview;

import com.baidu.newbridge.view.component.MsgDetailBottomView;

/**
 * 消息详情底部btn item接口
 */
public interface MessageDetailBottomScreen extends Screen {

    /**
     * 添加左侧图标资源
     * @param resourceId
     */
    void addLeftImageTag(int resourceId);

    /**
     * 添加左侧文字资源
     * @param title
     */
    void addLeftTitle(String title);

    /**
     * 添加中间文字
     * @param text
     */
    void addCenterText(String text);

    /**
     * 添加右侧图标资源
     * @param resourceId
     */
    void addRightImageTag(int resourceId);

    /**
     * 添加中间点击事件
     * @param itemClickListener
     */
    void addCenterClicklistener(MsgDetailBottomView.OnItemClickListener itemClickListener);

    /**
     * 添加右侧点击事件
     * @param itemClickListener
     */
    void addRightClicklistener(MsgDetailBottomView.OnItemClickListener itemClickListener);
}
