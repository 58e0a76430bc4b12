/*
 * Pairs the home screen's view and presenter interfaces. The presenter starts work such as loading
 * home data and checking QR code login, and the view exposes show methods for indicators, login
 * state and the loading, empty, error and retry displays. BaseView's type parameter ties each view
 * to a HomePresenter. Several methods on both sides are marked deprecated.
 */
package com.baidu.newbridge.home.contract;

import android.content.Context;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.home.HomeApi;
import com.baidu.newbridge.home.model.HomeIndicatorBean;
import com.baidu.newbridge.home.model.HomeIndicatorBean2;
import com.baidu.newbridge.mine.msgcenter.model.MsgListModel;

import java.util.List;

public interface HomeContract {

    public interface HomeView extends BaseView<HomePresenter> {
        @Deprecated
        void showMsgList(List<MsgListModel.ItemModel> itemModelList);

        /**
         * Takes a list of lists, so indicators arrive already grouped.
         */
        void showIndicators(List<List<HomeIndicatorBean.Indicator>> indicatorLists);

        void showSecondaryIndicators(List<List<HomeIndicatorBean2>> indicatorsLists);

        @Deprecated
        void showVisitor(Long count, String trend, int status, Visitor visitor, String dateLabel);

        @Deprecated
        void showUnreadCount(int unread);

        @Deprecated
        void showPendingCount(int count);

        @Deprecated
        void showTodoCount(int countTodoCount);

        void showLoginState(boolean isLogin, String username);

        /**
         * These methods let the view switch between empty, error, loading and retry displays;
         * hideLoadingState clears loading on its own.
         */
        void showEmptyState();

        void showErrorState();

        void showLoadingState();

        void hideLoadingState();

        void showRetryState();
    }

    public interface HomePresenter extends BasePresenter {
        /**
         * Returns nothing; the login status is delivered through callback.
         */
        void checkQRCodeLoginStatus(Context context, String uuid, HomeApi.IQRCodeLoginStatusCallback callback);

        @Deprecated
        void markMsgRead(MsgListModel.ItemModel msgItem);

        /**
         * Returns nothing, so loaded data has to reach the screen some other way.
         */
        void loadHomeData(Context context, String key, boolean skipCache, boolean isPreload);
    }
}
