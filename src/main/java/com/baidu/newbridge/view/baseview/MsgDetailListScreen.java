package com.baidu.newbridge.view.baseview;

import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;

/**
 * 公共的item布局接口定义，用于平台相关item
 */
public interface MsgDetailListScreen extends Screen {

    /**
     * 更新界面
     * @param itemBean
     */
    void updateUI(BaseMsgDetailListItemBean itemBean);
}
