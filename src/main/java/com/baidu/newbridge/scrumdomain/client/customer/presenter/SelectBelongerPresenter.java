/*
 * Lets the user pick a new owner for the customers it was given and sends that change. start loads
 * the candidate owners from the shared repository and moves the view through the progress,
 * content, empty or error states. The chosen id arrives through setUserId, and commitChange sends
 * it together with the constructor's belongerIds to the potential or official endpoint, depending
 * on customerType.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.content.Context;

import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.SelectChangeBelongerContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.BelongerModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerChangeBelongerRepository;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerChangeBelongerSource;

import java.util.List;

public class SelectBelongerPresenter implements SelectChangeBelongerContract.Presenter {


    private SelectChangeBelongerContract.View view;
    private Context mContext;
    private CustomerChangeBelongerRepository repository;
    private String userId;
    /**
     * Passed in through the constructor and forwarded unchanged to whichever commit call runs.
     */
    private List<String> belongerIds;
    /**
     * 0 selects commitNewChangePotential. Any other value, for example 1 or -1, selects
     * commitNewChangeOfficial.
     */
    private int customerType;

    public SelectBelongerPresenter(SelectChangeBelongerContract.View tabHost, Context mContext,
                                   List<String> belongerIds, int customerType) {
        this.view = tabHost;
        this.mContext = mContext;
        this.belongerIds = belongerIds;
        // The repository comes from the getInstance singleton rather than through the constructor,
        // so every instance of this presenter shares it.
        this.repository = CustomerChangeBelongerRepository.getInstance();
        this.customerType = customerType;
    }

    @Override
    public void start() {
        loadBelongers();
    }

    public void loadBelongers() {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        repository.getCustomerBelongerData(new CustomerChangeBelongerSource.BelongerLoadCallback() {
            @Override
            public void onDataFinish(List<BelongerModel> dataList) {
                // A null list and an empty list both lead to the empty view. Only a list with at
                // least one owner reaches showBelongerList.
                if (dataList != null && dataList.size() > 0) {
                    view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                    view.showBelongerList(dataList);
                } else {
                    view.setViewVisible(BaseView.ViewVisibleType.EmptyView);
                }
            }

            @Override
            public void onDataNotAvailable(String error) {
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    /**
     * commitChange sends whatever userId was last passed to setUserId, and it is null until then.
     * Both branches dismiss the dialog on success and on failure, and only success shows the toast
     * and posts the refresh that closes the screen.
     */
    public void commitChange() {
        view.showDialog(false);
        if (customerType == 0) {
            repository.commitNewChangePotential(userId, belongerIds, new CustomerChangeBelongerSource.SuccessLoadCallback() {
                @Override
                public void onDataFinish(String s) {
                    view.dismissDialog();
                    view.showToast("变更成功");
                    view.showLoading();
                }

                @Override
                public void onDataNotAvailable(String s) {
                    view.dismissDialog();
                }
            });
        } else {
            repository.commitNewChangeOfficial(userId, belongerIds, new CustomerChangeBelongerSource.SuccessLoadCallback() {
                @Override
                public void onDataFinish(String s) {
                    view.dismissDialog();
                    view.showToast("变更成功");
                    view.showLoading();
                }

                @Override
                public void onDataNotAvailable(String s) {
                    view.dismissDialog();
                }
            });
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Lets callers see which of the two commit paths this presenter will take.
     */
    public int getCustomerType() {
        return customerType;
    }
}
