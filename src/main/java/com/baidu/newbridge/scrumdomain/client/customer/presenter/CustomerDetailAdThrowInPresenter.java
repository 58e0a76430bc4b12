/*
 * Loads a customer's ad delivery data for a detail view, choosing between two data-source requests
 * by adType. start() calls loadAdThrowIn, which first puts the view into its progress state. It
 * then requests potential data when adType is 0 and official data otherwise. Either result goes to
 * the view's showAdThrowIn method, and the view switches to its content state or, on failure, to
 * its error state.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.content.Context;

import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerDetailAdThrowInContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.AdThrowInOfficialModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.AdThrowInPotentialModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAdThrowInSource;

public class CustomerDetailAdThrowInPresenter implements CustomerDetailAdThrowInContract.Presenter {
    private CustomerDetailAdThrowInSource adThrowInSource;
    private CustomerDetailAdThrowInContract.View view;
    private long customerId;
    /**
     * A value of 0 selects the potential-data request; any other value selects official data.
     */
    private int adType;

    public CustomerDetailAdThrowInPresenter(Context context, CustomerDetailAdThrowInSource adThrowInSource, CustomerDetailAdThrowInContract.View view, long customerId, int adType) {
        this.adThrowInSource = adThrowInSource;
        this.view = view;
        this.customerId = customerId;
        this.adType = adType;
    }

    @Override
    public void start() {
        loadAdThrowIn();
    }

    public void loadAdThrowIn() {
        // Progress state is set before either request, and each callback replaces it with the
        // content or error state.
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        if (isAdThrowInEnabled()) {
            adThrowInSource.getAdThrowInPotentialData(customerId, new CustomerDetailAdThrowInSource.AdThrowInPotentialLoadCallback() {
                @Override
                public void onDataFinish(AdThrowInPotentialModel data) {
                    view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                    view.showAdThrowIn(data);
                }

                @Override
                public void onDataNotAvailable(String error) {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                }
            });
        } else {
            adThrowInSource.getAdThrowInOfficialData(customerId, new CustomerDetailAdThrowInSource.AdThrowInOfficialLoadCallback() {
                @Override
                public void onDataFinish(AdThrowInOfficialModel data) {
                    view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                    view.showAdThrowIn(data);
                }

                @Override
                public void onDataNotAvailable(String error) {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                }
            });
        }
    }

    @Override
    public long getCustomerId() {
        return customerId;
    }

    /**
     * True exactly when adType is 0; loadAdThrowIn uses this same test to pick the potential-data
     * request.
     */
    @Override
    public boolean isAdThrowInEnabled() {
        return adType == 0;
    }
}
