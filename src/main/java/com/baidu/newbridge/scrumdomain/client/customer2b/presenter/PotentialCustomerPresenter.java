/*
 * Presenter for a paged list of potential customers, driven by the inner ListDataLoader. Each page
 * request goes through loadDataForResult, which calls loadSearchPage or loadNormalPage depending
 * on searchType. Both pass the current filterItems and sortOrderModel to the data source, so any
 * change to those fields takes effect on the next page load. Sort options and filter conditions
 * are fetched separately. When they are not shown, they set the initial sort and filters from the
 * server's default selections. When they are shown, they restore the copies saved by setSortOrder
 * and setFilterItems. The trackModel timing starts in start and is stopped once, when the first
 * adapter is created.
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
import com.baidu.newbridge.scrumdomain.client.customer2b.adapter.PotentialListAdapter;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.CustomerMainContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerMainSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.PotentialCustomerListModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.PotentialCustomerResult;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.view.pageloader.BridgePageDataLoader;
import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PotentialCustomerPresenter implements CustomerMainContract.PotentialPresenter {

    private Context mContext;
    private CustomerMainContract.PotentialView potentialView;
    private View contentView;
    private CustomerMainSource dataSource;
    private PotentialListAdapter listAdapter;
    private ListDataLoader listDataLoader;
    /**
     * Read on every page load; searchByKeyword, resetFilters and collectSelectedFilters clear it
     * in place, while setFilterItems swaps in the caller's list itself, so later in-place clears
     * also empty that list.
     */
    private List<CustomerFilterGroupModel.FilterItemBaseModel> filterItems = new ArrayList<>();
    private CustomerOrderListModel.OrderModel sortOrderModel;
    private boolean selectMode = false;
    private String searchKeyword;
    /**
     * Fixed for the presenter's lifetime: true routes pages to loadSearchPage and makes start do
     * nothing.
     */
    private final boolean searchType;
    private boolean autoLoad;
    private User currentUser;
    /**
     * Measures from start until the first adapter is built; the tracked flag keeps the event to a
     * single report.
     */
    private CustomerTrackModel trackModel = new CustomerTrackModel(0,0);

    // Copies kept so the order/filter views can restore the previous selection
    private CustomerOrderListModel.OrderModel savedSortOrder;
    /**
     * Set to null after a restore in loadFilterList and by every setFilterItems call, so a saved
     * selection is restored at most once unless saved again.
     */
    private List<CustomerFilterGroupModel.FilterItemBaseModel> savedFilterItems = new ArrayList<>();

    /**
     * The loader is bound to contentView here, but listAdapter stays null until the first page
     * arrives and createListAdapter runs.
     */
    public PotentialCustomerPresenter(CustomerMainContract.PotentialView potentialView, CustomerMainSource dataSource, Context context, View contentView, boolean searchType, boolean autoLoad) {
        mContext = context;
        this.dataSource = dataSource;
        this.potentialView = potentialView;
        this.contentView = contentView;
        this.searchType = searchType;
        this.autoLoad = autoLoad;
        currentUser = AccountUtil.getInstance().getCurrentUser();
        listDataLoader = new ListDataLoader(mContext);
        listDataLoader.setupViews(contentView);

    }

    @Override
    public void start() {
        if (searchType) {
            return;
        }
        if(trackModel!=null && !trackModel.isTracked()){
            trackModel.startTiming();
        }
        // With autoLoad true this method does not request the list; a later loadList call triggers
        // the first page.
        if (!autoLoad) {
            loadList();
        }
        // Passing false means these results only pick the default sort and filters; no list or
        // dialog is shown.
        loadOrderList(false);
        loadFilterList(false);
    }

    /**
     * A non-null result calls showEmptyView6 first, then hands the result to the listener through
     * the header view's post, so delivery happens on a later pass of that view's queue; null or
     * failure reaches the listener at once as null.
     */
    private void loadNormalPage(final int page, final PageDataLoader.OnReturnResultListener listener) {
        potentialView.refreshList();
        dataSource.loadPotentialCustomerPage(page, filterItems, sortOrderModel, new CustomerMainSource.PotentialListLoadCallback() {
            @Override
            public void onListLoaded(final PotentialCustomerResult result) {
                if (result != null) {
                    potentialView.showEmptyView6();
                    potentialView.getHeaderView().post(new Runnable() {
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
            public void onDataNotAvailable(String fail) {
                listener.onReturnResult(null);
            }
        });
    }

    /**
     * Uses the default-sort load variant but still passes the current sortOrderModel and filters,
     * and delivers the result directly without posting.
     */
    private void loadSearchPage(int page, final PageDataLoader.OnReturnResultListener listener) {
        potentialView.refreshList();
        dataSource.loadPotentialCustomerPageDefaultSort(page, filterItems, sortOrderModel, new CustomerMainSource.PotentialListLoadCallback() {
            @Override
            public void onListLoaded(PotentialCustomerResult result) {
                if (result != null) {
                    listener.onReturnResult(result);
                } else {
                    listener.onReturnResult(null);
                }
            }

            @Override
            public void onDataNotAvailable(String fail) {
                listener.onReturnResult(null);
            }
        });
    }

    public void loadList() {
        listDataLoader.loadTask();
    }

    /**
     * The dialog is dismissed on both callbacks even when showView was false and none was shown.
     */
    public void loadOrderList(final boolean showView) {
        if (showView) {
            potentialView.showProgressDialog();
        }
        dataSource.loadPotentialSortOptions(new CustomerMainSource.OrderLoadCallback() {
            @Override
            public void onOrderLoaded(CustomerOrderListModel data) {
                potentialView.dismissProgressDialog();
                // With no data the current sortOrderModel is left unchanged.
                if (data == null) {
                    potentialView.showToast("暂无排序条件");
                    return;
                }
                if (showView) {
                    // Reapplies the last order saved by setSortOrder so the order view opens with
                    // the previous choice.
                    if(savedSortOrder!=null){
                        data.setModelSelect(savedSortOrder);
                    }
                    potentialView.showOrderList(data);
                } else {
                    selectDefaultOrder(data);
                }
            }

            @Override
            public void onDataNotAvailable(String fail) {
                potentialView.dismissProgressDialog();
            }
        });
    }

    /**
     * Same flow as loadOrderList: showView true displays the conditions, false only collects the
     * preselected ones into filterItems.
     */
    public void loadFilterList(final boolean showView) {
        if (showView) {
            potentialView.showProgressDialog();
        }
        dataSource.loadPotentialFilterConditions(new CustomerMainSource.FilterLoadCallback() {
            @Override
            public void onFilterLoaded(CustomerFilterModel data) {
                potentialView.dismissProgressDialog();
                if (data == null) {
                    potentialView.showToast("暂无筛选条件");
                    return;
                }
                if (showView) {
                    // For each group the selection is cleared, and only groups whose first
                    // condition has the same type as the first saved item get the saved items
                    // selected. Example: saved items of type X select into the group whose
                    // conditions[0].type is X. Each group needs at least one condition, or get(0)
                    // throws.
                    if(savedFilterItems!=null && savedFilterItems.size()>0){
                        for (CustomerFilterGroupModel item : data.mModelList) {
                            item.setMultipleModelSelect(new ArrayList<>());
                            if(item.conditions.get(0).type.equals(savedFilterItems.get(0).type)){
                                item.setMultipleBaseModelSelect(savedFilterItems);
                            }
                        }
                        // The live filters become a fresh copy of the saved ones, and the saved
                        // list is dropped so the next opening does not restore it again.
                        filterItems= FormJavaTool.deepCopy(savedFilterItems);
                        savedFilterItems = null;
                    }
                    potentialView.showFilter(data);
                } else {
                    collectSelectedFilters(data);
                }
            }

            @Override
            public void onDataNotAvailable(String fail) {
                potentialView.dismissProgressDialog();
            }
        });
    }

    /**
     * Stores the given list itself; with needSaveRecoverInfo a copy made by FormJavaTool.deepCopy
     * is kept for the next loadFilterList(true), otherwise any earlier saved copy is discarded.
     */
    public void setFilterItems(List<CustomerFilterGroupModel.FilterItemBaseModel> filterItems,boolean needSaveRecoverInfo) {
        this.filterItems = filterItems;
        savedFilterItems = null;
        if(needSaveRecoverInfo){
            this.savedFilterItems = FormJavaTool.deepCopy(filterItems);
        }
    }

    /**
     * Same save rule as setFilterItems, applied to the single sort model.
     */
    public void setSortOrder(CustomerOrderListModel.OrderModel sortOrderModel,boolean needSaveRecoverInfo) {
        this.sortOrderModel = sortOrderModel;
        savedSortOrder = null;
        if(needSaveRecoverInfo){
            this.savedSortOrder = FormJavaTool.deepCopy(this.sortOrderModel);
        }
    }

    /**
     * Replaces all filters with one filter on "company" using "WILDCARD". Example: "abc" leaves
     * filterItems holding one item with values ["abc"]. The keyword reaches the adapter only when
     * createListAdapter builds it.
     */
    public void searchByKeyword(String content) {
        searchKeyword = content;
        filterItems.clear();
        CustomerFilterGroupModel.FilterItemBaseModel filter = new CustomerFilterGroupModel.FilterItemBaseModel();
        filter.fieldName = "company";
        filter.operator = "WILDCARD";
        List<String> values = new ArrayList<>();
        values.add(content);
        filter.values = values;
        filterItems.add(filter);
    }

    public void refreshSource() {
        dataSource.clearCache();
    }

    /**
     * Clears in place, so a list passed to setFilterItems is emptied too.
     */
    public void resetFilters() {
        filterItems.clear();
        dataSource.refreshPotentialFilterCopy();
    }

    /**
     * The flag is stored so an adapter created later picks it up in createListAdapter.
     */
    public void enableSelectMode() {
        selectMode = true;
        if (listAdapter != null) {
            listAdapter.setSelectMode(true);
        }
    }

    public void disableSelectMode() {
        selectMode = false;
        if (listAdapter != null) {
            listAdapter.setSelectMode(false);
        }
    }

    public boolean hasAdapter() {
        return listAdapter != null;
    }

    /**
     * Success shows a toast and the claim entry; failure only closes the dialog.
     */
    public void abandonCustomers(List<String> customerIds) {
        potentialView.showProgressDialog();
        dataSource.abandonPotentialCustomers(customerIds, new CustomerMainSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String data) {
                potentialView.dismissProgressDialog();
                potentialView.showToast("放弃成功");
                potentialView.showClaimEntry();
            }

            @Override
            public void onDataNotAvailable(String fail) {
                potentialView.dismissProgressDialog();
            }
        });
    }

    /**
     * Each id is turned into text by concatenation. Example: ids 12 and 34 give ["12","34"]. A
     * null or empty input gives an empty list.
     */
    public List<String> getCustomerIds(List<PotentialCustomerListModel.CustomerItemModel> items) {
        List<String> customerIds = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                customerIds.add(items.get(i).getId() + "");
            }
        }
        return customerIds;
    }

    /**
     * Before the first page has built an adapter, this shows a toast and returns a new empty list.
     */
    public List<PotentialCustomerListModel.CustomerItemModel> getSelectedItems() {
        if (listAdapter != null) {
            return listAdapter.getChooseItems();
        }
        potentialView.showToast("页面暂无数据");
        return new ArrayList<>();
    }

    public boolean hasFilters() {
        return filterItems != null && filterItems.size() > 0;
    }

    public boolean isSearchType() {
        return searchType;
    }

    /**
     * A null model or empty option list returns early and keeps the previous sort. Otherwise the
     * sort is reset to null and set to the first option with default status; if none has it, the
     * sort stays null.
     */
    private void selectDefaultOrder(CustomerOrderListModel orderListModel) {
        if (orderListModel == null || orderListModel.getOrderModelList().size() <= 0) {
            return;
        }
        sortOrderModel = null;
        for (int i = 0; i < orderListModel.getOrderModelList().size(); i++) {
            CustomerOrderListModel.OrderModel model = orderListModel.getOrderModelList().get(i);
            if (model.isDefaultSelectStatus()) {
                sortOrderModel = model;
                return;
            }
        }
    }

    /**
     * Flattens the selected conditions of every group, in group order and then condition order. An
     * empty model returns early and keeps the previous filters.
     */
    private void collectSelectedFilters(CustomerFilterModel filterModel) {
        if (filterModel == null || filterModel.getmModelList().size() <= 0) {
            return;
        }
        filterItems.clear();
        for (int i = 0; i < filterModel.getmModelList().size(); i++) {
            CustomerFilterGroupModel filterGroupModel = filterModel.getmModelList().get(i);
            for (int j = 0; j < filterGroupModel.conditions.size(); j++) {
                CustomerFilterGroupModel.FilterItemModel itemModel = filterGroupModel.conditions.get(j);
                if (itemModel.isSelectFlag()) {
                    filterItems.add(itemModel);
                }
            }
        }
    }

    /**
     * Inner class so it can read searchType, searchKeyword and selectMode and write listAdapter on
     * the presenter.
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
        protected void loadDataForResult(int pageIndex, final PageDataLoader.OnReturnResultListener listener) {
            if (searchType) {
                loadSearchPage(pageIndex, listener);
            } else {
                loadNormalPage(pageIndex, listener);
            }
        }

        @Override
        protected ArrayAdapter<PotentialCustomerListModel.CustomerItemModel> createListAdapter(Context context, PageDataLoader.PageData<PotentialCustomerListModel.CustomerItemModel> firstPageData) {
            // Built from the first page's data with the keyword current at that moment.
            listAdapter = new PotentialListAdapter(context, firstPageData.getDataList(), searchType, searchKeyword);
            listAdapter.setPhoneClickListener(new PotentialListAdapter.PhoneClickListener() {
                @Override
                public void onPhoneClick(String linkmanPhone, String linkmanMobile, String customerPhone, long id) {
                    TrackUtil.trackEvent("native_custom_2_4_ClueList", "prospect_list_phone");
                    // The first number field may hold several comma-separated numbers
                    List<String> phones = new ArrayList<>();
                    // Numbers are collected in this order: the parts of linkmanPhone, then
                    // linkmanMobile, then customerPhone, skipping null or empty ones. Example:
                    // "111,222", "333" and "" give ["111","222","333"].
                    if (linkmanPhone != null && linkmanPhone.length() > 0) {
                        if (linkmanPhone.contains(",")) {
                            phones.addAll(Arrays.asList(linkmanPhone.split(",")));
                        } else {
                            phones.add(linkmanPhone);
                        }
                    }
                    if (linkmanMobile != null && linkmanMobile.length() > 0) {
                        phones.add(linkmanMobile);
                    }
                    if (customerPhone != null && customerPhone.length() > 0) {
                        phones.add(customerPhone);
                    }
                    potentialView.applyFilter(phones, id);
                }
            });
            listAdapter.setSelectMode(selectMode);
            // Only the first adapter creation after start stops the timer and sends the event.
            if(trackModel!=null && !trackModel.isTracked()){
                trackModel.stopTiming();
                trackModel.trackEvent(mContext);
                trackModel.setTracked(true);
            }
            return listAdapter;
        }

        @Override
        protected void onLoadingError(PageDataLoader.PageData error) {
            // Assumes the error page is a PotentialCustomerResult; any other PageData type would
            // throw on the cast.
            if (error != null) {
                PotentialCustomerResult data = (PotentialCustomerResult) error;
                potentialView.showToast(data.getMsg());
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            super.onItemClick(parent, view, position, id);
            // Relies on the row view's tag holding its CustomerItemModel; that item's id is passed
            // to the view.
            PotentialCustomerListModel.CustomerItemModel itemModel = (PotentialCustomerListModel.CustomerItemModel) view.getTag();
            potentialView.setCustomerCount(itemModel.getId());
        }
    }

}
