/*
 * Presents a paged customer list, either as the main list or as a search result, and routes each
 * page request to the data source with the current filters and sort order. The inner loader asks
 * for pages, builds the list adapter once data arrives and handles item clicks. The shared state
 * is the filter list, the selected order, the company name and the select-mode flag. The outer
 * methods change that state for the next request. Sort options and filter conditions are fetched
 * separately, either to show them to the user or to quietly pick the default selections.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.newbridge.scrumdomain.client.customer.track.CustomerTrackModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.adapter.OfficialListAdapter;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.CustomerMainContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerMainSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.OfficialCustomerListModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.OfficialCustomerResult;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.view.pageloader.BridgePageDataLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfficialCustomerPresenter implements CustomerMainContract.OfficialPresenter {

    private CustomerMainContract.OfficialView view;
    private View contentView;
    private Context mContext;
    private CustomerMainSource dataSource;
    private ListDataLoader listLoader;
    /**
     * Current filter conditions sent with every page request; filter loading, the company filter
     * and the clear method replace or mutate this list in place.
     */
    private List<CustomerFilterGroupModel.FilterItemBaseModel> filterItems = new ArrayList<>();
    private CustomerOrderListModel.OrderModel selectedOrder;
    private OfficialListAdapter listAdapter;
    /**
     * Fixed at construction; it decides whether start() loads anything, which data-source call a
     * page request uses and how the adapter is built.
     */
    private final boolean searchType;
    private String companyName;
    /**
     * Remembered so that an adapter created after the mode changes still gets the right mode in
     * createListAdapter.
     */
    private boolean selectMode = false;
    private User currentUser;
    private CustomerTrackModel trackModel = new CustomerTrackModel(1, 0);

    public OfficialCustomerPresenter(CustomerMainContract.OfficialView view, CustomerMainSource dataSource,
                                     Context mContext, View contentView, boolean searchType) {
        this.mContext = mContext;
        this.dataSource = dataSource;
        this.view = view;
        this.contentView = contentView;
        this.searchType = searchType;
        this.currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        listLoader = new ListDataLoader(this.mContext);
        // The loader is created and bound to the content view here, so refreshList and the page
        // callbacks can be used from the start.
        listLoader.setupViews(this.contentView);
    }

    @Override
    public void start() {
        // In search mode nothing loads automatically; the caller sets the filters and calls
        // refreshList itself.
        if (!searchType) {
            if (trackModel != null && !trackModel.isTracked()) {
                trackModel.startTiming();
            }
            // The order and filter lookups that follow only store defaults in selectedOrder and
            // filterItems and trigger no reload, so their values apply to the next page request.
            refreshList();
            //默认不显示loading图
            loadOrders(false);
            loadFilters(false);
        }
    }

    /**
     * Main-list page request; a non-null result reaches the loader after being posted to the
     * header view's message queue, while a null result or a failure reaches it at once as null.
     */
    private void loadList(int currentPage, final PageDataLoader.OnReturnResultListener listener) {
        view.refreshList();
        dataSource.loadOfficialCustomerPage(currentPage, filterItems, selectedOrder, new CustomerMainSource.OfficialListLoadCallback() {
            @Override
            public void onListLoaded(final OfficialCustomerResult result) {
                if (result != null) {
                    view.showEmptyView5();
                    // View.post runs the Runnable on the UI thread, after the view update just
                    // above it.
                    view.getHeaderView().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReturnResult(result);
                        }
                    });
                } else {
                    listener.onReturnResult(null);
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                listener.onReturnResult(null);
            }
        });
    }

    /**
     * Search page request; unlike loadList, it uses the default-sort endpoint and passes results
     * straight to the listener without posting them.
     */
    private void loadSearchResult(int currentPage, final PageDataLoader.OnReturnResultListener listener) {
        view.refreshList();
        dataSource.loadOfficialCustomerPageDefaultSort(currentPage, filterItems, selectedOrder, new CustomerMainSource.OfficialListLoadCallback() {
            @Override
            public void onListLoaded(OfficialCustomerResult result) {
                if (result != null) {
                    listener.onReturnResult(result);
                } else {
                    listener.onReturnResult(null);
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                listener.onReturnResult(null);
            }
        });
    }

    public class ListDataLoader extends BridgePageDataLoader<OfficialCustomerListModel.CustomerItemModel> {

        public ListDataLoader(Context context) {
            // The second argument is a fixed flag of the base loader.
            super(context, false);
        }

        @Override
        protected boolean getSearchTypeView() {
            return searchType;
        }

        @Override
        protected void loadDataForResult(int currentPage, final OnReturnResultListener listener) {
            // Page loading is delegated back to the outer presenter, so both paths read the
            // presenter's current filterItems and selectedOrder.
            if (searchType) {
                loadSearchResult(currentPage, listener);
            } else {
                loadList(currentPage, listener);
            }
        }

        @Override
        protected ArrayAdapter<OfficialCustomerListModel.CustomerItemModel> createListAdapter(Context context
                , PageDataLoader.PageData<OfficialCustomerListModel.CustomerItemModel>
                        pageData) {
            // companyName is read at creation time, so a company filter applied later reaches the
            // list only when a new adapter is built.
            listAdapter = new OfficialListAdapter(context, pageData.getDataList(), searchType, companyName);
            listAdapter.setPhoneClickListener(new OfficialListAdapter.PhoneClickListener() {
                @Override
                public void onPhoneClick(String memberPhone, String representPhone, String companyPhone, long id) {
                    TrackUtil.trackEvent("native_custom_2_3_CustList", "cust_list_phone");
                    List<String> phones = new ArrayList<>();
                    // Builds the phone list in order: the member phones, then the representative,
                    // then the company phone. For example memberPhone "1,2", representPhone "3"
                    // and an empty companyPhone give [1, 2, 3]. Null or empty values are skipped.
                    if (memberPhone != null && memberPhone.length() > 0) {
                        if (memberPhone.contains(",")) {
                            String[] memberPhones = memberPhone.split(",");
                            phones.addAll(Arrays.asList(memberPhones));
                        } else {
                            phones.add(memberPhone);
                        }
                    }
                    if (representPhone != null && representPhone.length() > 0) {
                        phones.add(representPhone);
                    }
                    if (companyPhone != null && companyPhone.length() > 0) {
                        phones.add(companyPhone);
                    }
                    view.applyFilter(phones, id);
                }
            });
            listAdapter.setSelectMode(selectMode);
            // The load timing is reported once; setTracked(true) keeps later adapters from
            // reporting again.
            if (trackModel != null && !trackModel.isTracked()) {
                trackModel.stopTiming();
                trackModel.trackEvent(mContext);
                trackModel.setTracked(true);
            }
            return listAdapter;
        }

        @Override
        protected void onLoadingError(PageDataLoader.PageData<OfficialCustomerListModel.CustomerItemModel> pageData) {
            if (pageData == null) {
                return;
            }
            // The cast assumes every error page from this loader is an OfficialCustomerResult.
            OfficialCustomerResult result = (OfficialCustomerResult) pageData;
            view.showToast(result.getMsg());
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            super.onItemClick(parent, itemView, position, id);
            // The row's tag is expected to hold its CustomerItemModel; a row without one fails
            // here.
            OfficialCustomerListModel.CustomerItemModel item = (OfficialCustomerListModel.CustomerItemModel) itemView
                    .getTag();
            long customerId = item.getId();
            view.setCustomerCount(customerId);
        }
    }

    public void refreshList() {
        listLoader.loadTask();
    }

    /**
     * With isShowAnim true, a progress dialog is shown and the options go to the view for the user
     * to choose from. With false, the default option is stored silently. The dialog is dismissed
     * on every response, even when it was never shown.
     */
    public void loadOrders(final boolean isShowAnim) {
        if (isShowAnim) {
            view.showProgressDialog();
        }
        dataSource.loadOfficialSortOptions(new CustomerMainSource.OrderLoadCallback() {
            @Override
            public void onOrderLoaded(CustomerOrderListModel orderList) {
                view.dismissProgressDialog();
                if (orderList == null) {
                    view.showToast("暂无排序条件");
                } else {
                    if (isShowAnim) {
                        view.showOrderList(orderList);
                    } else {
                        findDefaultOrder(orderList);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissProgressDialog();
            }
        });
    }

    /**
     * Same pattern as loadOrders: true shows the filter UI to the user, while false stores the
     * already-selected conditions into filterItems without redrawing anything.
     */
    public void loadFilters(final boolean isShowAnim) {
        if (isShowAnim) {
            view.showProgressDialog();
        }
        dataSource.loadOfficialFilterConditions(new CustomerMainSource.FilterLoadCallback() {
            @Override
            public void onFilterLoaded(CustomerFilterModel filterModel) {
                view.dismissProgressDialog();
                if (filterModel == null) {
                    view.showToast("暂无筛选条件");
                } else {
                    if (isShowAnim) {
                        view.showFilter(filterModel);
                    } else {
                        //选中的筛选条件放到List中
                        collectSelectedFilters(filterModel);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissProgressDialog();
            }
        });
    }

    /**
     * Stores the caller's list itself, not a copy, so later clear() calls here also empty the
     * caller's list.
     */
    public void setFilterItems(List<CustomerFilterGroupModel.FilterItemBaseModel> filterItems) {
        this.filterItems = filterItems;
    }

    public void setSelectedOrder(CustomerOrderListModel.OrderModel selectedOrder) {
        this.selectedOrder = selectedOrder;
    }

    /**
     * Replaces every current filter with a single wildcard match on the company field. For example
     * "Acme" yields one item: company, WILDCARD, [Acme]. The list is not reloaded here.
     */
    public void applyCompanyFilter(String companyName) {
        this.companyName = companyName;
        filterItems.clear();
        CustomerFilterGroupModel.FilterItemBaseModel item = new CustomerFilterGroupModel.FilterItemBaseModel();
        item.fieldName = "company";
        item.operator = "WILDCARD";
        List<String> values = new ArrayList<>();
        values.add(companyName);
        item.values = values;
        filterItems.add(item);
    }

    /**
     * Only the data source's cache is cleared; refreshList must still be called to fetch fresh
     * pages.
     */
    public void reloadData() {
        dataSource.clearCache();
    }

    public void clearFilters() {
        filterItems.clear();
        dataSource.refreshOfficialFilterCopy();
    }

    /**
     * Updates the flag for future adapters and the current adapter, if there is one.
     */
    public void enableSelectMode() {
        this.selectMode = true;
        if (listAdapter != null) {
            listAdapter.setSelectMode(true);
        }
    }

    public void disableSelectMode() {
        this.selectMode = false;
        if (listAdapter != null) {
            listAdapter.setSelectMode(false);
        }
    }

    public boolean hasAdapter() {
        return (listAdapter != null);
    }

    /**
     * Converts each item's numeric id to a string, keeping the order; for example ids 42 and 7
     * give ["42", "7"]. A null or empty input returns an empty list.
     */
    public List<String> getCustomerIds(List<OfficialCustomerListModel.CustomerItemModel> selectedItems) {
        List<String> list = new ArrayList<String>();
        if (selectedItems != null && selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                list.add((selectedItems.get(i).getId()) + "");
            }
        }
        return list;
    }

    /**
     * Before the first adapter exists, the user gets a toast and an empty list instead of null.
     */
    public List<OfficialCustomerListModel.CustomerItemModel> getSelectedItems() {
        if (listAdapter != null) {
            return listAdapter.getSelectedItems();
        }
        view.showToast("页面暂无数据");
        return new ArrayList<>();
    }

    public boolean isSearchType() {
        return searchType;
    }

    /**
     * selectedOrder is reset and then set to the first option marked as default; if none is
     * marked, it stays null. An empty option list leaves the previous order unchanged.
     */
    private void findDefaultOrder(CustomerOrderListModel orderList) {
        if (orderList != null && orderList.getOrderModelList().size() > 0) {
            int i;
            selectedOrder = null;
            for (i = 0; i < orderList.getOrderModelList().size(); i++) {
                CustomerOrderListModel.OrderModel order = orderList.getOrderModelList().get(i);
                if (order.isDefaultSelectStatus()) {
                    selectedOrder = order;
                    break;
                }
            }
        }
    }

    /**
     * The existing filters are replaced only when at least one group exists. Selected conditions
     * are gathered across groups in their given order; for example, a pick in group 0 at index 1
     * and one in group 1 at index 0 give [g0c1, g1c0].
     */
    private void collectSelectedFilters(CustomerFilterModel filterModel) {
        int i;
        int j;
        if (filterModel != null && filterModel.getmModelList().size() > 0) {
            filterItems.clear();
            for (i = 0; i < filterModel.getmModelList().size(); i++) {
                CustomerFilterGroupModel filterGroup = filterModel.getmModelList().get(i);
                for (j = 0; j < filterGroup.conditions.size(); j++) {
                    CustomerFilterGroupModel.FilterItemModel filter = filterGroup.conditions.get(j);
                    if (filter.isSelectFlag()) {
                        filterItems.add(filter);
                    }
                }
            }
        }
    }
}
