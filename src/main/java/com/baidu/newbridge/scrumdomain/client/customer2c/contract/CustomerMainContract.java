/*
 * Declares the presenter and view interfaces for a customer list screen with tabs. A main pair
 * loads types, tracks the current tab, supplies fragments and forwards searches, and there is one
 * list pair for each customer kind. The list presenters add nothing to BasePresenter, so their
 * views hold the whole contract for orders, counts, filters, keyword display and progress dialogs.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.contract;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerTypeModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchValueModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public interface CustomerMainContract {

    /**
     * This annotation has no elements, is kept only in source and may be placed only on
     * parameters, so it has no effect at run time.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    @interface CustomerMainType {
    }

    interface MainPresenter extends BasePresenter {

        void loadTypes();

        int getCurrentTab();

        List<Fragment> getFragments();

        void search(SearchValueModel searchValueModel);

        void selectTab(int position);
    }

    interface MainView extends BaseView<MainPresenter> {

        void showTypes(List<CustomerTypeModel> typeModels);

        void showFragments(List<Fragment> fragments);

        void onTabsReady();
    }

    interface OfficialPresenter extends BasePresenter {

    }

    interface OfficialView extends BaseView<OfficialPresenter> {

        void showOrderList(CustomerOrderListModel orderListModel);

        void showCount(long count);

        void showFilter(CustomerFilterModel filterModel);

        void showSearchKeywords(List<String> keywords, long count);

        void refreshList();

        void resetFilter();

        void showToast(String message);

        View getHeaderView();

        void showProgressDialog();

        void dismissProgressDialog();
    }

    interface PotentialPresenter extends BasePresenter {

    }

    /**
     * Declares the same ten methods as OfficialView plus resetSort, which is the only difference
     * between the two list views.
     */
    interface PotentialView extends BaseView<PotentialPresenter> {
        void showOrderList(CustomerOrderListModel orderListModel);

        void showCount(long count);

        void showFilter(CustomerFilterModel filterModel);

        void showSearchKeywords(List<String> keywords, long count);

        void refreshList();

        void resetFilter();

        void showToast(String message);

        void resetSort();

        View getHeaderView();

        void showProgressDialog();

        void dismissProgressDialog();

    }

}
