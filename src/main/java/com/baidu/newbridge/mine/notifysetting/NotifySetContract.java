/*
 * Declares the view and presenter roles for the notification settings screen, plus a callback that
 * reports whether a save succeeded.
 */
package com.baidu.newbridge.mine.notifysetting;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;

public interface NotifySetContract {
    interface NotifySetView<NotifySetPresenter> extends BaseView {

        void showLoading();

        void hideLoading();

        void showContent();

        void showError();

    }

    interface OnStatusSaveCallback {
        void onStatusSaveFinish(boolean isSuccess);
    }

    interface NotifySetPresenter extends BasePresenter {

        /**
         * saveSwitchType takes the state as an int with a switch type, and saveSwitch takes a
         * Boolean; both report through OnStatusSaveCallback.
         */
        void saveSwitchType(String msgType, int isOpen, int switchType, OnStatusSaveCallback listener);

        void saveSwitch(String msgType, Boolean isOpen, OnStatusSaveCallback listener);
    }
}
