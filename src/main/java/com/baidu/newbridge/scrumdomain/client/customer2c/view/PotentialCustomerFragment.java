/*
 * A list of potential customers with sort, filter and batch tabs, which in search mode also shows
 * a row of search conditions fetched from the server. The fragment turns taps, activity results
 * and EventBus events into calls on PotentialCustomerPresenter, which holds the list state and
 * does the reloading; the presenter calls back through the CustomerMainContract.PotentialView
 * methods to show popups, toasts and the detail screen. init must run first: it reads the
 * arguments, the parent's flag and the views, then builds the presenter. EventBus registration
 * lasts from init to onDestroy. searchCondList and searchValue are shared by the condition
 * adapters and the search event handlers.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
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
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialFilterSortEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialSearchEvent;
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
import com.baidu.newbridge.scrumdomain.client.customer.utils.OpportunityUtil;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerListFilterPopupWindow;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerOrderPopupWindow;
import com.baidu.newbridge.scrumdomain.client.customer.view.SelectChangeBelongerActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.SelectGroupActivity;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerApi;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2c.adapter.SearchConditionGridAdapter;
import com.baidu.newbridge.scrumdomain.client.customer2c.adapter.SearchConditionListAdapter;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.CustomerMainContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerSearchConditionModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.PotentialCustomerListModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchConds;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchValueModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.PotentialCustomerPresenter;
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

public class PotentialCustomerFragment extends CustomerBaseFragment implements CustomerMainFragmentCommunication, CustomerMainContract.PotentialView {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they must stay
     * distinct, or one screen's result would trigger another's handling.
     */
    private final static int REQUEST_BATCH_GROUP = 0;
    private final static int REQUEST_CHANGE_BELONGER = 1;
    private final static int REQUEST_CUSTOMER_DETAIL = 2;

    /**
     * Anchor for the filter and sort popups; hidden while the batch bar is shown and restored when
     * it is hidden.
     */
    private LinearLayout filterAnchor;
    private LinearLayout headerLayout;
    private LinearLayout batchBar;
    private LinearLayout sortTab;
    private LinearLayout filterTab;
    private LinearLayout batchTab;
    private ImageView filterIcon;
    private TextView groupButton;
    private TextView abandonButton;
    private LinearLayout resetTab;
    private TextView changeOwnerButton;
    private RelativeLayout searchEmptyLayout;
    private RecyclerView conditionListView;
    private LinearLayout searchContainer;
    private RecyclerView conditionGridView;
    private View searchHeaderView;
    /**
     * Null until loadSearchConditions succeeds; index 0 is always the universal condition built
     * from the response, which every handler falls back to.
     */
    private List<SearchConds> searchCondList;
    private SearchConditionGridAdapter gridAdapter;
    private SearchConditionListAdapter listAdapter;
    /**
     * Last search text received in a SearchValueModel event, reused whenever the user picks
     * another condition so the same text is searched under it.
     */
    private String searchValue;
    private PotentialCustomerPresenter presenter;
    /**
     * Read from the arguments in init; decides between search layout and list layout and which
     * page name onPause reports.
     */
    private boolean isSearchView;
    /**
     * Copied from the parent CustomerMainFragment in init and passed to the presenter; when true,
     * first visibility applies the default opportunity order and chance-status filters.
     */
    private boolean isOpportunityMode = false;

    /**
     * The flag goes into the arguments Bundle so it survives fragment recreation; init reads it
     * back, so instances must come from here or getArguments() is null.
     */
    public static PotentialCustomerFragment newInstance(boolean isSearchView) {
        PotentialCustomerFragment fragment = new PotentialCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearchView", isSearchView);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_potential_customer;
    }

    @Override
    protected void initEvent() {
        // Marks the sort tab selected, then asks the presenter for order options; showOrderList is
        // this view's method that displays them in a popup.
        sortTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackEvent("native_custom_2_4_ClueList","prospect_list_sort");
                updateTabState(1);
                presenter.loadOrderOptions(true);
                // Every click listener ends by reporting the tapped view to the auto-track helper,
                // whichever branch ran.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Marks the filter tab and icon selected and requests filter options; showFilter is this
        // view's method that shows them.
        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackEvent("native_custom_2_4_ClueList","prospect_list_filter");
                updateTabState(0);
                presenter.loadFilterOptions(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        batchTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Batch mode is entered only when the presenter already has a list adapter;
                // otherwise only a toast appears and the tabs are left as they were.
                if (presenter.hasListAdapter()) {
                    TrackUtil.trackEvent("native_custom_2_4_ClueList","prospect_list_select");
                    updateTabState(2);
                    showBatchBar();
                    presenter.enableBatchMode();
                } else {
                    showToast("请选择批量处理项");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Leaves batch mode: state 3 clears the sort and batch highlights, the batch bar gives way
        // to the filter anchor, and the presenter stops batch selection.
        resetTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabState(3);
                hideBatchBar();
                presenter.disableBatchMode();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Visibility is decided once, when the listeners are set, so a later change in permission
        // shows only after the view is rebuilt.
        if (CustomerAuthManager.hasPotentialAlterAuth()) {
            changeOwnerButton.setVisibility(View.VISIBLE);
        } else {
            changeOwnerButton.setVisibility(View.GONE);
        }
        changeOwnerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected items become an id list wrapped in a serializable holder so it can
                // travel as an Intent extra; an empty selection gives a toast instead of opening
                // the picker.
                List<PotentialCustomerListModel.CustomerItemModel> selected = presenter.getSelectedCustomers();
                final List<String> ids = presenter.toIdList(selected);
                CustIdModelSerializable custIdModel = new CustIdModelSerializable();
                custIdModel.setCustId(ids);
                if (ids.isEmpty()) {
                    showToast("请选择批量处理项");
                } else {
                    TrackUtil.trackEvent("native_custom_2_4_ClueList","prospect_list_change_owner");
                    Intent intent = new Intent(getActivity(), SelectChangeBelongerActivity.class);
                    intent.putExtra("custid", custIdModel);
                    // Passes 0 as the customer type, the same value this fragment uses as customer
                    // type in the detail Intent and in every posted search condition.
                    intent.putExtra("customerType", 0);
                    startActivityForResult(intent, REQUEST_CHANGE_BELONGER);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        abandonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackEvent("native_custom_2_4_ClueList","prospect_list_abandon_customer");
                List<PotentialCustomerListModel.CustomerItemModel> selected = presenter.getSelectedCustomers();
                final List<String> ids = presenter.toIdList(selected);
                CustIdModelSerializable custIdModel = new CustIdModelSerializable();
                custIdModel.setCustId(ids);
                if (ids.isEmpty()) {
                    showToast("请选择批量处理项");
                } else {
                    // Abandoning happens only after the dialog is confirmed; ids is final so the
                    // anonymous listener can capture it, and cancelling does nothing.
                    showTipHandleDialog("提示", "确定放弃所选客户吗?", new TipHandleListener() {
                        @Override
                        public void onYesClick() {
                            presenter.abandonCustomers(ids);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        groupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackEvent("native_custom_2_4_ClueList","prospect_list_mobile_group");
                List<PotentialCustomerListModel.CustomerItemModel> selected = presenter.getSelectedCustomers();
                final List<String> ids = presenter.toIdList(selected);
                CustIdModelSerializable custIdModel = new CustIdModelSerializable();
                custIdModel.setCustId(ids);
                if (ids.isEmpty()) {
                    showToast("请选择批量处理项");
                } else {
                    // Opens the group picker with the selected ids; an OK result under
                    // REQUEST_BATCH_GROUP ends batch mode and reloads.
                    Intent intent = new Intent(getActivity(), SelectGroupActivity.class);
                    intent.putExtra("custid", custIdModel);
                    startActivityForResult(intent, REQUEST_BATCH_GROUP);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void init() {
        // Registering here means @Subscribe handlers can fire as soon as init returns; the
        // matching unregister is in onDestroy, not onDestroyView.
        super.init();
        EventBus.getDefault().register(this);
        // getArguments() must be non-null here, which holds only for instances created through
        // newInstance.
        isSearchView = getArguments().getBoolean("isSearchView");
        headerLayout = mLayoutMain.findViewById(R.id.header_layout);
        filterAnchor = mLayoutMain.findViewById(R.id.potential_filter_anchor);
        batchBar = mLayoutMain.findViewById(R.id.batch_bar);
        sortTab = mLayoutMain.findViewById(R.id.sort_tab);
        filterTab = mLayoutMain.findViewById(R.id.filter_tab);
        filterIcon = mLayoutMain.findViewById(R.id.filter_icon);
        batchTab = mLayoutMain.findViewById(R.id.batch_tab);
        searchEmptyLayout = mLayoutMain.findViewById(R.id.search_empty_layout);
        conditionListView = mLayoutMain.findViewById(R.id.search_cond_list);
        searchContainer = mLayoutMain.findViewById(R.id.search_cond_grid_container);
        conditionGridView = mLayoutMain.findViewById(R.id.search_cond_grid);
        searchHeaderView = mLayoutMain.findViewById(R.id.search_header);
        resetTab = mLayoutMain.findViewById(R.id.reset_batch);
        changeOwnerButton = mLayoutMain.findViewById(R.id.change_belonger_text);
        groupButton = mLayoutMain.findViewById(R.id.sync_to_group);
        abandonButton = mLayoutMain.findViewById(R.id.batch_abandon);
        // Both branches hide headerLayout; refreshList makes it visible again. The search layout
        // shows its header and fetches conditions, while the list layout hides the condition
        // container and empty tip.
        if (isSearchView) {
            headerLayout.setVisibility(View.GONE);
            searchHeaderView.setVisibility(View.VISIBLE);
            loadSearchConditions();
        } else {
            headerLayout.setVisibility(View.GONE);
            searchHeaderView.setVisibility(View.GONE);
            hideSearchViews();
        }
        if (getParentFragment() != null && getParentFragment() instanceof CustomerMainFragment) {
            // Outside a CustomerMainFragment parent the flag keeps its default false.
            isOpportunityMode = ((CustomerMainFragment) getParentFragment()).getSearchFlag();
        }
        // The presenter is built last because its constructor takes isSearchView and
        // isOpportunityMode, which are only known after the lines above. The click listeners use
        // it only when tapped.
        presenter = new PotentialCustomerPresenter(this, CustomerRepository.getInstance(), context, mLayoutMain, isSearchView, isOpportunityMode);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause statistics use a different page name for the search layout than for the plain
        // list.
        if (isSearchView) {
            StatUtil.onPagePause(NewBridgeApplication.context, "native_custom_2_4_ClueSearch");
        } else {
            StatUtil.onPagePause(NewBridgeApplication.context, "native_custom_2_4_ClueList");
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The presenter starts only on first visibility. In opportunity mode the default order and
        // chance-status filters are then applied, which also clears the keyword and reloads.
        presenter.start();
        if (isOpportunityMode) {
            applyOrderAndFilter(OpportunityUtil.createDefaultOrder(), OpportunityUtil.createChanceStatusFilters());
        }
    }

    private void loadSearchConditions() {
        // On success the list is the universal conditions first, then the server's own conditions,
        // so index 0 is the fallback everywhere. On failure nothing happens: searchCondList stays
        // null and the handlers that check for null skip their work.
        CustomerApi.queryPotCustSearchConds("NA", new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                CustomerSearchConditionModel conditionModel = (CustomerSearchConditionModel) ((UniApiResultGateway) obj).getData();
                SearchConds universalConds = buildCommonSearchConds(conditionModel.universalSearchConds);
                searchCondList = new ArrayList<>();
                searchCondList.add(universalConds);
                searchCondList.addAll(conditionModel.searchConds);
                showSearchConds();
                // Grid and list adapters get the same list object, so checked flags set by
                // selectSearchCond reach both; only the list adapter is notified afterwards.
                setupGridView(searchCondList);
                setupListView(searchCondList);
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

    private void setupGridView(final List<SearchConds> condList) {
        // Flexbox in row direction with start alignment lays the conditions out as wrapping chips
        // from the left edge.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        conditionGridView.setLayoutManager(layoutManager);
        gridAdapter = new SearchConditionGridAdapter(context, condList);
        conditionGridView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new SearchConditionGridAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A grid tap hides the condition views and broadcasts the tapped condition; the
                // grid does not run the search itself.
                hideSearchViews();
                postSearchCondition(condList.get(position));
            }
        });
    }

    private void setupListView(final List<SearchConds> condList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal list of conditions shown above the results for switching the search field.
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        conditionListView.setLayoutManager(layoutManager);
        listAdapter = new SearchConditionListAdapter(context, condList);
        conditionListView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new SearchConditionListAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping position 2, for example, checks only item 2 and scrolls to it, reruns
                // the stored searchValue under condition 2, and broadcasts that condition in two
                // list events.
                selectSearchCond(position);
                applySearchValue(new SearchValueModel(condList.get(position), searchValue));
                postOfficialSearchConditionList(condList.get(position));
                postMainSearchConditionList(condList.get(position));
            }
        });
    }

    /**
     * Three display states share these two views: conditions shown, empty tip shown, or both
     * hidden.
     */
    private void showSearchConds() {
        searchContainer.setVisibility(View.VISIBLE);
        searchEmptyLayout.setVisibility(View.GONE);
    }

    private void showSearchTip() {
        searchContainer.setVisibility(View.GONE);
        searchEmptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideSearchViews() {
        searchContainer.setVisibility(View.GONE);
        searchEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * Sets customerType to 0 on the shared list element itself before posting, so the mutation
     * persists in searchCondList. Posts the raw SearchConds object and an
     * OfficialSearchConditionEvent wrapping it.
     */
    private void postSearchCondition(SearchConds searchConds) {
        searchConds.customerType = 0;
        EventBus.getDefault().post(searchConds);
        EventBus.getDefault().post(new OfficialSearchConditionEvent(searchConds));
    }

    /**
     * Same mutation as above, then one list-style event for subscribers of
     * OfficialSearchConditionListEvent.
     */
    private void postOfficialSearchConditionList(SearchConds searchConds) {
        searchConds.customerType = 0;
        EventBus.getDefault().post(new OfficialSearchConditionListEvent(searchConds));
    }

    private void postMainSearchConditionList(SearchConds searchConds) {
        searchConds.customerType = 0;
        EventBus.getDefault().post(new MainSearchConditionListEvent(searchConds));
    }

    /**
     * Leaves exactly one condition checked when position is in range; any other position leaves
     * none checked. Requires searchCondList to be non-null.
     */
    private void selectSearchCond(int position) {
        for (int i = 0; i < searchCondList.size(); i++) {
            if (i == position) {
                searchCondList.get(i).checked = true;
                conditionListView.smoothScrollToPosition(i);
            } else {
                searchCondList.get(i).checked = false;
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Matches on text equality and only among entries with isCommon == 1. If the text matches at
     * index 2 but that entry's isCommon is 0, it is skipped, and -1 comes back when nothing
     * matches.
     */
    private int findSearchCondIndex(SearchConds searchConds) {
        for (int i = 0; i < searchCondList.size(); i++) {
            if (searchConds.text.equals(searchCondList.get(i).text) && searchCondList.get(i).isCommon == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only code 0 is handled: batch mode ends and a long toast is shown with a refresh action. The
     * list reloads only if the user taps that action.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainPotentialRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == 0) {
            updateTabState(3);
            hideBatchBar();
            presenter.disableBatchMode();
            CustomerToastUtil.makeText(context, "线索列表有更新，请点击刷新", Toast.LENGTH_LONG)
                    .setRefreshListener(() -> refreshData())
                    .show();
        }
    }

    /**
     * Reload used by the toast's refresh action; searchCustomers and applySearchValue reload the
     * same way after changing presenter state.
     */
    private void refreshData() {
        presenter.reloadList();
    }

    /**
     * Unlike the potential-refresh event, this reloads at once, after leaving batch mode; codes
     * other than 0 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailAllRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == 0) {
            updateTabState(3);
            hideBatchBar();
            presenter.disableBatchMode();
            presenter.reloadList();
        }
    }

    /**
     * Applied whether or not the fragment is in search mode; the event carries both the order and
     * the filter list.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainPotentialFilterSortEvent event) {
        if (event == null) {
            return;
        }
        applyOrderAndFilter(event.orderModel, event.filterItems);
    }

    /**
     * Same handling as the detail-all refresh: leave batch mode, then reload immediately.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailFollowRecordRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == 0) {
            updateTabState(3);
            hideBatchBar();
            presenter.disableBatchMode();
            presenter.reloadList();
        }
    }

    /**
     * Same handling again for the close-deal refresh, limited to code 0.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerCloseDealRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == 0) {
            updateTabState(3);
            hideBatchBar();
            presenter.disableBatchMode();
            presenter.reloadList();
        }
    }

    /**
     * Keywords are only applied while the presenter reports search mode; otherwise the event is
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainPotentialSearchEvent event) {
        if (event == null) {
            return;
        }
        if (presenter.isSearchMode()) {
            searchCustomers(event.keyword);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SearchValueModel valueModel) {
        if (valueModel == null) {
            return;
        }
        if (!presenter.isSearchMode()) {
            return;
        }
        // The value is stored before any branch, so even when conditions are not loaded yet, later
        // condition taps reuse it.
        searchValue = valueModel.searchValue;
        // With no condition the search falls back to the universal condition, checks it and shows
        // the empty tip; with conditions not yet loaded nothing more happens.
        if (valueModel.searchConds == null) {
            if (searchCondList != null) {
                applySearchValue(new SearchValueModel(searchCondList.get(0), valueModel.searchValue));
                selectSearchCond(0);
                showSearchTip();
            }
            return;
        }
        // A model and condition both of customer type 0 came from this fragment and are applied
        // unchanged. Any other is mapped by text onto a local common condition.
        if (valueModel.customerType == 0 && valueModel.searchConds.customerType == 0) {
            applySearchValue(valueModel);
        } else if (searchCondList != null) {
            int index = findSearchCondIndex(valueModel.searchConds);
            // A result of 3 uses local element 3; a result of -1 or 0 uses element 0, so both
            // routes end at the universal condition.
            if (index > 0) {
                applySearchValue(new SearchValueModel(searchCondList.get(index), valueModel.searchValue));
            } else {
                applySearchValue(new SearchValueModel(searchCondList.get(0), valueModel.searchValue));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PotentialSearchConditionEvent event) {
        if (event == null) {
            return;
        }
        if (!presenter.isSearchMode()) {
            return;
        }
        // A condition picked elsewhere hides both condition views here, but only in search mode.
        hideSearchViews();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PotentialSearchConditionListEvent event) {
        if (event == null) {
            return;
        }
        if (!presenter.isSearchMode()) {
            return;
        }
        // Nothing to map onto until the conditions have loaded.
        if (searchCondList == null) {
            return;
        }
        // Maps the incoming condition onto the local common one by text, falling back to index 0.
        // Either way it reruns the stored searchValue and checks that entry.
        int index = findSearchCondIndex(event.searchConds);
        if (index >= 0) {
            applySearchValue(new SearchValueModel(searchCondList.get(index), searchValue));
            selectSearchCond(index);
        } else {
            applySearchValue(new SearchValueModel(searchCondList.get(0), searchValue));
            selectSearchCond(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerBackSearchPageEvent event) {
        if (event == null) {
            return;
        }
        if (!presenter.isSearchMode()) {
            return;
        }
        // Returning to the search page shows the conditions again; INVISIBLE hides the overlay but
        // keeps its layout space.
        showSearchConds();
        mLayoutMain.findViewById(R.id.overlay).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is kept across view destruction; refreshSource is called on it after the
        // base class tears the view down.
        presenter.refreshSource();
    }

    public void setPresenter(CustomerMainContract.PotentialPresenter presenter) {

    }

    public void showData(Object o) {
        // o must be a CustomerMainContract.PotentialPresenter, or the cast throws
        // ClassCastException.
        setPresenter((CustomerMainContract.PotentialPresenter) o);
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {

    }

    @Override
    public void finishView() {

    }

    /**
     * Opens customer detail for the given id with customer type 0; an OK result under
     * REQUEST_CUSTOMER_DETAIL shows the overlay and reloads.
     */
    @Override
    public void showCount(long customerId) {
        TrackUtil.trackEvent("native_custom_2_4_ClueList","prospect_list_click");
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        intent.putExtra("CUSTOMER_TYPE", 0);
        intent.putExtra("customerId", customerId);
        startActivityForResult(intent, REQUEST_CUSTOMER_DETAIL);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showFilter(CustomerFilterModel model) {
        // A detached fragment has no Activity to host the popup, so the call returns silently.
        if (getActivity() == null) {
            return;
        }
        // A null model, null list or empty list counts as a failed load and only shows a toast.
        if (model == null || model.mModelList == null || model.mModelList.size() <= 0) {
            showToast("获取筛选条件失败");
            return;
        }
        final CustomerListFilterPopupWindow popupWindow = new CustomerListFilterPopupWindow(getActivity(), filterAnchor);
        popupWindow.bindFilterModel(model);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing resets the tabs with state 3, which keeps the filter tab lit while
                // filters remain active.
                updateTabState(3);
            }
        });
        popupWindow.setDelegate(new CustomerListFilterPopupWindow.PopupWindowDelegate() {

            @Override
            public void onConfirm(List<CustomerFilterGroupModel.FilterItemModel> filterList) {
                // The chosen items are copied into a list of the base model type that
                // setFilterItems takes, then the list is reloaded.
                List<CustomerFilterGroupModel.FilterItemBaseModel> itemBaseModelList = new ArrayList<>();
                itemBaseModelList.addAll(filterList);
                presenter.setFilterItems(itemBaseModelList, false);
                presenter.reloadList();
            }

            @Override
            public void onCancelClick() {
                // Cancel clears all filters, then showOverlay shows the overlay and reloads; the
                // following reload runs after that.
                presenter.clearFilters();
                showOverlay();
                presenter.reloadList();
            }
        });
        popupWindow.show();
    }

    @Override
    public void showOrderList(CustomerOrderListModel model) {
        if (getActivity() == null) {
            return;
        }
        // Same guards as showFilter: no Activity means return, and no order options means a toast.
        if (model == null || model.getOrderModelList() == null || model.getOrderModelList().size() <= 0) {
            showToast("获取排序条件失败");
            return;
        }
        final CustomerOrderPopupWindow popupWindow = new CustomerOrderPopupWindow(getActivity(), filterAnchor);
        popupWindow.bindOrderList(model);
        popupWindow.setDelegate(new CustomerOrderPopupWindow.PopupWindowDelegate() {
            @Override
            public void onOrderSelected(CustomerOrderListModel.OrderModel orderModel) {
                // Picking an order applies it with the flag false and reloads; applyOrderAndFilter
                // passes true instead.
                presenter.setOrderModel(orderModel, false);
                presenter.reloadList();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateTabState(3);
            }
        });
        popupWindow.show();
    }

    @Override
    public void showSearchKeywords(List<String> searchKeywordList, long customerId) {
        // Hands the keyword list and customer id to the base class's selectPhoneNumForCall, with 0
        // as the customer type.
        selectPhoneNumForCall(searchKeywordList, customerId, 0);
    }

    /**
     * Shows the overlay view and reloads the list; several result and cancel paths rely on the
     * reload done here.
     */
    public void showOverlay() {
        mLayoutMain.findViewById(R.id.overlay).setVisibility(View.VISIBLE);
        presenter.reloadList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled group or owner change leaves
        // batch mode on.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BATCH_GROUP:
                // A finished group or owner change ends batch mode, because the old selection no
                // longer matches the data, then shows the overlay and reloads.
                case REQUEST_CHANGE_BELONGER:
                    updateTabState(3);
                    hideBatchBar();
                    presenter.disableBatchMode();
                    showOverlay();
                    break;
                case REQUEST_CUSTOMER_DETAIL:
                    showOverlay();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // No message is passed to the base class dialog.
        super.showDialog(null);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissDialog();
    }

    @Override
    public void resetFilter() {
        // Only shows the overlay; unlike showOverlay, it does not reload.
        mLayoutMain.findViewById(R.id.overlay).setVisibility(View.VISIBLE);
    }

    @Override
    public void resetSort() {
        // Ends batch mode, then posts a potential-refresh event with code 0. This fragment is
        // registered, so it receives it too and shows the refresh toast.
        updateTabState(3);
        hideBatchBar();
        presenter.disableBatchMode();
        EventBus.getDefault().post(new CustomerMainPotentialRefreshEvent(0));
    }

    @Override
    public void refreshList() {
        // The header hidden in init appears once the list has been refreshed.
        headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public View getHeaderView() {
        return headerLayout;
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareHeaderView() {

    }

    public void searchCustomers(final String searchKeyword) {
        // The keyword is stored on the presenter first so the reload that follows uses it.
        presenter.setSearchKeyword(searchKeyword);
        presenter.reloadList();
    }

    public void applySearchValue(SearchValueModel valueModel) {
        // Sets the condition and value on the presenter, then reloads; every condition change in
        // this fragment goes through here.
        presenter.setSearchValue(valueModel);
        presenter.reloadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy to match the register in init, so events keep arriving while
        // only the view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    // 0: filter, 1: sort, 2: batch select, 3: reset
    public void updateTabState(@ClickType int type) {
        // State 0 lights the filter tab and icon and clears batch, leaving sort untouched. States
        // 1 to 3 keep the filter tab lit while the presenter has filters, with the icon off, and
        // then set sort and batch. For example, state 3 with filters active gives filter on, icon
        // off, and sort and batch off.
        if (type == 0) {
            filterTab.setSelected(true);
            filterIcon.setSelected(true);
            batchTab.setSelected(false);
        } else if (type == 1) {
            if (presenter.hasFilters()) {
                filterTab.setSelected(true);
                filterIcon.setSelected(false);
            } else {
                filterTab.setSelected(false);
                filterIcon.setSelected(false);
            }
            sortTab.setSelected(true);
            batchTab.setSelected(false);
        } else if (type == 2) {
            if (presenter.hasFilters()) {
                filterTab.setSelected(true);
                filterIcon.setSelected(false);
            } else {
                filterTab.setSelected(false);
                filterIcon.setSelected(false);
            }
            sortTab.setSelected(false);
            batchTab.setSelected(true);
        } else if (type == 3) {
            if (presenter.hasFilters()) {
                filterTab.setSelected(true);
                filterIcon.setSelected(false);
            } else {
                filterTab.setSelected(false);
                filterIcon.setSelected(false);
            }
            sortTab.setSelected(false);
            batchTab.setSelected(false);
        }
    }

    /**
     * The batch bar and the filter anchor are never shown together; hideBatchBar swaps them back.
     */
    public void showBatchBar() {
        batchBar.setVisibility(View.VISIBLE);
        filterAnchor.setVisibility(View.GONE);
    }

    public void hideBatchBar() {
        batchBar.setVisibility(View.GONE);
        filterAnchor.setVisibility(View.VISIBLE);
    }

    private void applyOrderAndFilter(CustomerOrderListModel.OrderModel orderModel, List<CustomerFilterGroupModel.FilterItemBaseModel> filters) {
        // Clears any search keyword before applying the new order and filters, so the single
        // reload at the end runs with no keyword.
        presenter.setSearchKeyword("");
        presenter.setOrderModel(orderModel, true);
        // A null or empty filter list clears the filter-tab highlight; the icon is cleared in both
        // branches, as in updateTabState states 1 to 3.
        if (filters != null && filters.size() > 0) {
            filterTab.setSelected(true);
            filterIcon.setSelected(false);
        } else {
            filterTab.setSelected(false);
            filterIcon.setSelected(false);
        }
        presenter.setFilterItems(filters, true);
        presenter.reloadList();
    }

    /**
     * Source-only marker for updateTabState's argument; the compiler does not check the value, so
     * values outside 0 to 3 change nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface ClickType {
    }
}
