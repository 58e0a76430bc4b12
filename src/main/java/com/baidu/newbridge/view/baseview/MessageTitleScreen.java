/*
 * Title bar contract on top of TitleScreen with left and right slots: each side takes an image
 * resource, a title string, and separate click listeners for its image and for its whole layout.
 */
package com.baidu.newbridge.view.baseview;

import android.view.View;

/**
 * 消息详情标题接口
 */
public interface MessageTitleScreen extends TitleScreen {

    /**
     * 添加左侧图标资源
     * @param resourceId
     */
    void addLeftImageTag(int resourceId);

    void addLeftTitle(String title);

    void addRightImageTag(int resourceId);

    void addRightTitle(String title);

    void setLeftImgListener(View.OnClickListener clicklistener);

    void setLeftLayoutListener(View.OnClickListener clicklistener);

    void setRightImgListener(View.OnClickListener clicklistener);

    void setRightLayoutListener(View.OnClickListener clicklistener);
}
