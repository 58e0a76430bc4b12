/*
 * Suggests and saves tags for one customer, sending each call to either the potential-customer or
 * the official-customer methods of the injected CustomerTagsSource. A customerType of 0 selects
 * the potential methods and any other value selects the official ones. addTag turns lookup results
 * into view updates, and saveTags wraps the save in a dialog and calls showLoading on success.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import com.baidu.newbridge.scrumdomain.client.customer.contract.SettingUserTagContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerTagsSource;

import java.util.List;

public class SettingUserTagPresenter implements SettingUserTagContract.Presenter {
    private SettingUserTagContract.View view;
    private CustomerTagsSource source;
    /**
     * Fixed at construction; 0 routes to the potential-customer calls, anything else to the
     * official ones.
     */
    private int customerType;
    private long custId;

    public SettingUserTagPresenter(SettingUserTagContract.View view, CustomerTagsSource source, int customerType, long custId) {
        this.view = view;
        this.source = source;
        this.customerType = customerType;
        this.custId = custId;
    }

    @Override
    public void start() {
    }

    /**
     * Looks up tags associated with the typed text s. A non-empty result calls showTagEmpty and
     * then showTags with that list, while a null or empty result calls showTagSaved. A failed
     * lookup leaves the view unchanged, since both failure callbacks are empty.
     */
    @Override
    public void addTag(String s) {
        if (customerType == 0) {
            source.getAssociateDataPotential(s, new CustomerTagsSource.CustomerAssociateLoadCallback() {
                @Override
                public void onDataFinish(List<String> list) {
                    if (list != null && list.size() > 0) {
                        view.showTagEmpty();
                        view.showTags(list);
                    } else {
                        view.showTagSaved();
                    }
                }

                @Override
                public void onDataNotAvailable(String msg) {
                }
            });
        } else {
            source.getAssociateDataOfficial(s, new CustomerTagsSource.CustomerAssociateLoadCallback() {
                @Override
                public void onDataFinish(List<String> list) {
                    if (list != null && list.size() > 0) {
                        view.showTagEmpty();
                        view.showTags(list);
                    } else {
                        view.showTagSaved();
                    }
                }

                @Override
                public void onDataNotAvailable(String msg) {
                }
            });
        }

    }

    /**
     * Sends list for custId through the branch chosen by customerType; the dialog is dismissed on
     * both success and failure, and only success calls showLoading.
     */
    @Override
    public void saveTags(List<String> list) {
        if (customerType == 0) {
            view.showDialog(null, false);
            source.saveUserTagsPotential(custId, list, new CustomerTagsSource.SuccessLoadCallback() {
                @Override
                public void onDataFinish(String successModel) {
                    view.dismissDialog();
                    view.showLoading();
                }

                @Override
                public void onDataNotAvailable(String msg) {
                    view.dismissDialog();
                }
            });
        } else {
            view.showDialog(null, false);
            source.saveUserTagsOfficial(custId, list, new CustomerTagsSource.SuccessLoadCallback() {
                @Override
                public void onDataFinish(String successModel) {
                    view.dismissDialog();
                    view.showLoading();
                }

                @Override
                public void onDataNotAvailable(String msg) {
                    view.dismissDialog();
                }
            });
        }

    }
}
