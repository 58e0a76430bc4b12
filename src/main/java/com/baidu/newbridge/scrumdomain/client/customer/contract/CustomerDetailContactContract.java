/*
 * Pairs an empty presenter with a view that shows toasts and renders one
 * OfficialCustomerDetailContactListModel as the contact list.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialCustomerDetailContactListModel;

public interface CustomerDetailContactContract {

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {
        void showToast(String msg);

        void showContactList(OfficialCustomerDetailContactListModel contactListData);
    }

}
