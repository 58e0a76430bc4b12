/*
 * Pairs a presenter and a view for adding a closed deal. The presenter loads form data and submits
 * the deal. The view builds the form from a FormManager, shows toasts, marks an error against one
 * field's TextView, scrolls to the view that failed, and shows or dismisses loading and dialog
 * states.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

import android.widget.TextView;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.topsaler.customui.autoform.FormManager;

public interface AddCloseDealContract {

    interface Presenter extends BasePresenter {

        void loadFormData();

        void submitDeal();

    }

    interface View extends BaseView<Presenter> {

        void initForm(FormManager formManager);

        void showToast(String message);

        /**
         * Takes the field's type string and the TextView to mark, so the error can be tied to one
         * input.
         */
        void showFieldError(String fieldType, TextView fieldView, String message);

        void scrollToErrorView(android.view.View errorView);

        void showLoading3();

        /**
         * The flag sets whether the user can cancel the dialog.
         */
        void showDialog(boolean cancelable);

        void dismissDialog();

    }

}
