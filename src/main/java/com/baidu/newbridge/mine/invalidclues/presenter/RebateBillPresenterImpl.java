/*
 * Loads the paged rebate bill list for one refund date, shows the cached first page before the
 * network answer, and opens the detail screen for a tapped row. The constructor sets up the page
 * loader on the given view group and builds the cache key. start and loadData call loadTask, and
 * loadDataForResult reads the cache only on its first call. A parsed entry is shown at once and
 * refreshed from the network 300 ms later, while other outcomes go straight to the network.
 * requestPage reports each response, toggles the activity's query hint and caches a non-empty
 * first page as JSON.
 */
package com.baidu.newbridge.mine.invalidclues.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;
import com.baidu.mobilecache.CacheManager;
import com.baidu.mobilecache.model.CacheEntry;
import com.baidu.mobilecache.policy.store.GetCallback;
import com.baidu.mobilecache.policy.store.PutCallback;
import com.baidu.newbridge.mine.invalidclues.RebateBillActivity;
import com.baidu.newbridge.mine.invalidclues.RebateBillDetailActivity;
import com.baidu.newbridge.mine.invalidclues.adapter.RebateClueAdapter;
import com.baidu.newbridge.mine.invalidclues.api.RebateClueApi;
import com.baidu.newbridge.mine.invalidclues.model.RebateClueItem;
import com.baidu.newbridge.mine.invalidclues.model.ResultRebateListParam;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.view.pageloader.BridgePageDataLoader;
import com.google.gson.Gson;

/**
 * 返款账单首页面数据响应类
 */
public class RebateBillPresenterImpl {
    private RebateBillActivity activity;

    private RebateClueApi api;

    private String backDate;

    private String cacheKey;


    private RebateListPageLoader pageLoader;

    public RebateBillPresenterImpl(RebateBillActivity supplierLibraryActivity, ViewGroup viewGroup, String date) {
        activity = supplierLibraryActivity;
        this.backDate = date;
        pageLoader = new RebateListPageLoader(supplierLibraryActivity);
        pageLoader.setupViews(viewGroup);

        api = new RebateClueApi();

        // Joins the id from AccountUtils.getUcId and the refund date with a fixed suffix. It has
        // no card id, so there is one cached first page per account id and date.
        cacheKey = AccountUtils.getUcId() + date + "rebate_list";
    }

    public void start() {
        loadData();
    }

    public void loadData() {
        pageLoader.loadTask();
    }

    class RebateListPageLoader extends BridgePageDataLoader<RebateClueItem> {

        private RebateClueAdapter adapter;
        /**
         * Set on the first loadDataForResult call, before the cache answers, so later calls and
         * later pages skip the cache.
         */
        private boolean cacheLoaded;


        public RebateListPageLoader(Context context) {
            super(context);
        }

        @Override
        protected void loadDataForResult(final int pageNum, final PageDataLoader.OnReturnResultListener listener) {
            if (!cacheLoaded) {
                cacheLoaded = true;
                CacheManager.getInstance().getString(cacheKey, new GetCallback() {
                    @Override
                    public void onSuccess(CacheEntry entry) {
                        // A null parse result falls back to a plain network load, as on an expired
                        // entry or failed read.
                        ResultRebateListParam response = GsonHelper.fromJson(entry.getValue(), ResultRebateListParam.class);
                        if (response == null) {
                            loadPage(pageNum, listener);
                        } else {
                            listener.onReturnResult(response);
                            refresh();

                            // The delayed refresh uses fromCache true, so a failed or null answer
                            // keeps the cached rows and only shows the query hint.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestPage(pageNum, true, listener);
                                }
                            }, 300);
                        }
                    }

                    @Override
                    public void onExpire(CacheEntry entry) {
                        loadPage(pageNum, listener);
                    }

                    @Override
                    public void onFail() {
                        loadPage(pageNum, listener);
                    }
                });
            } else {
                // After the first call every page is fetched from the network only.
                loadPage(pageNum, listener);
            }
        }


        @Override
        protected ArrayAdapter<RebateClueItem> createListAdapter(Context context, PageDataLoader.PageData<RebateClueItem> list) {
            adapter = new RebateClueAdapter(context, list.getDataList());
            return adapter;
        }

        @Override
        protected boolean getSearchTypeView() {
            return false;
        }


        @Override
        protected void onLoadingError(PageDataLoader.PageData data) {
            super.onLoadingError(data);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The list position is reduced by one before indexing the adapter, so position 1 maps
            // to the first adapter item and position n to item n-1.
            RebateClueItem rebateClueItem = adapter.getItem(position - 1);

            // Passes the tapped card's clue count, amount, name and id plus this presenter's
            // refund date. The detail screen thus gets the summary values and the card and date
            // its query needs.
            Intent intent = new Intent(activity, RebateBillDetailActivity.class);
            intent.putExtra(RebateBillDetailActivity.clueNumsKey, rebateClueItem.getInvalidCluesNums());
            intent.putExtra(RebateBillDetailActivity.clueMoneyKey, rebateClueItem.getBackAmount());
            intent.putExtra(RebateBillDetailActivity.nameKey, rebateClueItem.getUcname());
            intent.putExtra(RebateBillDetailActivity.ucidKey, rebateClueItem.getUcid());
            intent.putExtra(RebateBillDetailActivity.backDateKey, backDate);
            activity.startActivity(intent);
        }
    }

    private void loadPage(int page, final PageDataLoader.OnReturnResultListener listener) {
        requestPage(page, false, listener);
    }


    /**
     * Fetches one page for the refund date. fromCache marks a refresh after cached rows were
     * shown; then a null result or failure is not passed to the listener, and the hint is shown
     * instead of hidden.
     */
    private void requestPage(final int pageNum, final boolean fromCache, final PageDataLoader.OnReturnResultListener listener) {

        api.loadBackList(backDate, pageNum, new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResult((ResultRebateListParam) o);
            }

            public void handleResult(ResultRebateListParam netState) {
                // Null response: after cached data only the hint is shown; otherwise the listener
                // gets null and the hint is hidden.
                if (netState == null) {
                    if (listener != null) {
                        if (fromCache) {
                            activity.showQueryHint();
                        } else {
                            listener.onReturnResult(null);
                            activity.hideQueryHint();
                        }
                    }
                    return;
                }
                if (listener != null) {
                    listener.onReturnResult(netState);
                    // Any non-null result, even one with an empty list, shows the query hint.
                    activity.showQueryHint();
                }
                if (pageNum == 1) {
                    // 第一页需要根据缓存状态进行缓存，后续页面不缓存
                    if (netState.getData() == null || netState.getData().size() <= 0) {
                        // An empty first page is not written, so a previously cached non-empty
                        // page under this key survives.
                        return;
                    }

                    // The full result with its paging counters is serialized so the next first
                    // load can parse it back into ResultRebateListParam.
                    String json = new Gson().toJson(netState);
                    CacheManager.getInstance().putString(cacheKey, json, new PutCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtil.d("rebate_list", "缓存成功！");
                        }

                        @Override
                        public void onFail() {
                            LogUtil.d("rebate_list", "缓存失败！");
                        }
                    });
                }
            }

            @Override
            public void onFailed(String msg) {
                // A request failure takes the same branches as a null response.
                if (listener != null) {
                    if (fromCache) {
                        activity.showQueryHint();
                    } else {
                        listener.onReturnResult(null);
                        activity.hideQueryHint();
                    }
                }
            }
        });
    }
}
