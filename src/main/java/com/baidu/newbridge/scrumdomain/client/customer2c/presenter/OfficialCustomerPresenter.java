/*
 * Drives a paged customer list screen. It holds the current filter items and sort order, and its
 * inner page loader asks the data source for each page with them, either as a plain list or, when
 * built in search mode, as a keyword search. In list mode start() requests the first page, then
 * fetches the sort and filter options without showing them and adopts the default order and the
 * preselected filters. Setter and reset methods rewrite the shared filter list, so their effect
 * shows on the next page load. The list adapter is created by the loader, and select-mode and
 * selection calls reach it only once it exists.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import android.content.Context;
import android.text.TextUtils;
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
import com.baidu.newbridge.scrumdomain.client.customer2c.adapter.OfficialListAdapter;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.CustomerMainContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerMainSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.OfficialCustomerListModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.OfficialCustomerResult;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchConds;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchValueModel;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.view.pageloader.BridgePageDataLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficialCustomerPresenter implements CustomerMainContract.OfficialPresenter {
    private CustomerMainContract.OfficialView view;
    private Context mContext;
    private CustomerMainSource source;
    private ListDataLoader dataLoader;
    /**
     * Sent with every page request; the keyword, search, preselected-filter and reset paths all
     * clear and refill this same list rather than building a new one.
     */
    private List<CustomerFilterGroupModel.FilterItemBaseModel> filterItems = new ArrayList<>();
    /**
     * Kept separately from the adapter so that an adapter built after enableSelectMode still
     * starts in the requested mode.
     */
    private boolean selectMode = false;
    private CustomerOrderListModel.OrderModel selectedOrder;
    /**
     * Times the first list load: timing starts in start() and stops once the first adapter is
     * built, then the model is flagged so later pages and restarts are not timed again.
     */
    private CustomerTrackModel trackModel = new CustomerTrackModel(1, 0);
    private User user;
    private View rootView;
    /**
     * Fixed at construction; it picks the request path in the loader, and in search mode start()
     * does nothing.
     */
    private final boolean searchType;
    /**
     * Null until the loader builds its first adapter; hasAdapter, getSelectedCustomers and the
     * select-mode methods depend on that.
     */
    private OfficialListAdapter adapter;
    /**
     * Set only by setSearchValue; read at load time and handed to the adapter when it is created.
     */
    private SearchValueModel searchModel;

    public OfficialCustomerPresenter(CustomerMainContract.OfficialView view, CustomerMainSource source, Context
            context, View rootView, boolean searchType) {
        this.mContext = context;
        this.source = source;
        this.view = view;
        this.rootView = rootView;
        this.searchType = searchType;
        user = AccountUtil.getAccountInstance().getCurrentUser();
        // The loader is an inner class, so its loads call back into this presenter's filter, order
        // and search state.
        dataLoader = new ListDataLoader(mContext);
        dataLoader.setupViews(rootView);
    }

    @Override
    public void start() {
        if (!searchType) {
            if (trackModel != null && !trackModel.isTracked()) {
                trackModel.startTiming();
            }
            // The page request is issued before the option calls below, so the defaults they apply
            // are not guaranteed to reach this first request.
            loadData();
            // Passing false applies the fetched options silently instead of opening the chooser
            // UI.
            loadOrderConditions(false);
            loadFilterConditions(false);
        }
    }

    /**
     * 加载客户列表
     *
     * @param callback 回调函数
     */
    private void loadOfficialList(final int ind, final PageDataLoader.OnReturnResultListener callback) {
        view.resetFilter();
        source.loadOfficialList(ind, filterItems,
                selectedOrder, new CustomerMainSource.OfficialListLoadCallback() {
                    @Override
                    public void onListLoaded(OfficialCustomerResult model) {
                        if (model != null) {
                            view.refreshList();
                            // Posting to the header view queues the result on the UI thread behind
                            // the refreshList call just made.
                            view.getHeaderView().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onReturnResult(model);
                                }
                            });
                        } else {
                            // A null model and a failed request both reach the loader as a null
                            // result.
                            callback.onReturnResult(null);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(String msg) {
                        callback.onReturnResult(null);
                    }
                });
    }

    private void loadSearchResult(final int ind, SearchValueModel searchModel,
                                  final PageDataLoader.OnReturnResultListener callback) {
        if (searchModel != null && searchModel.searchConds != null) {
            Map<String, String> searchMap = new HashMap<>();
            List<SearchConds> conds = searchModel.searchConds.universalSearchConds;
            // Each universal condition adds its text as key and its ind as value; a repeated text
            // overwrites the earlier entry, so two conditions with the same text leave one entry.
            if (conds != null && conds.size() > 0) {
                for (int cds = 0; cds < conds.size(); cds++) {
                    searchMap.put(conds.get(cds).text, conds.get(cds).ind);
                }

            } else {
                // With no universal conditions, the top-level condition alone forms the map.
                searchMap.put(searchModel.searchConds.text, searchModel.searchConds.ind);
            }

            view.resetFilter();
            // The request carries both this map and the filter items that setSearchValue built
            // from the same conditions.
            source.loadOfficialListWithParams(ind, searchMap, filterItems, selectedOrder,
                    new CustomerMainSource.OfficialListLoadCallback() {
                        @Override
                        public void onListLoaded(OfficialCustomerResult model) {
                            if (model != null) {
                                callback.onReturnResult(model);
                            } else {
                                callback.onReturnResult(null);
                            }
                        }

                        @Override
                        public void onDataNotAvailable(String msg) {
                            callback.onReturnResult(null);
                        }
                    });
        }

    }

    /**
     * 加载列表数据
     */
    public void loadData() {
        dataLoader.loadTask();
    }

    /**
     * With showUi true a progress dialog is shown and the options list is opened; with false the
     * default order is stored for later loads.
     */
    public void loadOrderConditions(final boolean showUi) {
        if (showUi) {
            view.showProgressDialog();
        }
        source.loadSecondaryOrderList(new CustomerMainSource.OrderLoadCallback() {
            @Override
            public void onOrderLoaded(CustomerOrderListModel model) {
                // Dismissed on every outcome, including when showUi was false and no dialog was
                // shown.
                view.dismissProgressDialog();
                if (model == null) {
                    // The toast appears in either mode when no model comes back.
                    view.showToast("暂无排序条件");
                } else {
                    if (showUi) {
                        view.showOrderList(model);
                    } else {
                        applyDefaultOrder(model);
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
     * Same pattern as loadOrderConditions, but for filters: showUi opens the filter UI, otherwise
     * the preselected filters replace the current ones.
     */
    public void loadFilterConditions(final boolean showUi) {
        if (showUi) {
            view.showProgressDialog();
        }
        source.loadSecondaryFilters(
                new CustomerMainSource.FilterLoadCallback() {
                    @Override
                    public void onFilterLoaded(CustomerFilterModel model) {
                        view.dismissProgressDialog();
                        if (model == null) {
                            view.showToast("暂无筛选条件");
                        } else {
                            if (showUi) {
                                view.showFilter(model);
                            } else {
                                applySelectedFilters(model);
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
     * Keeps the caller's list itself, so later clear calls made here also empty that list.
     */
    public void setFilterItems(List<CustomerFilterGroupModel.FilterItemBaseModel>
                                       filterItems) {
        this.filterItems = filterItems;
    }

    public void setSelectedOrder(CustomerOrderListModel.OrderModel selectedOrder) {
        this.selectedOrder = selectedOrder;
    }

    /**
     * Replaces all filters with two OR-related LIKE items on name and mobile phone for the same
     * keyword, so the keyword can match either field.
     */
    public void setKeywordFilter(String keywords) {
        filterItems.clear();
        CustomerFilterGroupModel.FilterItemBaseModel item = new CustomerFilterGroupModel.FilterItemBaseModel();
        item.fieldName = "custName";
        item.relation = "OR";
        item.operator = "LIKE";
        item.type = 1;
        List<String> values = new ArrayList<>();
        values.add(keywords);
        item.values = values;

        filterItems.add(item);

        CustomerFilterGroupModel.FilterItemBaseModel phoneItem = new
                CustomerFilterGroupModel.FilterItemBaseModel();
        phoneItem.fieldName = "mobilePhone";
        phoneItem.relation = "OR";
        phoneItem.operator = "LIKE";
        phoneItem.type = 1;
        List<String> phoneValue = new ArrayList<>();
        phoneValue.add(keywords);
        phoneItem.values = phoneValue;
        filterItems.add(phoneItem);

    }

    /**
     * Both value and value.searchConds must be non-null, since they are read without checks.
     */
    public void setSearchValue(SearchValueModel value) {
        searchModel = value;
        filterItems.clear();
        List<SearchConds> conds = value.searchConds.universalSearchConds;
        // One filter item per universal condition, each carrying the same search value; for
        // example two conditions and value "abc" give two items whose values are both ["abc"].
        if (conds != null && conds.size() > 0) {
            for (int cds = 0; cds < conds.size(); cds++) {
                CustomerFilterGroupModel.FilterItemBaseModel item = new CustomerFilterGroupModel
                        .FilterItemBaseModel();
                item.fieldName = conds.get(cds).fieldName;
                item.relation = conds.get(cds).relation;
                item.operator = conds.get(cds).operator;
                // As in the single-condition branch below, an empty type keeps the default.
                if (!TextUtils.isEmpty(conds.get(cds).type)) {
                    // Integer.valueOf throws NumberFormatException if the type text is not a
                    // number.
                    item.type = Integer.valueOf(conds.get(cds).type);
                }
                List<String> phoneValue = new ArrayList<>();
                phoneValue.add(value.searchValue);
                item.values = phoneValue;
                filterItems.add(item);
            }

        } else {
            CustomerFilterGroupModel.FilterItemBaseModel item = new CustomerFilterGroupModel
                    .FilterItemBaseModel();
            item.fieldName = value.searchConds.fieldName;
            item.relation = value.searchConds.relation;
            item.operator = value.searchConds.operator;
            if (!TextUtils.isEmpty(value.searchConds.type)) {
                item.type = Integer.valueOf(value.searchConds.type);
            }
            List<String> phoneValue1 = new ArrayList<>();
            phoneValue1.add(value.searchValue);
            item.values = phoneValue1;
            filterItems.add(item);
        }
    }

    /**
     * Only clears the source's caches; no reload is started here.
     */
    public void refresh() {
        source.clearAllCaches();
    }

    /**
     * Clears both the local filter list and the source's cached filter options.
     */
    public void resetFilter() {
        filterItems.clear();
        source.resetSecondaryFilterCache();
    }

    /**
     * The flag is stored as well, so an adapter created later is set to the same mode when it is
     * built.
     */
    public void enableSelectMode() {
        selectMode = true;
        if (adapter != null) {
            adapter.setSelectMode(true);
        }
    }

    public void disableSelectMode() {
        selectMode = false;
        if (adapter != null) {
            adapter.setSelectMode(false);
        }
    }

    public boolean hasAdapter() {
        return adapter != null;
    }

    /**
     * Converts each item's id to text by string concatenation; null or empty input yields an empty
     * list.
     */
    public List<String> getCustomerIds(List<OfficialCustomerListModel.CustomerItemModel>
                                               itemModels) {
        List<String> ids = new ArrayList<String>();
        if (itemModels != null && itemModels.size() > 0) {
            for (int i = 0; i < itemModels.size(); i++) {
                ids.add(itemModels.get(i).getId() + "");
            }
        }
        return ids;
    }

    /**
     * Without an adapter a toast is shown and a new empty list is returned instead of null.
     */
    public List<OfficialCustomerListModel.CustomerItemModel> getSelectedCustomers() {
        if (adapter != null) {
            return adapter.getSelectedItems();
        }
        view.showToast("页面暂无数据");
        return new ArrayList<>();
    }

    public boolean isSearchType() {
        return searchType;
    }

    /**
     * 重置排序状态
     *
     * @param orderModel
     */
    private void applyDefaultOrder(CustomerOrderListModel orderModel) {
        // Acts only on a non-empty list: the order is cleared, then the first entry marked as
        // default is taken; if none is marked, the order stays null, while an empty list keeps the
        // previous order.
        if (orderModel != null && orderModel.getOrderModelList().size() > 0) {
            selectedOrder = null;
            for (int i = 0; i < orderModel.getOrderModelList().size(); i++) {
                CustomerOrderListModel.OrderModel model = orderModel.getOrderModelList().get(i);
                if (model.isDefaultSelectStatus()) {
                    selectedOrder = model;
                    break;
                }
            }
        }
    }

    /**
     * 重置筛选状态
     *
     * @param filterModel
     */
    private void applySelectedFilters(CustomerFilterModel filterModel) {
        // Replaces the filters with every selected condition across all groups, in group then
        // condition order; an empty model leaves the current filters untouched.
        if (filterModel != null && filterModel.getmModelList().size() > 0) {
            filterItems.clear();
            for (int i = 0; i < filterModel.getmModelList().size(); i++) {
                CustomerFilterGroupModel model = filterModel.getmModelList().get(i);
                for (int j = 0; j < model.conditions.size(); j++) {
                    CustomerFilterGroupModel.FilterItemModel itemModel = model.conditions.get(j);
                    if (itemModel.isSelectFlag()) {
                        filterItems.add(itemModel);
                    }
                }
            }
        }
    }


    /**
     * Page loader whose request, adapter creation, error and click hooks all route back into this
     * presenter's state and view.
     */
    public class ListDataLoader extends BridgePageDataLoader<OfficialCustomerListModel
            .CustomerItemModel> {

        public ListDataLoader(Context context) {
            super(context, false);
        }

        @Override
        protected boolean getSearchTypeView() {
            return searchType;
        }

        @Override
        protected void loadDataForResult(int ind,
                                         PageDataLoader.OnReturnResultListener callback) {
            // Search mode sends the stored search model's conditions; list mode sends only the
            // filters and order.
            if (searchType) {
                loadSearchResult(ind, searchModel, callback);
            } else {
                loadOfficialList(ind, callback);
            }
        }

        @Override
        protected ArrayAdapter<OfficialCustomerListModel.CustomerItemModel> createListAdapter(
                Context context, PageDataLoader.PageData<OfficialCustomerListModel.CustomerItemModel
                > pageData) {
            // Each adapter built here replaces the stored one, so selection and mode calls always
            // reach the latest list.
            adapter = new OfficialListAdapter(context,
                    pageData.getDataList(), searchType, searchModel);
            adapter.setPhoneClickListener(new OfficialListAdapter.PhoneClickListener() {
                @Override
                public void onPhoneClick(String phone1, String phone2, long customerId) {
                    TrackUtil.trackEvent("native_custom_2_3_CustList", "cust_list_phone");
                    List<String> phones = new ArrayList<String>();
                    // phone1 may hold several numbers joined by commas; for example phone1
                    // "111,222" and phone2 "333" give [111, 222, 333].
                    if (phone1 != null && phone1.length() > 0) {
                        if (phone1.contains(",")) {
                            phones.addAll(Arrays.asList(phone1.split(",")));
                        } else {
                            phones.add(phone1);
                        }
                    }
                    if (phone2 != null && phone2.length() > 0) {
                        phones.add(phone2);
                    }
                    view.showSearchKeywords(phones, customerId);
                }
            });
            // Applies the mode stored by enableSelectMode or disableSelectMode before the adapter
            // is returned.
            adapter.setSelectMode(selectMode);
            // Runs once: the first adapter ends the timing begun in start() and reports it, and
            // the flag stops later adapters from reporting again.
            if (trackModel != null && !trackModel.isTracked()) {
                trackModel.stopTiming();
                trackModel.trackEvent(mContext);
                trackModel.setTracked(true);
            }
            return adapter;
        }

        @Override
        protected void onLoadingError(PageDataLoader.PageData pageData) {
            if (pageData != null) {
                // The page data is cast to the result type so its message can be shown.
                OfficialCustomerResult result = (OfficialCustomerResult) pageData;
                view.showToast(result.getMsg());
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            super.onItemClick(parent, view, position, id);
            OfficialCustomerListModel.CustomerItemModel itemModel = (OfficialCustomerListModel
                    .CustomerItemModel) view.getTag();
            // The parameter named view hides the presenter's view field, hence the qualified
            // reference.
            OfficialCustomerPresenter.this.view.showCount(itemModel.getId());
        }
    }
}
