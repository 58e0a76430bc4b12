/*
 * Drives a potential-customer list screen in one of two fixed modes: a normal browse mode and a
 * search-results mode, chosen by the constructor flag. The inner page loader asks this presenter
 * for each page, and the request is routed to a plain list request or a parameterised search
 * request on the data source. Both requests carry the shared filter list and selected order, which
 * are filled by the filter and order popups, by silent default loading in start, or by the search
 * setters. Deep-copied backups of the last confirmed filters and order are kept so the next popup
 * can reopen with them preselected. Batch-selection mode and selection queries are passed on to
 * whichever list adapter the loader last created.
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
import com.baidu.newbridge.scrumdomain.client.customer2c.adapter.PotentialListAdapter;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.CustomerMainContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerMainSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.PotentialCustomerListModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.PotentialCustomerResult;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchConds;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchValueModel;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.view.pageloader.BridgePageDataLoader;
import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PotentialCustomerPresenter implements CustomerMainContract.PotentialPresenter {

    private Context mContext;
    private CustomerMainContract.PotentialView view;
    private CustomerMainSource dataSource;
    private View rootView;
    private User currentUser;
    /**
     * Order sent with every list and search request; it stays null until a default is picked, the
     * user sets one, or a restore happens.
     */
    private CustomerOrderListModel.OrderModel selectedOrder;
    /**
     * Conditions sent with every request. setFilterItems replaces the list object itself, while
     * the search setters and collectSelectedFilters clear and refill it in place.
     */
    private List<CustomerFilterGroupModel.FilterItemBaseModel> filterItems = new ArrayList<>();
    /**
     * Deep copy of the last filters saved with saveBackup; the filter popup consumes it once and
     * then sets it to null.
     */
    private List<CustomerFilterGroupModel.FilterItemBaseModel> backupFilterItems = new ArrayList<>();
    /**
     * Deep copy of the last order saved with saveBackup, used to mark the selected entry when the
     * order popup opens again.
     */
    private CustomerOrderListModel.OrderModel backupOrder;

    /**
     * Fixed at construction; decides whether start loads anything, which request the loader makes,
     * and how the adapter renders rows.
     */
    private final boolean searchType;
    private SearchValueModel searchModel;
    private ListDataLoader listLoader;
    private PotentialListAdapter listAdapter;
    /**
     * Kept separately from the adapter so an adapter created later starts in the same mode.
     */
    private boolean batchMode = false;
    private boolean lazyLoad;
    /**
     * Times the span from start until the first adapter is created; once marked tracked it is
     * never timed again.
     */
    private CustomerTrackModel trackModel = new CustomerTrackModel(0, 0);


    /**
     * The loader is built and bound to the root view here, but no data is requested until start or
     * reloadList runs.
     */
    public PotentialCustomerPresenter(CustomerMainContract.PotentialView view, CustomerMainSource dataSource, Context mContext, View rootView, boolean searchType, boolean lazyLoad) {
        this.mContext = mContext;
        this.dataSource = dataSource;
        this.view = view;
        this.rootView = rootView;
        this.searchType = searchType;
        this.lazyLoad = lazyLoad;
        this.currentUser = AccountUtil.getInstance().getUser();
        this.listLoader = new ListDataLoader(this.mContext);
        this.listLoader.setupViews(this.rootView);
    }

    @Override
    public void start() {
        // In search mode start does nothing, so pages load only when reloadList is called.
        if (!searchType) {
            if (trackModel != null && !trackModel.isTracked()) {
                trackModel.startTiming();
            }
            // With lazyLoad the first page is skipped, but order and filter defaults are still
            // fetched silently with showView false.
            if (!lazyLoad) {
                reloadList();
            }
            loadOrderOptions(false);
            loadFilterOptions(false);
        }
    }


    /**
     * 加载列表数据
     */
    private void loadPotentialList(int pn, PageDataLoader.OnReturnResultListener listener) {
        // The view's filter state is reset before every page request, including later pages.
        view.resetFilter();
        dataSource.loadPotentialList(pn, filterItems, selectedOrder, new CustomerMainSource.PotentialListLoadCallback() {
            @Override
            public void onDataLoaded(PotentialCustomerResult result) {
                if (result != null) {
                    view.refreshList();
                    // The result is handed to the loader inside a Runnable posted to the header
                    // view, so it runs on the UI thread after the current refreshList call has
                    // returned.
                    view.getHeaderView().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReturnResult(result);
                        }
                    });
                } else {
                    // A null result tells the loader the page failed.
                    listener.onReturnResult(null);
                }
            }

            @Override
            public void onDataNotAvailable(String message) {
                listener.onReturnResult(null);
            }
        });
    }

    /**
     * 加载搜索结果数据
     */
    private void loadSearchResult(int pn, SearchValueModel searchValueModel, PageDataLoader.OnReturnResultListener listener) {
        // Without a search model or its conditions, the method returns without calling the
        // listener, so the loader gets no result for this page.
        if (searchValueModel == null || searchValueModel.searchConds == null) {
            return;
        }
        // Each condition's text becomes a key and its ind the value. With conditions texts "x" and
        // "y" the map holds two entries, and a repeated text keeps only the last ind.
        Map<String, String> searchParam = new HashMap<>();

        List<SearchConds> universalSearchConds = searchValueModel.searchConds.universalSearchConds;
        if (universalSearchConds != null && universalSearchConds.size() > 0) {
            for (int i = 0; i < universalSearchConds.size(); i++) {
                searchParam.put(universalSearchConds.get(i).text, universalSearchConds.get(i).ind);
            }
        } else {
            searchParam.put(searchValueModel.searchConds.text, searchValueModel.searchConds.ind);
        }
        view.resetFilter();
        // The filter list sent here was built from the same search model by setSearchValue,
        // together with the current order.
        dataSource.loadPotentialListWithParams(pn, searchParam, filterItems, selectedOrder, new CustomerMainSource.PotentialListLoadCallback() {
            @Override
            public void onDataLoaded(PotentialCustomerResult result) {
                // Unlike the browse path, the result reaches the listener directly, with no list
                // refresh and no post.
                if (result != null) {
                    listener.onReturnResult(result);
                } else {
                    listener.onReturnResult(null);
                }
            }

            @Override
            public void onDataNotAvailable(String message) {
                listener.onReturnResult(null);
            }
        });
    }

    /**
     * 刷新列表数据
     */
    public void reloadList() {
        // The loader calls back into loadDataForResult, which picks the browse or search request.
        listLoader.loadTask();
    }

    /**
     * 加载列表排序数据
     */
    public void loadOrderOptions(final boolean showView) {
        // The dialog is shown only for a visible popup, but both callbacks dismiss it in either
        // case.
        if (showView) {
            view.showProgressDialog();
        }
        dataSource.loadOrderList(new CustomerMainSource.OrderLoadCallback() {
            @Override
            public void onOrderLoaded(CustomerOrderListModel data) {
                view.dismissProgressDialog();
                // A null list is reported with a toast even on a silent load.
                if (data == null) {
                    view.showToast("暂无排序条件");
                    return;
                }
                // 弹出排序项
                if (showView) {
                    // Reapplies the last saved order so the popup opens with it marked.
                    if (backupOrder != null) {
                        data.setModelSelect(backupOrder);
                    }
                    view.showOrderList(data);
                } else {
                    // A silent load replaces the current order with the server default.
                    selectDefaultOrder(data);
                }
            }

            @Override
            public void onDataNotAvailable(String message) {
                view.dismissProgressDialog();
            }
        });
    }

    /**
     * 选择默认排序
     */
    private void selectDefaultOrder(CustomerOrderListModel data) {
        // selectedOrder is cleared only when options exist. For options [A, B(default), C] it
        // becomes B; if none is flagged default it ends up null; with an empty list it is left
        // unchanged.
        if (data != null && data.getOrderModelList().size() > 0) {
            selectedOrder = null;
            for (int i = 0; i < data.getOrderModelList().size(); i++) {
                CustomerOrderListModel.OrderModel itemModel = data.getOrderModelList().get(i);
                if (itemModel.isDefaultSelectStatus()) {
                    selectedOrder = itemModel;
                    break;
                }
            }
        }
    }

    /**
     * 加载筛选项数据
     */
    public void loadFilterOptions(final boolean showView) {
        if (showView) {
            view.showProgressDialog();
        }
        dataSource.loadFilters(new CustomerMainSource.FilterLoadCallback() {
            @Override
            public void onFilterLoaded(CustomerFilterModel data) {
                view.dismissProgressDialog();
                if (data == null) {
                    view.showToast("暂无筛选条件");
                    return;
                }
                // 弹出筛选项
                if (showView) {
                    // 恢复上次的筛选状态
                    if (backupFilterItems != null && backupFilterItems.size() > 0) {
                        // Every group's selection is cleared first. Only groups whose first
                        // condition type equals the first backup item's type get the whole backup
                        // list back as their selection.
                        for (CustomerFilterGroupModel itemModel : data.mModelList) {
                            itemModel.setMultipleModelSelect(new ArrayList<CustomerFilterGroupModel.FilterItemModel>());
                            if (itemModel.conditions.get(0).type.equals(backupFilterItems.get(0).type)) {
                                itemModel.setMultipleBaseModelSelect(backupFilterItems);
                            }
                        }
                        // The request filters become a fresh copy of the backup, and the backup is
                        // nulled so this restore runs only once.
                        filterItems = FormJavaTool.deepCopy(backupFilterItems);
                        backupFilterItems = null;
                    }
                    view.showFilter(data);
                } else {
                    // 收集筛选项的值
                    collectSelectedFilters(data);

                }
            }

            @Override
            public void onDataNotAvailable(String message) {
                view.dismissProgressDialog();
            }
        });
    }

    /**
     * Keeps the caller's list object, not a copy. Without saveBackup the old backup is dropped, so
     * the next popup does not restore earlier choices.
     */
    public void setFilterItems(List<CustomerFilterGroupModel.FilterItemBaseModel> filterItems, boolean saveBackup) {
        this.filterItems = filterItems;
        this.backupFilterItems = null;
        if (saveBackup) {
            this.backupFilterItems = FormJavaTool.deepCopy(this.filterItems);
        }
    }

    /**
     * Same backup rule as setFilterItems, applied to the order.
     */
    public void setOrderModel(CustomerOrderListModel.OrderModel orderModel, boolean saveBackup) {
        this.selectedOrder = orderModel;
        this.backupOrder = null;
        if (saveBackup) {
            this.backupOrder = FormJavaTool.deepCopy(this.selectedOrder);
        }
    }

    /**
     * 收集已经选择的筛选项
     */
    private void collectSelectedFilters(CustomerFilterModel data) {
        // Flattens every condition marked selected across all groups, in group order. Null data or
        // no groups leaves the current filters untouched.
        if (data != null && data.getmModelList().size() > 0) {
            filterItems.clear();
            for (int i = 0; i < data.getmModelList().size(); i++) {
                CustomerFilterGroupModel itemModel = data.getmModelList().get(i);
                for (int j = 0; j < itemModel.conditions.size(); j++) {
                    CustomerFilterGroupModel.FilterItemModel filterItemModel = itemModel.conditions.get(j);
                    if (filterItemModel.isSelectFlag()) {
                        filterItems.add(filterItemModel);
                    }
                }
            }
        }
    }

    /**
     * 设置搜索框的值，作为筛选项
     */
    public void setSearchKeyword(String searchKey) {
        // Earlier filters are discarded and replaced by two OR-related LIKE conditions on name and
        // mobile phone that share the same keyword.
        filterItems.clear();
        //按客户名字搜索
        CustomerFilterGroupModel.FilterItemBaseModel filterItemBaseModel = new CustomerFilterGroupModel.FilterItemBaseModel();
        filterItemBaseModel.fieldName = "potCustName";
        filterItemBaseModel.relation = "OR";
        filterItemBaseModel.operator = "LIKE";
        filterItemBaseModel.type = 1;
        List<String> nameValues = new ArrayList<>();
        nameValues.add(searchKey);
        filterItemBaseModel.values = nameValues;
        filterItems.add(filterItemBaseModel);
        //按手机号码搜索
        CustomerFilterGroupModel.FilterItemBaseModel filterPhoneBaseModel = new CustomerFilterGroupModel.FilterItemBaseModel();
        filterPhoneBaseModel.fieldName = "mobilePhone";
        filterPhoneBaseModel.relation = "OR";
        filterPhoneBaseModel.operator = "LIKE";
        filterPhoneBaseModel.type = 1;
        List<String> phoneValues = new ArrayList<>();
        phoneValues.add(searchKey);
        filterPhoneBaseModel.values = phoneValues;
        filterItems.add(filterPhoneBaseModel);
    }

    /**
     * searchConds must be non-null, since it is read without a check.
     */
    public void setSearchValue(SearchValueModel searchModel) {
        this.searchModel = searchModel;
        filterItems.clear();
        // One condition is made per universal condition, each with the same searchValue. Without
        // universal conditions, a single condition comes from searchConds itself.
        List<SearchConds> universalSearchConds = searchModel.searchConds.universalSearchConds;
        if (universalSearchConds == null || universalSearchConds.size() <= 0) {
            CustomerFilterGroupModel.FilterItemBaseModel filterItemBaseModel = new CustomerFilterGroupModel.FilterItemBaseModel();
            filterItemBaseModel.fieldName = searchModel.searchConds.fieldName;
            filterItemBaseModel.relation = searchModel.searchConds.relation;
            filterItemBaseModel.operator = searchModel.searchConds.operator;
            // type is parsed only when non-empty and otherwise keeps its default; a non-numeric
            // string makes Integer.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(searchModel.searchConds.type)) {
                filterItemBaseModel.type = Integer.valueOf(searchModel.searchConds.type);
            }
            List<String> values = new ArrayList<>();
            values.add(searchModel.searchValue);
            filterItemBaseModel.values = values;
            filterItems.add(filterItemBaseModel);
        } else {
            for (int i = 0; i < universalSearchConds.size(); i++) {
                CustomerFilterGroupModel.FilterItemBaseModel filterItemBaseModel = new CustomerFilterGroupModel.FilterItemBaseModel();
                filterItemBaseModel.fieldName = universalSearchConds.get(i).fieldName;
                filterItemBaseModel.relation = universalSearchConds.get(i).relation;
                filterItemBaseModel.operator = universalSearchConds.get(i).operator;
                if (!TextUtils.isEmpty(universalSearchConds.get(i).type)) {
                    filterItemBaseModel.type = Integer.valueOf(universalSearchConds.get(i).type);
                }
                List<String> values = new ArrayList<>();
                values.add(searchModel.searchValue);
                filterItemBaseModel.values = values;
                filterItems.add(filterItemBaseModel);
            }
        }
    }

    /**
     * Only the data source caches are cleared; no reload is started here.
     */
    public void refreshSource() {
        dataSource.clearAllCaches();
    }

    /**
     * Clears both the request filters and the data source's cached filter state.
     */
    public void clearFilters() {
        filterItems.clear();
        dataSource.resetFilterCache();
    }

    /**
     * 开启批量操作边框模式
     */
    public void enableBatchMode() {
        // The flag is stored even if no adapter exists yet; the adapter picks it up when it is
        // created.
        this.batchMode = true;
        if (listAdapter != null) {
            listAdapter.setSelectMode(true);
        }
    }

    /**
     * 关闭批量操作边框选择模式
     */
    public void disableBatchMode() {
        this.batchMode = false;
        if (listAdapter != null) {
            listAdapter.setSelectMode(false);
        }
    }

    public boolean hasListAdapter() {
        return listAdapter != null;
    }

    public boolean hasFilters() {
        return filterItems != null && filterItems.size() > 0;
    }


    /**
     * With no adapter, the user gets a toast and the method returns an empty list instead of null.
     */
    public List<PotentialCustomerListModel.CustomerItemModel> getSelectedCustomers() {
        if (listAdapter != null) {
            return listAdapter.getSelectedItems();
        }
        view.showToast("页面暂无数据");
        return new ArrayList<PotentialCustomerListModel.CustomerItemModel>();
    }

    /**
     * 批量放弃
     */
    public void abandonCustomers(List<String> customerList) {
        // On success the view's sort is reset after the toast. On failure the dialog is closed and
        // nothing is shown.
        view.showProgressDialog();
        dataSource.batchOperation(customerList, new CustomerMainSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String resultMsg) {
                view.dismissProgressDialog();
                view.showToast("放弃成功");
                view.resetSort();
            }

            @Override
            public void onDataNotAvailable(String message) {
                view.dismissProgressDialog();
            }
        });
    }

    /**
     * Ids are turned into strings by concatenation, so an id of 42 gives "42"; a null or empty
     * list gives an empty result.
     */
    public List<String> toIdList(List<PotentialCustomerListModel.CustomerItemModel> data) {
        List<String> idList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                idList.add(data.get(i).getId() + "");

            }
        }
        return idList;
    }

    public boolean isSearchMode() {
        return searchType;
    }

    /**
     * A non-static inner class, so it reads and writes the presenter's mode, search model, filters
     * and adapter fields.
     */
    public class ListDataLoader extends BridgePageDataLoader<PotentialCustomerListModel.CustomerItemModel> {
        public ListDataLoader(Context context) {
            super(context, false);
        }

        @Override
        protected boolean getSearchTypeView() {
            return searchType;
        }

        @Override
        protected void loadDataForResult(int pn, OnReturnResultListener listener) {
            if (searchType) {
                loadSearchResult(pn, searchModel, listener);
            } else {
                loadPotentialList(pn, listener);
            }
        }

        @Override
        protected ArrayAdapter<PotentialCustomerListModel.CustomerItemModel> createListAdapter(Context context, PageData<PotentialCustomerListModel.CustomerItemModel> data) {
            // Each call builds a new adapter and replaces listAdapter, so selection queries always
            // use the most recent page data.
            listAdapter = new PotentialListAdapter(context, data.getDataList(), searchType, searchModel);
            listAdapter.setPhoneClickListener(new PotentialListAdapter.PhoneClickListener() {
                @Override
                public void onPhoneClick(String phoneNum, String fixedNum, long customerId) {
                    TrackUtil.trackEvent("native_custom_2_4_ClueList", "prospect_list_phone");
                    List<String> phoness = null;
                    // Mobile numbers are split on commas without trimming, and a fixed number is
                    // added last. For example, "111,222" with fixed "333" gives ["111", "222",
                    // "333"], and empty inputs give an empty list.
                    if (phoneNum != null && phoneNum.length() > 0) {
                        if (phoneNum.contains(",")) {
                            String[] phones = phoneNum.split(",");
                            phoness = new ArrayList<>(Arrays.asList(phones));
                        } else {
                            phoness = new ArrayList<>();
                            phoness.add(phoneNum);
                        }
                    } else {
                        phoness = new ArrayList<>();
                    }

                    if (fixedNum != null && fixedNum.length() > 0) {
                        phoness.add(fixedNum);
                    }

                    view.showSearchKeywords(phoness, customerId);
                }
            });

            // Applies any batch mode set before this adapter existed.
            listAdapter.setSelectMode(batchMode);
            // The first adapter creation ends the timing started in start and reports it once.
            if (trackModel != null && !trackModel.isTracked()) {
                trackModel.stopTiming();
                trackModel.trackEvent(mContext);
                trackModel.setTracked(true);
            }
            return listAdapter;
        }

        @Override
        protected void onLoadingError(PageData data) {
            // The failed page data is treated as a PotentialCustomerResult, and its message is
            // shown.
            if (data != null) {
                PotentialCustomerResult result = (PotentialCustomerResult) data;
                view.showToast(result.getMsg());
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            super.onItemClick(adapterView, view, position, id);
            // The clicked row's tag must hold its customer item. The View parameter hides the
            // presenter's view field, which is why the outer instance is named in the next line.
            PotentialCustomerListModel.CustomerItemModel model = (PotentialCustomerListModel.CustomerItemModel) view.getTag();
            PotentialCustomerPresenter.this.view.showCount(model.getId());
        }
    }
}
