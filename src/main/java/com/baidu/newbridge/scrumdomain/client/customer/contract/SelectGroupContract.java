/*
 * Pairs an empty presenter with a view for picking a group. The view shows loading, one
 * PotentialGroupModel, toasts, and a dialog that may be made cancellable.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.PotentialGroupModel;

public interface SelectGroupContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {
        void showLoading();

        void showGroup(PotentialGroupModel groupModel);

        void showToast(String msg);

        void showDialog(boolean cancelable);

        void dismissDialog();

    }
}
