/*
 * Contract between the message list view and its presenter. The presenter loads the message list
 * and handles item clicks. The view opens a message detail from its id, URL, jump mode and package
 * name, or shows the empty or error state.
 */
package com.baidu.newbridge.mine.msgcenter;

import android.content.Context;
import android.view.View;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.mine.msgcenter.model.MsgListModel;

/**
 * MsgCenterContract  消息中心页面契约
 */
public interface MsgCenterContract {
    interface MsgListView  extends BaseView<MsgListPresenter> {

        Context getContext2();

        View getRootView();


        void showMsgDetail(Long msgId,String url,int jumpMode, String appPkgName);

        void showEmptyView();

        void showErrorView();
    }

    interface MsgListPresenter extends BasePresenter {

        boolean hasData();

        void loadMsgList();

        void onItemClick2(MsgListModel.ItemModel itemModel);
    }
}
