/*
 * Shows a customer's closed-deal records. init reads customerId from the arguments, creates the
 * presenter and starts loading, and the presenter answers through showDealList and setViewVisible.
 * Whether records can be deleted or edited depends on the type of the parent fragment. The list
 * reloads when the error button is tapped, when a CustomerCloseDealRefreshEvent with code 0
 * arrives, and when EditCloseDealActivity returns RESULT_OK. The fragment registers on EventBus in
 * init and unregisters in onDestroyView.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerCloseDealContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerCloseDealRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailCloseDealModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.CustomerDetailCloseDealPresenter;
import com.baidu.newbridge.scrumdomain.client.customer2b.view.OfficialDetailFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.view.PotentialDetailFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailRepository;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailCloseDealFragment extends CustomerBaseFragment implements CustomerCloseDealContract.View {
    private ViewDataStatusHelper statusHelper;
    private CustomerDetailCloseDealContentLayout contentLayout;
    private CustomerCloseDealContract.Presenter presenter5;
    private boolean editable = false;


    /**
     * The presenter given here is not stored; the fragment always works through presenter5, which
     * it builds in init.
     */
    public void bindPresenter(CustomerCloseDealContract.Presenter presenter) {

    }

    @Override
    public void setPresenter(CustomerCloseDealContract.Presenter o) {
        CustomerCloseDealContract.Presenter presenter = o;
        bindPresenter(presenter);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        // Requires arguments to be set; if the customerId key is absent, Bundle.getLong returns 0.
        long customerId = getArguments().getLong("customerId");
        contentLayout = (CustomerDetailCloseDealContentLayout) mLayoutMain.findViewById(R.id.customer_detail_close_deal_content_layout);
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        // The handler reads presenter5 when the button is clicked, which is after the presenter is
        // assigned below, so the creation order here is not a problem.
        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter5.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        presenter5 = new CustomerDetailCloseDealPresenter(context, CustomerDetailRepository.getInstance(), this, customerId);
        presenter5.start();
    }

    /**
     * Delivered on the main thread, so start runs on the UI thread as the other reload paths do.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerCloseDealRefreshEvent event) {
        if (event == null) {
            return;
        }
        // Only code 0 triggers a reload; other codes are ignored.
        if (event.code != 0) {
            return;
        }
        presenter5.start();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_customer_detail_close_deal;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void showToast(String content) {
        ToastUtil.showToast(content);
    }

    @Override
    public void showDealList(List<CustomerDetailCloseDealModel> closeDealModelList) {
        // Parent types with the same simple names come from the customer2b and customer2c packages
        // and each answers through its own method; for any other parent, editable keeps its last
        // value, which starts as false.
        Fragment fragment = getParentFragment();
        if (fragment instanceof PotentialDetailFragment) {
            editable = ((PotentialDetailFragment) fragment).checkPresenterFlag();
        } else if (fragment instanceof com.baidu.newbridge.scrumdomain.client.customer2c.view.PotentialDetailFragment) {
            editable = ((com.baidu.newbridge.scrumdomain.client.customer2c.view.PotentialDetailFragment) fragment).isAiRecommendEnabled();
        } else if (fragment instanceof OfficialDetailFragment) {
            editable = ((OfficialDetailFragment) fragment).hasPermission();
        } else if (fragment instanceof com.baidu.newbridge.scrumdomain.client.customer2c.view.OfficialDetailFragment) {
            editable = ((com.baidu.newbridge.scrumdomain.client.customer2c.view.OfficialDetailFragment) fragment).checkAuthority();
        }
        contentLayout.bindData(editable, closeDealModelList);
        // The listener is set again on every list update and reads editable and presenter5 when a
        // tap happens.
        contentLayout.setOpertionListener(new CustomerDetailCloseDealContentLayout.OpertionListener() {
            @Override
            public void onDeleteClick(final String id) {
                showTipHandleDialog("提示", "确认要删除该条成单记录吗?", new TipHandleListener() {
                    @Override
                    public void onYesClick() {
                        List<Long> ids = new ArrayList<>();
                        // The id must parse as a decimal long, otherwise Long.valueOf throws a
                        // NumberFormatException.
                        ids.add(Long.valueOf(id));
                        presenter5.closeDeals(ids);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onDealClick(CustomerDetailCloseDealModel item) {
                // When the list is not editable, a tap on a record does nothing.
                if (editable) {
                    Intent intent = new Intent(getActivity(), EditCloseDealActivity.class);
                    intent.putExtra("EDIT_DATA", item);
                    intent.putExtra("CUSTOMER_Id", presenter5.getCustomerId());
                    // Request code 0 is the one onActivityResult checks before reloading.
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in init, so the fragment stops receiving refresh events
        // once its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or any other request code leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            presenter5.start();
        }
    }

    @Override
    public void finishView() {

    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType visibleType) {
        // contentLayout is passed so the helper can show or hide it according to visibleType.
        statusHelper.setViewShowType(visibleType, contentLayout);
    }
}
