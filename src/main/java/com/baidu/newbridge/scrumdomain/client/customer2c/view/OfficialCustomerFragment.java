/*
 * Shows the official customer list, with a tab bar for pool, mine, batch and all states, backed by
 * an OfficialCustomerPresenter that init builds and onFragmentFirstVisible starts. Tab clicks,
 * popups, events and activity results push filter, order, keyword or search-value choices into the
 * presenter and then ask it to loadData. In search mode it fetches search conditions, shows them
 * first as a flex grid and later as a horizontal list, and keeps their checked state in the shared
 * searchConds list. It registers on the default EventBus in init and unregisters in onDestroyView.
 * Its handlers react to refresh and search events, and the post helpers broadcast condition
 * choices to other listeners with customerType stamped to 1.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerMainFragmentCommunication;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerBackSearchPageEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerCloseDealRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailAllRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailFollowRecordRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainOfficialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainOfficialSearchEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.MainSearchConditionListEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.OfficialSearchConditionEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.OfficialSearchConditionListEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.PotentialSearchConditionEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.PotentialSearchConditionListEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustIdModelSerializable;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerToastUtil;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerListFilterPopupWindow;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerOrderPopupWindow;
import com.baidu.newbridge.scrumdomain.client.customer.view.SelectChangeBelongerActivity;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerApi;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2c.adapter.SearchConditionGridAdapter;
import com.baidu.newbridge.scrumdomain.client.customer2c.adapter.SearchConditionListAdapter;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.CustomerMainContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerSearchConditionModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.OfficialCustomerListModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchConds;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchValueModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.OfficialCustomerPresenter;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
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

/**
 * Implements both the communication contract used by the hosting customer screen and the official
 * view contract whose callbacks (showFilter, showOrderList, showCount and the rest) this class
 * fills in.
 */
public class OfficialCustomerFragment extends CustomerBaseFragment implements CustomerMainFragmentCommunication, CustomerMainContract.OfficialView {

    private LinearLayout normalBar;
    private LinearLayout searchBar;
    private LinearLayout batchBar;
    private LinearLayout tabMine;
    private LinearLayout tabPool;
    private LinearLayout tabBatch;
    private LinearLayout tabAll;
    private TextView changeOwnerButton;

    /**
     * Read from the arguments in init; it decides whether conditions are fetched, which page name
     * onPause reports, and it is passed on to the presenter.
     */
    private boolean isSearchView;

    private RelativeLayout listContainer;
    private RecyclerView listConditionView;
    private LinearLayout gridContainer;
    private RecyclerView gridConditionView;
    private View searchDivider;

    private SearchConditionListAdapter listAdapter;
    private SearchConditionGridAdapter gridAdapter;

    /**
     * Null until loadSearchConditions succeeds; index 0 is always the universal condition, which
     * is why the handlers fall back to it. Both adapters are built on this same list, so the
     * checked flags that selectCondition sets are what the list adapter draws.
     */
    private List<SearchConds> searchConds;

    /**
     * Last search text taken from a SearchValueModel event; reused when a list condition is tapped
     * or a condition-list event arrives, so the text is kept while the condition changes. It is
     * null before the first such event.
     */
    private String searchValue;

    /**
     * Created at the end of init; every click listener and event handler dereferences it, so they
     * depend on init having run first.
     */
    private OfficialCustomerPresenter presenter25;

    /**
     * Only casts and forwards to setPresenter, whose body is empty; the presenter actually used is
     * presenter25 from init.
     */
    public void showData(Object presenter) {
        setPresenter((CustomerMainContract.OfficialPresenter) presenter);
    }

    /**
     * Stores the flag in the arguments bundle so it survives fragment recreation; init reads it
     * back with getArguments and expects this bundle to be present.
     */
    public static OfficialCustomerFragment newInstance(boolean isSearchView) {
        OfficialCustomerFragment fragment = new OfficialCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearchView", isSearchView);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each listener updates the tab highlight through selectTab before calling the presenter, and
     * reports the click to SensorsDataAutoTrackHelper last.
     */
    @Override
    protected void initEvent() {
        tabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 highlights only the mine tab; the order popup opened in showOrderList
                // resets the highlight with selectTab(3) when it is dismissed.
                selectTab(1);
                presenter25.loadOrderConditions(true);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tabPool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 highlights the pool tab while the presenter loads filter conditions; the
                // filter popup built in showFilter clears the highlight when dismissed.
                selectTab(0);
                presenter25.loadFilterConditions(true);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The batch tab is visible only with the alter permission from CustomerAuthManager; the
        // listener below is attached either way, but a GONE view gets no clicks.
        if (CustomerAuthManager.hasCustomerAlterAuth()) {
            tabBatch.setVisibility(View.VISIBLE);
        } else {
            tabBatch.setVisibility(View.GONE);
        }
        tabBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Batch mode needs the presenter to have a list adapter; otherwise only a toast is
                // shown and the tab state stays as it was.
                if (presenter25.hasAdapter()) {
                    selectTab(2);
                    // Entering batch mode swaps the normal bar for the batch bar and turns on item
                    // selection; tabAll, the refresh events and a successful owner change reverse
                    // these same three steps.
                    showBatchBar();
                    presenter25.enableSelectMode();
                } else {
                    showToast("请选择批量处理项");
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tabAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 3 clears every highlighted tab; tabAll itself is never marked selected by
                // selectTab.
                selectTab(3);
                hideBatchBar();
                presenter25.disableSelectMode();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        changeOwnerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selected items' ids go into a serializable holder so they can travel as an
                // Intent extra to SelectChangeBelongerActivity.
                List<OfficialCustomerListModel.CustomerItemModel> list = presenter25.getSelectedCustomers();
                List<String> custIdList = presenter25.getCustomerIds(list);
                CustIdModelSerializable custIdModel = new CustIdModelSerializable();
                custIdModel.setCustId(custIdList);

                // With nothing selected only a toast is shown; the tracking event and the activity
                // launch happen only for a non-empty id list.
                if (custIdList.isEmpty()) {
                    showToast("请选择批量处理项");
                } else {

                    TrackUtil.trackEvent("native_custom_2_3_CustList", "cust_list_change_owner");
                    Intent intent = new Intent(getActivity(), SelectChangeBelongerActivity.class);
                    intent.putExtra("custid", custIdModel);
                    // customerType 1 marks an official customer, and request code 1 is what
                    // onActivityResult matches to leave batch mode and reload after the owner
                    // change.
                    intent.putExtra("customerType", 1);
                    startActivityForResult(intent, 1);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void init() {
        // The base setup runs first, so mLayoutMain is available for the findViewById calls below.
        super.init();

        // Paired with the unregister in onDestroyView, so the subscriber methods below receive
        // events only between these two points.
        EventBus.getDefault().register(this);

        isSearchView = getArguments().getBoolean("isSearchView");

        normalBar = mLayoutMain.findViewById(R.id.normal_bar);
        searchBar = mLayoutMain.findViewById(R.id.search_bar);
        batchBar = mLayoutMain.findViewById(R.id.batch_bar);
        tabMine = mLayoutMain.findViewById(R.id.tab_mine);
        tabPool = mLayoutMain.findViewById(R.id.tab_pool);
        tabBatch = mLayoutMain.findViewById(R.id.tab_batch);
        listContainer = mLayoutMain.findViewById(R.id.list_layout);
        listConditionView = mLayoutMain.findViewById(R.id.search_condition_list);
        gridContainer = mLayoutMain.findViewById(R.id.grid_layout);
        gridConditionView = mLayoutMain.findViewById(R.id.search_condition_grid);
        searchDivider = mLayoutMain.findViewById(R.id.search_divider);
        tabAll = mLayoutMain.findViewById(R.id.tab_all);
        changeOwnerButton = mLayoutMain.findViewById(R.id.change_owner_btn);

        // Both branches hide searchBar, which only refreshList makes visible again; they differ in
        // the divider and in whether conditions are fetched (search mode) or both condition
        // layouts are hidden (list mode).
        if (isSearchView) {
            searchBar.setVisibility(View.GONE);
            searchDivider.setVisibility(View.VISIBLE);
            loadSearchConditions();
        } else {
            searchBar.setVisibility(View.GONE);
            searchDivider.setVisibility(View.GONE);
            hideConditionLayouts();
        }

        // Built after every view is bound, and given the root layout and the search flag.
        presenter25 = new OfficialCustomerPresenter(this, CustomerRepository.getInstance(), context, mLayoutMain, isSearchView);
    }

    /**
     * Ends page timing under the search page name or the list page name, depending on
     * isSearchView.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isSearchView) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustSearch");
        } else {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustList");
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        presenter25.start();
    }


    /**
     * Requests conditions with the argument "NA"; on success it rebuilds searchConds, shows the
     * grid and builds both adapters on the same list. onFailed does nothing, so searchConds stays
     * null and the handlers that test it return or skip early.
     */
    private void loadSearchConditions() {
        CustomerApi.queryCustSearchConds("NA", new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback object is cast to the gateway result and its data to
                // CustomerSearchConditionModel; any other payload type would throw
                // ClassCastException.
                CustomerSearchConditionModel model = (CustomerSearchConditionModel) ((UniApiResultGateway) o).getData();

                // The universal condition always comes first, followed by the specific ones
                SearchConds commonConds = buildCommonSearchConds(model.universalSearchConds);
                // Example: a response with two specific conditions gives a list of three, with the
                // universal one at index 0 and the specific ones at 1 and 2.
                searchConds = new ArrayList<>();
                searchConds.add(commonConds);
                searchConds.addAll(model.searchConds);

                // The grid is shown first; the list layout appears only when a SearchValueModel
                // event carries no condition.
                showGridLayout();
                initGridConditions(searchConds);
                initListConditions(searchConds);
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }


    /**
     * Lays the conditions out left to right with wrapping through FlexboxLayoutManager. A tap
     * hides both condition layouts and broadcasts the tapped condition; it neither changes checked
     * flags nor reloads here.
     */
    private void initGridConditions(final List<SearchConds> searchConds) {
        FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(context);
        flexboxLayoutManager1.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager1.setJustifyContent(JustifyContent.FLEX_START);

        gridConditionView.setLayoutManager(flexboxLayoutManager1);
        gridAdapter = new SearchConditionGridAdapter(context, searchConds);
        gridConditionView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new SearchConditionGridAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideConditionLayouts();
                postSearchCondition(searchConds.get(position));
            }
        });
    }

    /**
     * Builds a horizontal strip over the same list. A tap checks the item, reloads with the
     * current searchValue, then tells the potential and main listeners which condition is chosen.
     */
    private void initListConditions(final List<SearchConds> searchConds) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        listConditionView.setLayoutManager(linearLayoutManager);
        listAdapter = new SearchConditionListAdapter(context, searchConds);
        listConditionView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new SearchConditionListAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectCondition(position);

                // The reload runs before the two list events are posted, so listeners hear of the
                // condition after this fragment has already applied it.
                applySearchValue(new SearchValueModel(searchConds.get(position), searchValue));
                postPotentialConditionList(searchConds.get(position));
                postMainConditionList(searchConds.get(position));
            }
        });
    }


    /**
     * With the two helpers below, this keeps at most one of the two condition layouts visible.
     */
    private void showGridLayout() {
        gridContainer.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);
    }

    private void showListLayout() {
        gridContainer.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
    }

    private void hideConditionLayouts() {
        gridContainer.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
    }

    /**
     * Stamps customerType 1 on the shared list item itself, so the flag persists in searchConds.
     * It then posts the item directly and also wrapped in PotentialSearchConditionEvent.
     */
    private void postSearchCondition(SearchConds item) {
        item.customerType = 1;
        EventBus.getDefault().post(item);
        EventBus.getDefault().post(new PotentialSearchConditionEvent(item));
    }

    /**
     * Marks the item as official in place before wrapping it for the potential-list listener.
     */
    private void postPotentialConditionList(SearchConds item) {
        item.customerType = 1;
        EventBus.getDefault().post(new PotentialSearchConditionListEvent(item));
    }

    /**
     * Same in-place stamping, wrapped for the main-screen listener.
     */
    private void postMainConditionList(SearchConds item) {
        item.customerType = 1;
        EventBus.getDefault().post(new MainSearchConditionListEvent(item));
    }

    /**
     * Keeps a single selection: only the entry at position ends up checked and scrolled into view,
     * and all others are cleared. Example: with three entries and position 1 the flags become
     * false, true, false; a position outside 0..size-1 clears every entry. The list adapter then
     * redraws everything.
     */
    private void selectCondition(int position) {
        for (int i = 0; i < searchConds.size(); i++) {
            if (i == position) {
                searchConds.get(i).checked = true;
                listConditionView.smoothScrollToPosition(i);
            } else {
                searchConds.get(i).checked = false;
            }
        }

        listAdapter.notifyDataSetChanged();
    }

    /**
     * Matches on text, and only among entries whose isCommon is 1; it returns the first such index
     * or -1. The parameter shadows the field, hence this.searchConds for the list, and a null text
     * on the argument throws on equals.
     */
    private int findConditionIndex(SearchConds searchConds) {
        for (int i = 0; i < this.searchConds.size(); i++) {
            if (searchConds.text.equals(this.searchConds.get(i).text)
                    && this.searchConds.get(i).isCommon == 1) {
                return i;
            }
        }

        return -1;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainOfficialRefreshEvent event) {
        if (event == null) {
            return;
        }

        if (event.code != 0) {
            return;
        }

        selectTab(3);
        hideBatchBar();
        presenter25.disableSelectMode();
        CustomerToastUtil.makeText(context, "客户列表有更新，请点击刷新", Toast.LENGTH_LONG)
                .setRefreshListener(this::refreshList3)
                .show();
    }

    private void refreshList3() {
        presenter25.loadData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailAllRefreshEvent event) {
        if (event == null) {
            return;
        }

        selectTab(3);
        hideBatchBar();
        presenter25.disableSelectMode();
        if (event.code != 0) {
            return;
        }
        presenter25.loadData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailFollowRecordRefreshEvent event) {
        if (event == null) {
            return;
        }

        selectTab(3);
        hideBatchBar();
        presenter25.disableSelectMode();
        if (event.code != 0) {
            return;
        }
        presenter25.loadData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerCloseDealRefreshEvent event) {
        if (event == null) {
            return;
        }

        selectTab(3);
        hideBatchBar();
        presenter25.disableSelectMode();
        if (event.code != 0) {
            return;
        }
        presenter25.loadData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainOfficialSearchEvent event) {
        if (event == null) {
            return;
        }

        if (!presenter25.isSearchType()) {
            return;
        }

        applySearchKeyword(event.keyword);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SearchValueModel model) {
        if (model == null) {
            return;
        }

        if (!presenter25.isSearchType()) {
            return;
        }

        searchValue = model.searchValue;

        if (model.searchConds == null) {

            if (searchConds != null) {

                applySearchValue(new SearchValueModel(searchConds.get(0), model.searchValue));
                selectCondition(0);
                showListLayout();

            }
        } else {
            if (model.customerType == 1 && model.searchConds.customerType == 1) {
                applySearchValue(model);
            } else if (searchConds != null) {
                int index = findConditionIndex(model.searchConds);
                if (index > 0) {
                    applySearchValue(new SearchValueModel(searchConds.get(index), model.searchValue));
                } else {
                    applySearchValue(new SearchValueModel(searchConds.get(0), model.searchValue));
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OfficialSearchConditionEvent event) {
        if (event == null) {
            return;
        }

        if (!presenter25.isSearchType()) {
            return;
        }

        hideConditionLayouts();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OfficialSearchConditionListEvent event) {
        if (event == null) {
            return;
        }

        if (!presenter25.isSearchType()) {
            return;
        }

        if (searchConds == null) {
            return;
        }

        int index = findConditionIndex(event.searchConds);
        if (index >= 0) {
            applySearchValue(new SearchValueModel(searchConds.get(index), searchValue));
            selectCondition(index);
        } else {
            applySearchValue(new SearchValueModel(searchConds.get(0), searchValue));
            selectCondition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerBackSearchPageEvent event) {
        if (event == null) {
            return;
        }

        if (!presenter25.isSearchType()) {
            return;
        }

        showGridLayout();
        mLayoutMain.findViewById(R.id.layout_normal_search).setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCount(long customerId) {
        TrackUtil.trackEvent("native_custom_2_3_CustList", "cust_list_click");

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
    public void showFilter(CustomerFilterModel model) {
        if (getActivity() == null) {
            return;
        }

        if (model == null || model.mModelList == null || model.mModelList.size() <= 0) {
            showToast("获取筛选条件失败");
            return;
        }
        CustomerListFilterPopupWindow customerFilterPopWindow = new CustomerListFilterPopupWindow(getActivity(), normalBar);
        customerFilterPopWindow.bindFilterModel(model);
        customerFilterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectTab(3);
            }
        });
        customerFilterPopWindow.setDelegate(new CustomerListFilterPopupWindow.PopupWindowDelegate() {
            @Override
            public void onConfirm(List<CustomerFilterGroupModel.FilterItemModel> filterItems) {
                List<CustomerFilterGroupModel.FilterItemBaseModel> modelList = new ArrayList<>();
                // The copy turns List<FilterItemModel> into List<FilterItemBaseModel>, which Java
                // generics do not allow by direct assignment.
                modelList.addAll(filterItems);
                presenter25.setFilterItems(modelList);

                presenter25.loadData();
            }

            @Override
            public void onCancelClick() {
                presenter25.resetFilter();

                showFilterAndRefresh();
                presenter25.loadData();
            }
        });
        customerFilterPopWindow.show();
    }

    @Override
    public void showOrderList(CustomerOrderListModel orderListModel) {
        if (getActivity() == null) {
            return;
        }

        if (orderListModel == null || orderListModel.getOrderModelList() == null || orderListModel.getOrderModelList().size() <= 0) {
            showToast("获取排序条件失败");
            return;
        }
        CustomerOrderPopupWindow orderPopupWindow = new CustomerOrderPopupWindow(getActivity(), normalBar);
        orderPopupWindow.bindOrderList(orderListModel);
        orderPopupWindow.setDelegate(new CustomerOrderPopupWindow.PopupWindowDelegate() {
            @Override
            public void onOrderSelected(CustomerOrderListModel.OrderModel model) {
                presenter25.setSelectedOrder(model);
                presenter25.loadData();
            }
        });
        orderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectTab(3);
            }
        });
        orderPopupWindow.show();
    }

    @Override
    public void showSearchKeywords(List<String> phoneList, long customerId) {
        selectPhoneNumForCall(phoneList, customerId, 1);
    }

    /**
     * Restores the normal-search layout and reloads; it runs after a filter cancel and after both
     * activity results.
     */
    public void showFilterAndRefresh() {
        mLayoutMain.findViewById(R.id.layout_normal_search).setVisibility(View.VISIBLE);
        presenter25.loadData();
    }

    @Override
    public void showProgressDialog() {
        super.showDialog(null);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissDialog();
    }

    @Override
    public void resetFilter() {
        mLayoutMain.findViewById(R.id.layout_normal_search).setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshList() {
        searchBar.setVisibility(View.VISIBLE);
    }

    @Override
    public View getHeaderView() {
        return searchBar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter25.refresh();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            selectTab(3);
            hideBatchBar();
            presenter25.disableSelectMode();

            showFilterAndRefresh();

        } else if (requestCode == 2) {
            showFilterAndRefresh();
        }
    }

    /**
     * Every reload in this class goes through presenter25.loadData after a setter, as here.
     */
    public void applySearchKeyword(String keyword) {
        presenter25.setKeywordFilter(keyword);
        presenter25.loadData();
    }

    /**
     * The value pairs a condition with the text; the callers build it either from the current
     * searchValue or from an incoming event.
     */
    public void applySearchValue(SearchValueModel value) {
        presenter25.setSearchValue(value);
        presenter25.loadData();
    }

    /**
     * Maps 0 to pool, 1 to mine, 2 to batch and 3 to none highlighted; any other value changes
     * nothing, and tabAll is never touched.
     */
    public void selectTab(@ClickType int index) {
        if (index == 0) {
            tabPool.setSelected(true);
            tabMine.setSelected(false);
            tabBatch.setSelected(false);
        } else if (index == 1) {
            tabPool.setSelected(false);
            tabMine.setSelected(true);
            tabBatch.setSelected(false);
        } else if (index == 2) {
            tabPool.setSelected(false);
            tabMine.setSelected(false);
            tabBatch.setSelected(true);
        } else if (index == 3) {
            tabPool.setSelected(false);
            tabMine.setSelected(false);
            tabBatch.setSelected(false);
        }
    }

    /**
     * A source-only parameter marker with no members; it labels selectTab's index but does not
     * limit its values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface ClickType {

    }

    /**
     * Inverse of hideBatchBar; together they keep exactly one of the two bars visible.
     */
    public void showBatchBar() {
        batchBar.setVisibility(View.VISIBLE);
        normalBar.setVisibility(View.GONE);
    }

    public void hideBatchBar() {
        batchBar.setVisibility(View.GONE);
        normalBar.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_customer_main_official;
    }

    /**
     * These three prepare hooks are left empty; all view setup happens in init.
     */
    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    /**
     * Accepts a presenter but keeps none; presenter25 is what every method uses.
     */
    public void setPresenter(CustomerMainContract.OfficialPresenter presenter) {

    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {

    }

    @Override
    public void finishView() {

    }
}
