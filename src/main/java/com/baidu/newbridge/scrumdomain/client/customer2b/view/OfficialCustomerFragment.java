/*
 * Runs the official customer list screen as the view half of a presenter pair. init finds the
 * toolbar views and builds an OfficialCustomerPresenter, and loading starts only when the fragment
 * first becomes visible. The order and filter tabs ask the presenter to load choices;
 * showOrderList and showFilter then open popups whose picks go back into the presenter, followed
 * by refreshList. Batch mode swaps the list bar for the batch bar so selected customers can be
 * handed to SelectChangeBelongerActivity, and onActivityResult and the EventBus handlers leave
 * batch mode and reload. The same class serves the search screen when created with the
 * isSearchView flag.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerMainFragmentCommunication;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerCloseDealRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailAllRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailFollowRecordRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainOfficialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainOfficialSearchEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustIdModelSerializable;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerToastUtil;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerListFilterPopupWindow;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerOrderPopupWindow;
import com.baidu.newbridge.scrumdomain.client.customer.view.SelectChangeBelongerActivity;
import com.baidu.newbridge.scrumdomain.client.customer2b.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.CustomerMainContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerRepository;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.OfficialCustomerListModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.OfficialCustomerPresenter;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class OfficialCustomerFragment extends CustomerBaseFragment implements CustomerMainFragmentCommunication, CustomerMainContract.OfficialView {

    /**
     * Toolbar holding the order, filter and batch tabs; it anchors both popups and is swapped with
     * batchBar in batch mode.
     */
    private LinearLayout listBar;
    private LinearLayout headerView;
    private LinearLayout batchBar;
    private LinearLayout orderTab;
    private LinearLayout filterTab;
    private LinearLayout batchTab;
    private LinearLayout cancelTab;
    private TextView changeOwnerButton;

    /**
     * Created in init; every click, event and popup handler dereferences it, so they all depend on
     * init having run first.
     */
    private OfficialCustomerPresenter presenter;
    /**
     * Read from the arguments in init; it picks the stat page name in onPause and is passed to the
     * presenter.
     */
    private boolean isSearchView;

    public OfficialCustomerFragment() {
    }

    /**
     * Casts the argument to OfficialPresenter, so any other type throws ClassCastException here.
     */
    public void showData(Object presenter) {
        setPresenter((CustomerMainContract.OfficialPresenter) presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_list_2b;
    }

    /**
     * The flag goes into the arguments bundle under "isSearchView", the key init reads back; an
     * instance made with the bare constructor has no arguments, and init would then fail on
     * getArguments().
     */
    public static OfficialCustomerFragment newInstance(boolean isSearch) {
        OfficialCustomerFragment fragment = new OfficialCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearchView", isSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    /**
     * The listeners dereference presenter and the tab fields, so this must run after init has
     * assigned them.
     */
    @Override
    protected void initEvent() {
        orderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight is set before loading; the popup's dismiss listener later clears
                // it with selectTab(3).
                selectTab(1);
                presenter.loadOrders(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
                presenter.loadFilters(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The batch tab is shown only when the user may alter customers; its listener is still
        // attached, but a GONE view receives no clicks.
        if (CustomerAuthManager.canAlterCustomer()) {
            batchTab.setVisibility(View.VISIBLE);
        } else {
            batchTab.setVisibility(View.GONE);
        }
        batchTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an adapter there is nothing to select, so batch mode is not entered and
                // only a toast appears.
                if (presenter.hasAdapter()) {
                    selectTab(2);
                    showBatchBar();
                    presenter.enableSelectMode();
                } else {
                    showToast("请选择批量处理项");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
                hideBatchBar();
                presenter.disableSelectMode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        changeOwnerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OfficialCustomerListModel.CustomerItemModel> models = presenter.getSelectedItems();
                List<String> customerIds = presenter.getCustomerIds(models);
                // The ids are wrapped in a serializable model so they can travel as the "custid"
                // Intent extra.
                CustIdModelSerializable idModelSerializable = new CustIdModelSerializable();
                idModelSerializable.setCustId(customerIds);
                // An empty selection shows a toast instead of opening the owner picker.
                if (customerIds.isEmpty()) {
                    showToast("请选择批量处理项");
                } else {
                    TrackUtil.trackEvent("native_custom_2_3_CustList", "cust_list_change_owner");
                    Intent intent = new Intent(getActivity(), SelectChangeBelongerActivity.class);
                    intent.putExtra("custid", idModelSerializable);
                    intent.putExtra("customerType", 1);
                    // Request code 1 is matched in onActivityResult, which leaves batch mode and
                    // reloads on RESULT_OK.
                    startActivityForResult(intent, 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // Paired with the unregister in onDestroyView; the pair must stay balanced across view
        // re-creation.
        EventBus.getDefault().register(this);
        isSearchView = getArguments().getBoolean("isSearchView");
        listBar = mLayoutMain.findViewById(R.id.list_bar);
        headerView = mLayoutMain.findViewById(R.id.id_header_view);
        batchBar = mLayoutMain.findViewById(R.id.batch_bar);
        orderTab = mLayoutMain.findViewById(R.id.order);
        filterTab = mLayoutMain.findViewById(R.id.filter);
        batchTab = mLayoutMain.findViewById(R.id.batch);
        cancelTab = mLayoutMain.findViewById(R.id.cancel);
        changeOwnerButton = mLayoutMain.findViewById(R.id.change_owner);
        // Both branches hide the header; showEmptyView5 is the only place that makes it visible
        // again.
        if (isSearchView) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.GONE);
        }
        // The presenter gets this fragment as its view, the shared repository, the root layout and
        // the search flag.
        presenter = new OfficialCustomerPresenter(this, CustomerRepository.getInstance(), context, mLayoutMain, isSearchView);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Loading is deferred to first visibility rather than done in init.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name ended here depends on whether this instance is the search screen or the
        // plain list.
        if (isSearchView) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustSearch");
        } else {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustList");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)  // ui线程
    public void onEvent(CustomerMainOfficialRefreshEvent event) {
        // Only code 0 reacts: batch mode is left, and instead of reloading at once a toast offers
        // a refresh action, so the list reloads only when the user taps it.
        if (event != null && event.code == 0) {
            selectTab(3);
            hideBatchBar();
            presenter.disableSelectMode();
            CustomerToastUtil.makeText(context, "客户列表有更新，请点击刷新", Toast.LENGTH_LONG)
                    .setRefreshListener(() -> refreshPresenterList())
                    .show();
        }
    }

    private void refreshPresenterList() {
        presenter.refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)  // ui线程
    public void onEvent(CustomerDetailAllRefreshEvent event) {
        // Unlike the official refresh event, any non-null event leaves batch mode; only code 0
        // also reloads the list.
        if (event != null) {
            selectTab(3);
            hideBatchBar();
            presenter.disableSelectMode();
            if (event.code == 0) {
                presenter.refreshList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)  // ui线程
    public void onEvent(CustomerDetailFollowRecordRefreshEvent event) {
        // Same handling as the detail-all event: leave batch mode always, reload only on code 0.
        if (event != null) {
            selectTab(3);
            hideBatchBar();
            presenter.disableSelectMode();
            if (event.code == 0) {
                presenter.refreshList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)  // ui线程
    public void onEvent(CustomerCloseDealRefreshEvent event) {
        // Same handling as the detail-all event: leave batch mode always, reload only on code 0.
        if (event != null) {
            selectTab(3);
            hideBatchBar();
            presenter.disableSelectMode();
            if (event.code == 0) {
                presenter.refreshList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)  // ui线程
    public void onEvent(CustomerMainOfficialSearchEvent event) {
        // Only an instance whose presenter reports the search type reacts, so the plain list
        // ignores keywords posted for the search screen.
        if (event != null && presenter.isSearchType()) {
            onSearchKeyword(event.keyword);
        }
    }

    @Override
    public void setCustomerCount(long customerId) {
        TrackUtil.trackEvent("native_custom_2_3_CustList", "cust_list_click");
        // Opens the detail screen for the given id with CUSTOMER_TYPE 1; request code 2 makes
        // onActivityResult reload on RESULT_OK.
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        intent.putExtra("CUSTOMER_TYPE", 1);
        intent.putExtra("customerId", customerId);
        startActivityForResult(intent, 2);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showFilter(CustomerFilterModel customerFilterModel) {
        // The callback can arrive after the fragment is detached; the popup needs a live Activity,
        // so nothing is shown then.
        if (getActivity() == null) {
            return;
        }
        // A null model, null list or empty list shows a failure toast and opens no popup.
        if (customerFilterModel == null || customerFilterModel.mModelList == null || customerFilterModel.mModelList.size() <= 0) {
            showToast("获取筛选条件失败");
            return;
        }
        CustomerListFilterPopupWindow customerFilterPopupWindow = new CustomerListFilterPopupWindow(getActivity(), listBar);
        customerFilterPopupWindow.bindFilterModel(customerFilterModel);
        // However the popup closes, the filter tab highlight is cleared.
        customerFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectTab(3);
            }
        });
        customerFilterPopupWindow.setDelegate(new CustomerListFilterPopupWindow.PopupWindowDelegate() {
            @Override
            public void onConfirm(List<CustomerFilterGroupModel.FilterItemModel> items) {
                // The items are copied into a list of the base type because a List of
                // FilterItemModel is not assignable to a List of FilterItemBaseModel in Java
                // generics.
                List<CustomerFilterGroupModel.FilterItemBaseModel> filterItemModels = new ArrayList<>();
                filterItemModels.addAll(items);
                presenter.setFilterItems(filterItemModels);
                presenter.refreshList();
            }

            @Override
            public void onCancelClick() {
                // Clearing the presenter's filters comes first, so the reload that follows runs
                // without them.
                presenter.clearFilters();
                resetFilterAndRefresh();
                presenter.refreshList();
            }
        });
        customerFilterPopupWindow.show();
    }

    @Override
    public void showOrderList(CustomerOrderListModel orderListModel) {
        if (getActivity() == null) {
            return;
        }
        // Same guard as showFilter: a missing or empty order list gives a toast and no popup.
        if (orderListModel == null || orderListModel.getOrderModelList() == null || orderListModel.getOrderModelList().size() <= 0) {
            showToast("获取排序条件失败");
            return;
        }
        CustomerOrderPopupWindow customerOrderPopupWindow = new CustomerOrderPopupWindow(getActivity(), listBar);
        customerOrderPopupWindow.bindOrderList(orderListModel);
        customerOrderPopupWindow.setDelegate(new CustomerOrderPopupWindow.PopupWindowDelegate() {
            @Override
            public void onOrderSelected(CustomerOrderListModel.OrderModel model) {
                // The chosen order is stored before the reload so the refreshed list uses it.
                presenter.setSelectedOrder(model);
                presenter.refreshList();
            }
        });
        customerOrderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectTab(3);
            }
        });
        customerOrderPopupWindow.show();
    }

    @Override
    public void applyFilter(List<String> list, long actionType) {
        // Forwards to the base class with a fixed third argument of 1.
        selectPhoneNumForCall(list, actionType, 1);
    }

    /**
     * Shows the loading view and asks the presenter to reload; it does not clear filters itself,
     * so callers such as onCancelClick clear them first.
     */
    public void resetFilterAndRefresh() {
        mLayoutMain.findViewById(R.id.id_loading_view).setVisibility(View.VISIBLE);
        presenter.refreshList();
    }

    @Override
    public void showEmptyView5() {
        // The only place the header, hidden in init, becomes visible.
        headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void showProgressDialog() {
        // Uses the base dialog with a null argument.
        super.showDialog(null);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissDialog();
    }

    @Override
    public void refreshList() {
        // Shows only the loading indicator; the reload itself happens in the presenter.
        mLayoutMain.findViewById(R.id.id_loading_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is called before unregistering, and after unregistering no further events
        // reach this fragment.
        presenter.reloadData();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the list and mode unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 1: owner changed, 2: returned from customer detail
            if (requestCode == 1) {
                // After an owner change the selection is reset (tab, bar and select mode) before
                // the list reloads.
                selectTab(3);
                hideBatchBar();
                presenter.disableSelectMode();
                resetFilterAndRefresh();
            } else if (requestCode == 2) {
                // Returning from the detail screen only reloads; batch mode was not active while
                // the detail screen was open.
                resetFilterAndRefresh();
            }
        }
    }

    public void onSearchKeyword(String keyword) {
        // The keyword is applied as a company filter, then the list reloads.
        presenter.applyCompanyFilter(keyword);
        presenter.refreshList();
    }

    /**
     * Source-only marker on selectTab's parameter; it has no members and restricts nothing at
     * compile time, so any int is accepted.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    @interface ClickType {

    }

    // 0: filter, 1: order, 2: batch, 3: none selected
    public void selectTab(@ClickType int type) {
        // Each branch sets all three tabs, so at most one is selected; cancelTab is never marked,
        // and values outside 0 to 3 leave the states unchanged.
        if (type == 0) {
            filterTab.setSelected(true);
            orderTab.setSelected(false);
            batchTab.setSelected(false);
        } else if (type == 1) {
            filterTab.setSelected(false);
            orderTab.setSelected(true);
            batchTab.setSelected(false);
        } else if (type == 2) {
            filterTab.setSelected(false);
            orderTab.setSelected(false);
            batchTab.setSelected(true);
        } else if (type == 3) {
            filterTab.setSelected(false);
            orderTab.setSelected(false);
            batchTab.setSelected(false);
        }
    }

    public void showBatchBar() {
        // Shows the batch bar and hides the list bar; hideBatchBar does the reverse, so only one
        // of the two is visible after either call.
        batchBar.setVisibility(View.VISIBLE);
        listBar.setVisibility(View.GONE);
    }

    public void hideBatchBar() {
        batchBar.setVisibility(View.GONE);
        listBar.setVisibility(View.VISIBLE);
    }

    public void setPresenter(CustomerMainContract.OfficialPresenter presenter) {

    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {

    }

    @Override
    public void finishView() {

    }
    
}
