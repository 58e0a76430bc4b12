/*
 * Contract pairing a clue-editing view with its presenter; the view side covers dialogs, toasts,
 * submit state, the form manager and scrolling, while the presenter adds no methods.
 */
package com.baidu.newbridge.scrumdomain.communicate.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.topsaler.customui.autoform.FormManager;

public interface CommonEditClueInfoContract {
    interface View extends BaseView<Presenter> {
        void showDialog(boolean loading);

        void showToast(String tip);

        void hideLoading();

        void setSubmitEnabled(boolean enabled);

        void dismissDialog();

        void setFormManager(FormManager formManager);

        /**
         * Fully qualified because the nested View name hides android.view.View here.
         */
        void scrollToErrorView(android.view.View view);
    }

    interface Presenter extends BasePresenter {

    }
}
