/*
 * Declares the presenter and view interfaces for the customer main screen and its potential and
 * official list screens. The main presenter tracks the selected tab and the fragments behind the
 * tabs, while the main view renders customer types, tabs and fragments. The two list presenters
 * add nothing to BasePresenter. The two list views share count, filter, order-list,
 * progress-dialog, filter-apply and refresh calls; they differ in their empty-view method, and
 * only the potential view has showClaimEntry.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.contract;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerTypeModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public interface CustomerMainContract {

    /**
     * Source-retained and limited to parameters, so the compiler discards it and it has no
     * run-time effect; it declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface CustomerMainType {
    }

    interface MainPresenter extends BasePresenter {

        void onTabSelected();

        int getCurrentTab();

        List<Fragment> getFragments();

        void selectTab(int index);

        void setKeyword(String keyword);
    }

    interface MainView extends BaseView<MainPresenter> {

        void showTypes(List<CustomerTypeModel> customerTypeList);

        void showTabs();

        void showFragments(List<Fragment> fragments);
    }

    /**
     * Declares no methods beyond BasePresenter.
     */
    interface PotentialPresenter extends BasePresenter {

    }

    interface PotentialView extends BaseView<PotentialPresenter> {
        void setCustomerCount(long number);

        void showFilter(CustomerFilterModel filterModel);

        void showToast(String msg);

        View getHeaderView();

        void showClaimEntry();

        void refreshList();

        void showOrderList(CustomerOrderListModel model);

        void showEmptyView6();

        void showProgressDialog();

        void dismissProgressDialog();

        /**
         * Same signature as OfficialView.applyFilter: selected ids plus a follow status.
         */
        void applyFilter(List<String> selectIds, long followStatus);
    }

    interface OfficialPresenter extends BasePresenter {

    }

    interface OfficialView extends BaseView<OfficialPresenter> {

        void setCustomerCount(long number);

        void showFilter(CustomerFilterModel filterModel);

        void showToast(String msg);

        View getHeaderView();

        void showOrderList(CustomerOrderListModel model);

        void showEmptyView5();

        void showProgressDialog();

        void dismissProgressDialog();

        void applyFilter(List<String> selectIds, long followStatus);

        void refreshList();
    }

}
