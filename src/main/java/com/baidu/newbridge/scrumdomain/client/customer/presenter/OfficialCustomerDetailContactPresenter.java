/*
 * Loads a customer's contact list for the detail screen. start requests page 1 with a page size of
 * 100 from the shared CustomerDetailRepository for the given customerId. The result decides the
 * view state: content, empty or error. No later page is requested anywhere in this class.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.content.Context;

import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerDetailContactContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialCustomerDetailContactListModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialCustomerDetailContactResult;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;

/**
 * 官方客户详情 - 联系人
 */

public class OfficialCustomerDetailContactPresenter implements CustomerDetailContactContract.Presenter {

    private Context mContext;
    private CustomerDetailContactContract.View view;
    private long customerId;
    /**
     * Page size sent with every request. Because only page 1 is loaded, at most this many contacts
     * come back per request.
     */
    private static int PAGE_SIZE = 100;


    public OfficialCustomerDetailContactPresenter(Context context, CustomerDetailContactContract.View view, long customerId) {
        this.mContext = context;
        this.view = view;
        this.customerId = customerId;
    }

    @Override
    public void start() {
        loadFirstPage();
    }

    public void loadFirstPage() {
        loadContactPage(1);
    }


    private void loadContactPage(int currentPage) {
        CustomerDetailRepository.getInstance().loadOfficialContactList(customerId, currentPage, PAGE_SIZE, new CustomerDetailSource.OfficialDetailContactListDataLoadCallback() {
            @Override
            public void onDataFinish(OfficialCustomerDetailContactResult contactResult) {
                // A null data model shows the error view. A non-empty contact list shows the
                // content view and passes the whole data model to the view. A null or empty list
                // shows the empty view.
                OfficialCustomerDetailContactListModel listModel = contactResult.getData();
                if (listModel != null) {
                    if (listModel.getContactListModel() != null && listModel.getContactListModel().size() > 0) {
                        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                        view.showContactList(contactResult.getData());
                    } else {
                        view.setViewVisible(BaseView.ViewVisibleType.EmptyView);
                    }
                } else {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                }
            }

            @Override
            public void onDataNotAvailable(String ss) {
                // On failure the error view is shown and the source's message is shown as a toast.
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                view.showToast(ss);
            }
        });
    }
}
