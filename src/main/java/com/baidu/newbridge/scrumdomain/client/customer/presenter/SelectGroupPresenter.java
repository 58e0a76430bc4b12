/*
 * Loads the list of groups that customers can be moved into, then commits the chosen group for a
 * fixed set of customer ids. start fetches the groups through the CustomerMoveGroupRepository
 * singleton and switches the view between progress, empty, error and content states. commitGroup
 * sends whatever setGroupId last stored (null if it was never called) together with custIds.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.content.Context;

import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.SelectGroupContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerMoveGroupRepository;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerMoveGroupSource;
import com.baidu.newbridge.scrumdomain.client.customer.model.PotentialGroupModel;

import java.util.List;

public class SelectGroupPresenter implements SelectGroupContract.Presenter {

    private List<String> custIds;
    private Context mContext;
    private SelectGroupContract.View view;
    private CustomerMoveGroupRepository repository;
    private String groupId;

    public SelectGroupPresenter(SelectGroupContract.View view, Context context, List<String> custIds) {
        this.view = view;
        this.mContext = context;
        this.custIds = custIds;
        repository = CustomerMoveGroupRepository.getInstance();
    }

    @Override
    public void start() {
        loadCustomerGroup();
    }

    /**
     * The progress state shows first; a null model counts as empty, and on failure the message is
     * ignored and only the error view is shown.
     */
    public void loadCustomerGroup() {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        repository.getCustomerGroup(new CustomerMoveGroupSource.GroupLoadCallback() {
            @Override
            public void onDataFinish(PotentialGroupModel potentialGroupModel) {
                if (potentialGroupModel == null) {
                    view.setViewVisible(BaseView.ViewVisibleType.EmptyView);
                } else {
                    view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                    view.showGroup(potentialGroupModel);
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }
    
    /**
     * The dialog opened here is closed on both outcomes; success also shows a toast from the
     * "opertion_success_toast" resource key and calls showLoading, while failure shows nothing
     * further.
     */
    public void commitGroup() {
        view.showDialog(false);
        repository.commitGroupNew(groupId, custIds, new CustomerMoveGroupSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String successModel) {
                view.dismissDialog();
                view.showToast(ResourcesManager.getString("opertion_success_toast"));
                view.showLoading();
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissDialog();
            }
        });
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
