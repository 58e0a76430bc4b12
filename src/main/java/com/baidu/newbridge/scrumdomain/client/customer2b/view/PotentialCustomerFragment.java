/*
 * Shows the potential-customer list with a sort, filter and select tab bar and a batch action bar
 * for changing owner, grouping or abandoning the selected customers. Loading, selection and filter
 * state live in a PotentialCustomerPresenter built in init, and the fragment only turns the
 * presenter's results into popups, toasts and tab highlights. The click handlers wired in
 * initEvent use the views and presenter assigned in init, so they rely on init having run first.
 * EventBus events and activity results lead back to the same few steps: leave select mode, then
 * reload the list.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerMainFragmentCommunication;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerCloseDealRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailAllRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailFollowRecordRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialFilterSortEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialSearchEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustIdModelSerializable;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerToastUtil;
import com.baidu.newbridge.scrumdomain.client.customer.utils.OpportunityUtil;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerListFilterPopupWindow;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerOrderPopupWindow;
import com.baidu.newbridge.scrumdomain.client.customer.view.SelectChangeBelongerActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.SelectGroupActivity;
import com.baidu.newbridge.scrumdomain.client.customer2b.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.CustomerMainContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerRepository;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.PotentialCustomerListModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.PotentialCustomerPresenter;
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

public class PotentialCustomerFragment extends CustomerBaseFragment implements CustomerMainFragmentCommunication,
        CustomerMainContract.PotentialView {
    /**
     * Assigned only in init, so any handler or callback that runs before init would dereference
     * null.
     */
    private PotentialCustomerPresenter presenter;

    /**
     * Comes from the fragment arguments. It picks the page name used for statistics in onPause and
     * is passed on to the presenter.
     */
    private boolean isSearchView;
    private LinearLayout headerLayout;
    private LinearLayout listLayout;
    /**
     * Shown in select mode while listLayout is hidden; showBatchBar and hideBatchBar always toggle
     * these two views in opposite directions.
     */
    private LinearLayout batchBarLayout;

    private LinearLayout sortLayout;
    private LinearLayout filterLayout;
    private ImageView filterIcon;
    private LinearLayout selectLayout;
    private LinearLayout cancelButton;
    private TextView changeOwnerButton;
    private TextView abandonButton;
    private TextView groupButton;
    /**
     * Copied from the parent CustomerMainFragment's getLoaded() in init and stays false under any
     * other parent. When true, the first visible pass applies the default order and chance-status
     * filters.
     */
    private boolean parentFlag = false;


    @Override
    public void setPresenter(CustomerMainContract.PotentialPresenter presenter) {
        // The presenter that is actually used is the one constructed in init, not the argument
        // passed here.
        bindPresenter(presenter);
    }

    public void bindPresenter(CustomerMainContract.PotentialPresenter presenter) {
    }

    /**
     * Stores the flag under "isSearchView", the key init reads back. A fragment built without this
     * factory has null arguments, which init dereferences.
     */
    public static PotentialCustomerFragment newInstance(boolean isSearchView) {
        PotentialCustomerFragment fragment = new PotentialCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearchView", isSearchView);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void setViewVisible(BaseView.ViewVisibleType visibleType) {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {
    }


    @Override
    public int getLayoutId() {
        // This layout must contain every id that init looks up, or the casts and later calls fail.
        return R.layout.fragment_potential_list2;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    protected void initEvent() {

        // Each handler below records its tracking event and then finishes with the auto-track call
        // for the clicked view.
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("native_custom_2_4_ClueList", "prospect_list_sort");
                updateTabState(ClickType.SORT);
                // Asks the presenter for sort options; showOrderList is the view method that turns
                // an order list model into a popup.
                presenter.loadOrderList(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // @function: 筛选
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("native_custom_2_4_ClueList", "prospect_list_filter");
                updateTabState(ClickType.FILTER);
                presenter.loadFilterList(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // @function: 选择
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select mode is entered only when the presenter reports an adapter. Otherwise
                // only a toast appears and the tab state is left alone.
                if (presenter.hasAdapter()) {
                    TrackUtil.trackEvent("native_custom_2_4_ClueList", "prospect_list_select");
                    updateTabState(ClickType.SELECT);
                    // The batch bar is shown before the presenter enables selection, so the action
                    // buttons are visible once items can be checked.
                    showBatchBar();
                    presenter.enableSelectMode();
                } else {
                    showToast("请选择批量处理项");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // @function: 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes select mode in the reverse order: tab highlight, bar visibility, then
                // presenter selection. The refresh handlers below repeat these same three steps.
                updateTabState(ClickType.CANCEL);
                hideBatchBar();
                presenter.disableSelectMode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //@鉴权
        if (CustomerAuthManager.canAlterPotentialCustomer()) {
            changeOwnerButton.setVisibility(View.VISIBLE);

        } else {
            changeOwnerButton.setVisibility(View.GONE);
        }

        changeOwnerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected items are reduced to their IDs. An empty ID list gives a toast and
                // starts no activity, and tracking fires only when IDs are present.
                List<PotentialCustomerListModel.CustomerItemModel> customerItemModelList = presenter.getSelectedItems();
                List<String> customerIds = presenter.getCustomerIds(customerItemModelList);
                final CustIdModelSerializable entity = new CustIdModelSerializable();
                entity.setCustId(customerIds);
                if (customerIds.isEmpty()) {
                    showToast("请选择批量处理项");
                } else {
                    TrackUtil.trackEvent("native_custom_2_4_ClueList", "prospect_list_change_owner");
                    Intent intent = new Intent(getActivity(), SelectChangeBelongerActivity.class);
                    intent.putExtra("custid", entity);
                    intent.putExtra("customerType", 0);
                    // Request code 1 is handled in onActivityResult together with code 0: both
                    // leave select mode and reload.
                    startActivityForResult(intent, 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //@功能:放弃客户
        abandonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("native_custom_2_4_ClueList", "prospect_list_abandon_customer");
                List<PotentialCustomerListModel.CustomerItemModel> customerItemModelList = presenter.getSelectedItems();
                // Declared final because the dialog listener captures it. Abandoning happens only
                // on confirmation, and cancelling the dialog does nothing. Unlike the change-owner
                // button, tracking here fires before the emptiness check.
                final List<String> customerIds = presenter.getCustomerIds(customerItemModelList);
                final CustIdModelSerializable entity = new CustIdModelSerializable();
                entity.setCustId(customerIds);
                if (customerIds.isEmpty()) {
                    showToast("请选择批量处理项");
                } else {
                    showTipHandleDialog("提示", "确定放弃所选客户吗?", new TipHandleListener() {
                        @Override
                        public void onYesClick() {
                            presenter.abandonCustomers(customerIds);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //@功能:分组
        groupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("native_custom_2_4_ClueList", "prospect_list_mobile_group");
                List<PotentialCustomerListModel.CustomerItemModel> customerItemModelList = presenter.getSelectedItems();
                List<String> customerIds = presenter.getCustomerIds(customerItemModelList);
                CustIdModelSerializable entity = new CustIdModelSerializable();
                entity.setCustId(customerIds);
                if (customerIds.isEmpty()) {
                    showToast("请选择批量处理项");
                } else {
                    Intent intent = new Intent(getActivity(), SelectGroupActivity.class);
                    intent.putExtra("custid", entity);
                    // Request code 0 marks the grouping screen's result in onActivityResult.
                    startActivityForResult(intent, 0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    protected void init() {
        super.init();
        // Registration is paired with the unregister in onDestroy, so events keep arriving until
        // then.
        EventBus.getDefault().register(this);

        // Throws if the fragment was created without arguments; newInstance always sets them.
        isSearchView = getArguments().getBoolean("isSearchView");
        headerLayout = (LinearLayout) mLayoutMain.findViewById(R.id.table_header_layout);
        listLayout = mLayoutMain.findViewById(R.id.fragment_root_layout);
        batchBarLayout = (LinearLayout) mLayoutMain.findViewById(R.id.bottom_tab_layout);

        sortLayout = (LinearLayout) mLayoutMain.findViewById(R.id.layout_sort);
        filterLayout = (LinearLayout) mLayoutMain.findViewById(R.id.layout_filter);
        filterIcon = mLayoutMain.findViewById(R.id.icon_filter);
        selectLayout = (LinearLayout) mLayoutMain.findViewById(R.id.layout_select);
        cancelButton = (LinearLayout) mLayoutMain.findViewById(R.id.layout_cancel);
        changeOwnerButton = (TextView) mLayoutMain.findViewById(R.id.change_owner_button);
        groupButton = (TextView) mLayoutMain.findViewById(R.id.button_group);
        abandonButton = (TextView) mLayoutMain.findViewById(R.id.button_abandon);

        // The header starts hidden in search and list mode alike; showEmptyView6 is what makes it
        // visible.
        if (isSearchView)

        {
            headerLayout.setVisibility(View.GONE);
        } else

        {

            headerLayout.setVisibility(View.GONE);
        }

        // The instanceof test already rules out null; any other parent leaves parentFlag false.
        if (getParentFragment() != null && (getParentFragment() instanceof CustomerMainFragment)) {
            parentFlag = ((CustomerMainFragment) getParentFragment()).getLoaded();
        }

        // Built after every view lookup, because it receives the root layout, the mode flag and
        // the parent's loaded state.
        presenter = new PotentialCustomerPresenter(this, CustomerRepository.getInstance(), context, mLayoutMain, isSearchView, parentFlag);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The presenter starts only on first visibility. When parentFlag is set, applyFilterSort
        // then clears the keyword, sets the default order and status filters, and triggers its own
        // load.
        presenter.start();
        if (parentFlag) {
            applyFilterSort(OpportunityUtil.createDefaultOrder(), OpportunityUtil.createChanceStatusFilters());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the statistics page whose name matches the mode chosen at creation.
        if (isSearchView) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_ClueSearch");
        } else {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_ClueList");
        }
    }

    /**
     * Only code 0 is acted on: select mode is reset and a toast offers a refresh. The list reloads
     * only if that refresh is tapped, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainPotentialRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == 0) {

            updateTabState(ClickType.CANCEL);
            hideBatchBar();
            presenter.disableSelectMode();

            // refreshList2 is passed as a method reference and reloads through the presenter when
            // the toast's refresh action runs.
            CustomerToastUtil.makeText(context, "线索列表有更新，请点击刷新", 1).setRefreshListener(this::refreshList2).show();

            return;
        }
    }

    private void refreshList2() {
        presenter.loadList();
    }

    /**
     * Unlike the potential-refresh event, detail changes reload the list at once after leaving
     * select mode.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailAllRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == 0) {
            updateTabState(ClickType.CANCEL);
            hideBatchBar();
            presenter.disableSelectMode();
            presenter.loadList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainPotentialFilterSortEvent event) {
        if (event == null) {
            return;
        }
        // Replaces keyword, order and filters in one step; see applyFilterSort.
        applyFilterSort(event.orderModel, event.filterItems);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailFollowRecordRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == 0) {
            updateTabState(ClickType.CANCEL);
            hideBatchBar();
            presenter.disableSelectMode();
            presenter.loadList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerCloseDealRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == 0) {
            updateTabState(ClickType.CANCEL);
            hideBatchBar();
            presenter.disableSelectMode();
            presenter.loadList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainPotentialSearchEvent event) {
        if (event == null) {
            return;
        }
        // Keywords are ignored unless the presenter is in search type, so a list-mode instance
        // does not react to searches.
        if (presenter.isSearchType()) {
            searchCustomer(event.keyword);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called on every view destruction, while the EventBus registration lasts until onDestroy.
        presenter.refreshSource();
    }

    @Override
    public void setCustomerCount(long customerCount) {
        TrackUtil.trackEvent("app_10101", "prospect_list_click");
        // Opens the customer detail screen and passes the argument as the "customerId" extra.
        // Request code 2 leads to a plain reload in onActivityResult.
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        intent.putExtra("CUSTOMER_TYPE", 0);
        intent.putExtra("customerId", customerCount);
        startActivityForResult(intent, 2);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showFilter(CustomerFilterModel filterModel) {
        // A detached fragment has no activity to host the popup, so the result is dropped
        // silently.
        if (getActivity() == null) {
            return;
        }
        // A null model, a null list or an empty list all count as failure and only show a toast.
        if (filterModel == null || filterModel.mModelList == null || filterModel.mModelList.size() <= 0) {
            showToast("获取筛选条件失败");
            return;
        }
        CustomerListFilterPopupWindow filterPopupWindow = new CustomerListFilterPopupWindow(getActivity(), listLayout);
        filterPopupWindow.bindFilterModel(filterModel);
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // CANCEL keeps the filter tab highlighted if filters remain active, so closing the
                // popup does not hide that state.
                updateTabState(ClickType.CANCEL);
            }
        });
        filterPopupWindow.setDelegate(new CustomerListFilterPopupWindow.PopupWindowDelegate() {
            @Override
            public void onConfirm(List<CustomerFilterGroupModel.FilterItemModel> filterItems) {
                // Copied into a list of the base item type because setFilterItems takes
                // List<FilterItemBaseModel>, and a List<FilterItemModel> is not assignable to it
                // under Java generics.
                List<CustomerFilterGroupModel.FilterItemBaseModel> tempList = new ArrayList<>();
                tempList.addAll(filterItems);
                presenter.setFilterItems(tempList, false);
                presenter.loadList();
            }

            @Override
            public void onCancelClick() {
                // Clears the filters, then refreshAfterChange shows the content view and loads;
                // loadList is then called once more.
                presenter.resetFilters();
                refreshAfterChange();
                presenter.loadList();
            }
        });
        filterPopupWindow.show();
    }

    @Override
    public void showOrderList(CustomerOrderListModel orderListModel) {
        if (getActivity() == null) {
            return;
        }
        // Same guards as showFilter: a null or empty order list only shows a toast.
        if (orderListModel == null || orderListModel.getOrderModelList() == null || orderListModel.getOrderModelList().size() <= 0) {
            showToast("获取排序条件失败");
            return;
        }
        CustomerOrderPopupWindow orderPopupWindow = new CustomerOrderPopupWindow(getActivity(), listLayout);
        orderPopupWindow.bindOrderList(orderListModel);
        orderPopupWindow.setDelegate(new CustomerOrderPopupWindow.PopupWindowDelegate() {
            @Override
            public void onOrderSelected(CustomerOrderListModel.OrderModel orderModel) {
                // A popup choice passes false as the second argument, while applyFilterSort passes
                // true for event-driven changes.
                presenter.setSortOrder(orderModel, false);
                presenter.loadList();
            }
        });
        orderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateTabState(ClickType.CANCEL);
            }
        });
        orderPopupWindow.show();
    }

    @Override
    public void applyFilter(List<String> phones, long customerId) {
        // Forwards the phone list and customer ID to the inherited selectPhoneNumForCall, with 0
        // as the last argument.
        selectPhoneNumForCall(phones, customerId, 0);
    }

    public void refreshAfterChange() {
        // Makes the view with this numeric id visible before reloading; refreshList does the same
        // without the reload.
        View contentView = mLayoutMain.findViewById(2131298427);
        contentView.setVisibility(View.VISIBLE);
        presenter.loadList();
    }

    @Override
    public void showEmptyView6() {
        headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View getHeaderView() {
        return headerLayout;
    }

    @Override
    public void finishView() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing. Codes 0 (group) and 1 (change owner) leave select mode
        // before reloading, and code 2 (detail) only reloads.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0 || requestCode == 1) {
                updateTabState(ClickType.CANCEL);
                hideBatchBar();
                presenter.disableSelectMode();
                refreshAfterChange();
            } else if (requestCode == 2) {
                refreshAfterChange();
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // Delegates to the base dialog with a null argument.
        super.showDialog(null);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissDialog();
    }

    @Override
    public void refreshList() {
        View contentView = mLayoutMain.findViewById(2131298427);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showClaimEntry() {
        // Leaves select mode locally and then broadcasts code 0. This fragment receives its own
        // post as well, so its handler repeats the reset and shows the refresh toast, and other
        // subscribers are notified too.
        updateTabState(ClickType.CANCEL);
        hideBatchBar();
        presenter.disableSelectMode();
        EventBus.getDefault().post(new CustomerMainPotentialRefreshEvent(0));
    }

    public void searchCustomer(String keyword) {
        presenter.searchByKeyword(keyword);
        presenter.loadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * SOURCE retention means the annotation only marks int parameters for checking at compile time
     * and is gone at runtime. Fields in an annotation type are implicitly public static final
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface ClickType {
        int FILTER = 0;
        int SORT = 1;
        int SELECT = 2;
        int CANCEL = 3;
    }

    /**
     * The filter icon is selected only for FILTER. For SORT, SELECT and CANCEL the filter tab
     * stays highlighted whenever the presenter has filters. For example, CANCEL with active
     * filters leaves filterLayout selected, the icon unselected, and sort and select unselected.
     * Any other int changes nothing.
     */
    public void updateTabState(@ClickType int type) {
        if (type == ClickType.FILTER) {
            filterLayout.setSelected(true);
            filterIcon.setSelected(true);
            sortLayout.setSelected(false);
            selectLayout.setSelected(false);
        } else if (type == ClickType.SORT) {
            if (presenter.hasFilters()) {
                filterLayout.setSelected(true);
                filterIcon.setSelected(false);
            } else {
                filterLayout.setSelected(false);
                filterIcon.setSelected(false);
            }
            sortLayout.setSelected(true);
            selectLayout.setSelected(false);
        } else if (type == ClickType.SELECT) {
            if (presenter.hasFilters()) {
                filterLayout.setSelected(true);
                filterIcon.setSelected(false);
            } else {
                filterLayout.setSelected(false);
                filterIcon.setSelected(false);
            }
            sortLayout.setSelected(false);
            selectLayout.setSelected(true);
        } else if (type == ClickType.CANCEL) {
            if (presenter.hasFilters()) {
                filterLayout.setSelected(true);
                filterIcon.setSelected(false);
            } else {
                filterLayout.setSelected(false);
                filterIcon.setSelected(false);
            }
            sortLayout.setSelected(false);
            selectLayout.setSelected(false);
        }
    }

    public void showBatchBar() {
        // Select mode swaps the list for the batch bar; hideBatchBar restores the reverse.
        batchBarLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    public void hideBatchBar() {
        batchBarLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    private void applyFilterSort(CustomerOrderListModel.OrderModel orderModel,
                                 List<CustomerFilterGroupModel.FilterItemBaseModel> filterItems) {
        // Clearing the keyword first means a filter or sort change also leaves any earlier search.
        presenter.searchByKeyword("");
        presenter.setSortOrder(orderModel, true);
        // A null or empty list un-highlights the filter tab. For example, the default
        // chance-status filters applied on first visibility highlight it if they contain any item.
        if (filterItems != null && filterItems.size() > 0) {
            filterLayout.setSelected(true);
            filterIcon.setSelected(false);
        } else {
            filterLayout.setSelected(false);
            filterIcon.setSelected(false);
        }
        // Filters are stored after the order, and the single loadList below then uses the keyword,
        // order and filters together.
        presenter.setFilterItems(filterItems, true);
        presenter.loadList();
    }
}
