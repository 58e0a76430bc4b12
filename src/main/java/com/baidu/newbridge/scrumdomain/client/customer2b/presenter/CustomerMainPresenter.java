/*
 * Builds a two-tab customer screen, one tab for potential customers and one for official
 * customers, and fills each tab with either its list fragment or a no-permission fragment, based
 * on CustomerAuthManager checks. The view triggers everything through start(), which builds the
 * tab models and the shared fragments list and hands both to the view. The index of the selected
 * tab is kept in customerType, which is set by the constructor and changed by selectTab.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerTypeModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.AuthWithoutFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.CustomerMainContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.view.OfficialCustomerFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.view.PotentialCustomerFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomerMainPresenter implements CustomerMainContract.MainPresenter {

    private CustomerMainContract.MainView view;
    private boolean showFilter;
    private int customerType;
    /**
     * Filled only by buildCustomerTypes, in tab order: potential at index 0, official at index 1.
     * getFragments returns this same list object.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String keyword = "";

    public CustomerMainPresenter(CustomerMainContract.MainView view, int customerType, boolean showFilter) {
        this.view = view;
        this.customerType = customerType;
        this.showFilter = showFilter;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCurrentTab() {
        return customerType;
    }

    @Override
    public void selectTab(int position) {
        // The position is stored unchanged with no range check. The tab models use 0 for potential
        // and 1 for official.
        customerType = position;
    }

    @Override
    public void onTabSelected() {

    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public void start() {
        // If the user may view neither list, no fragments are built, fragments stays empty, and
        // the view only gets showTabs.
        if (!CustomerAuthManager.canViewPotentialCustomerList()
                && !CustomerAuthManager.canViewCustomerList()) {
            view.showTabs();
            return;
        }
        List<CustomerTypeModel> list = buildCustomerTypes();
        view.showTypes(list);
        view.showFragments(fragments);
    }

    /**
     * Appends to fragments instead of replacing it, so each call adds two more entries. start()
     * calls it once.
     */
    public List<CustomerTypeModel> buildCustomerTypes() {
        List<CustomerTypeModel> list = new ArrayList<>();
        // 添加 'potential 潜客'
        CustomerTypeModel potentialTypeModel = new CustomerTypeModel();
        potentialTypeModel.setTag("潜客管理");
        potentialTypeModel.setTypeKey("potential");
        potentialTypeModel.setCustomerType(0);
        // Without permission the tab is still added, holding an AuthWithoutFragment, so both tabs
        // keep indices 0 and 1.
        BaseFragment fragment = CustomerAuthManager.canViewPotentialCustomerList() ?
                PotentialCustomerFragment.newInstance(showFilter) : AuthWithoutFragment.newInstance("");
        potentialTypeModel.setFragment(fragment);
        list.add(potentialTypeModel);
        fragments.add(fragment);
        // 添加 'official 正式'
        CustomerTypeModel officialModel = new CustomerTypeModel();
        officialModel.setTag("客户管理");
        officialModel.setTypeKey("official");
        officialModel.setCustomerType(1);
        BaseFragment officialFragment = CustomerAuthManager.canViewCustomerList() ?
                OfficialCustomerFragment.newInstance(showFilter) : AuthWithoutFragment.newInstance("");
        officialModel.setFragment(officialFragment);
        list.add(officialModel);
        fragments.add(officialFragment);
        return list;
    }
}
