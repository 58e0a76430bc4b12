package com.baidu.newbridge.view.baseview;

import com.baidu.newbridge.client.bean.BaseListItemBean;

/**
 * 公共的item布局接口定义，用于平台相关item
 */
public interface ListItemScreen extends Screen {

    /**
     * 控件初始化
     */
    void initUI();

    /**
     * 更新界面
     * @param itemBean
     */
    void updateUI(BaseListItemBean itemBean);
}
