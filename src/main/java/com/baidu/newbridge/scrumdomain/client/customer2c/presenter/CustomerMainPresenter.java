/*
 * Builds the two tabs of a customer list screen, potential and official, and hands them to the
 * view. start uses CustomerAuthManager to decide whether to build any tabs. buildCustomerTypes
 * creates one type model and one fragment per tab: the list fragment when the matching auth is
 * held, and AuthWithoutFragment otherwise. Tab selection and search input are only stored in
 * fields.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerTypeModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.AuthWithoutFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.CustomerMainContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchValueModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.OfficialCustomerFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.PotentialCustomerFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomerMainPresenter implements CustomerMainContract.MainPresenter{

    private int customerType;
    private boolean showAll;
    private CustomerMainContract.MainView view;
    /**
     * Filled by buildCustomerTypes, and each call appends two more fragments, so repeated calls
     * leave duplicates in the list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private String keyword = "";
    private SearchValueModel searchValue = null;

    /**
     * customerType is the tab selected at the start, and showAll is passed to both list fragments.
     */
    public CustomerMainPresenter(CustomerMainContract.MainView view, int customerType,boolean showAll) {
        this.view = view;
        this.customerType = customerType;
        this.showAll = showAll;
    }

    @Override
    public void loadTypes() {

    }

    @Override
    public void search(SearchValueModel value) {
        // The value is only stored; nothing in this class reads searchValue.
        this.searchValue = value;
    }

    @Override
    public int getCurrentTab() {
        // Returns the last value given to the constructor or to selectTab, not a tab that the view
        // reports.
        return customerType;
    }

    @Override
    public void selectTab(int customerType) {
        this.customerType = customerType;
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public void start() {
        // Java evaluates buildCustomerTypes() before showFragments runs, so the fragments list is
        // already filled when it is shown. With neither auth, no tabs are built and the view only
        // gets onTabsReady.
        if (CustomerAuthManager.hasPotentialListAuth() || CustomerAuthManager.hasCustomerListAuth()) {
            view.showTypes(buildCustomerTypes());
            view.showFragments(fragments);
        }else {
            view.onTabsReady();
        }
    }

    public List<CustomerTypeModel> buildCustomerTypes() {
        List<CustomerTypeModel> typeModels = new ArrayList<>();
        CustomerTypeModel potentialTypeModel = new CustomerTypeModel();
        potentialTypeModel.setTag("潜客管理");
        potentialTypeModel.setTypeKey("potential");
        // The tab codes are 0 for potential and 1 for official. Both tabs are added to typeModels
        // and fragments in the same order, so their indexes line up.
        potentialTypeModel.setCustomerType(0);
        BaseFragment potentialFragment;
        if (CustomerAuthManager.hasPotentialListAuth()) {
            potentialFragment = PotentialCustomerFragment.newInstance(showAll);
        } else {
            potentialFragment = AuthWithoutFragment.newInstance("");
        }
        potentialTypeModel.setFragment(potentialFragment);
        typeModels.add(potentialTypeModel);
        fragments.add(potentialFragment);

        CustomerTypeModel customerTypeModel = new CustomerTypeModel();
        customerTypeModel.setTag("客户管理");
        customerTypeModel.setTypeKey("official");
        customerTypeModel.setCustomerType(1);
        BaseFragment officialFragment;
        if (CustomerAuthManager.hasCustomerListAuth()) {
            officialFragment = OfficialCustomerFragment.newInstance(showAll);
        } else {
            officialFragment = AuthWithoutFragment.newInstance("");
        }
        customerTypeModel.setFragment(officialFragment);
        typeModels.add(customerTypeModel);
        fragments.add(officialFragment);
        return typeModels;
    }

}
