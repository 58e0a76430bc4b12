/*
 * Loads the paged clue detail list for one card and refund date, showing a cached first page ahead
 * of the network answer. The constructor sets up a page loader on the given view group and builds
 * the cache key. start and loadData call loadTask, and the loader's loadDataForResult override
 * picks the source. Only on its first call does it read the cache: a parsed entry goes to the
 * listener at once, with a network request for the same page 300 ms later. An expired entry or
 * failed read goes straight to the network. requestPage passes each response on and stores a
 * non-empty first page as JSON.
 */
package com.baidu.newbridge.mine.invalidclues.presenter;

import android.content.Context;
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
import com.baidu.newbridge.mine.invalidclues.adapter.RebateDetailAdapter;
import com.baidu.newbridge.mine.invalidclues.api.RebateClueApi;
import com.baidu.newbridge.mine.invalidclues.model.RebateDetailItem;
import com.baidu.newbridge.mine.invalidclues.model.RebateDetailResult;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.view.pageloader.BridgePageDataLoader;
import com.google.gson.Gson;

/**
 * 返款账单详情页面数据响应类
 */
public class RebateBillDetailPresenterImpl {

    private Context mContext;

    private RebateClueApi api;

    private String backDate;
    private String ucid;
    private String cacheKey;


    private RebateDetailPageLoader pageLoader;

    public RebateBillDetailPresenterImpl(Context context, String backDate, String ucid, ViewGroup viewGroup) {
        mContext = context;
        this.backDate = backDate;
        this.ucid = ucid;
        pageLoader = new RebateDetailPageLoader(context);
        pageLoader.setupViews(viewGroup);

        api = new RebateClueApi();

        // Joins the id from AccountUtils.getUcId, the refund date and the card id with a fixed
        // suffix. Each such combination gets its own cached first page, kept apart from the list
        // page's keys.
        cacheKey = AccountUtils.getUcId() + backDate + ucid + "rebate_detail_list";
    }

    public void start() {
        loadData();
    }

    public void loadData() {
        pageLoader.loadTask();
    }

    class RebateDetailPageLoader extends BridgePageDataLoader<RebateDetailItem> {

        private RebateDetailAdapter adapter;
        /**
         * Set on the first loadDataForResult call before the cache answers, so only that call
         * reads the cache; every later call, for any page, goes to the network.
         */
        private boolean cacheLoaded;

        public RebateDetailPageLoader(Context context) {
            super(context);
        }

        @Override
        protected void loadDataForResult(final int pageNum, final PageDataLoader.OnReturnResultListener listener) {
            if (!cacheLoaded) {
                cacheLoaded = true;
                CacheManager.getInstance().getString(cacheKey, new GetCallback() {
                    @Override
                    public void onSuccess(CacheEntry entry) {
                        // If parsing yields null, the page is fetched from the network as on an
                        // expired entry.
                        RebateDetailResult response = GsonHelper.fromJson(entry.getValue(), RebateDetailResult.class);
                        if (response == null) {
                            loadPage(pageNum, listener);
                        } else {
                            listener.onReturnResult(response);
                            refresh();

                            // The follow-up request runs 300 ms later with fromCache true. If it
                            // fails or returns null, the cached rows stay on screen instead of the
                            // listener receiving null.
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
                loadPage(pageNum, listener);
            }
        }


        @Override
        protected ArrayAdapter<RebateDetailItem> createListAdapter(Context context, PageDataLoader.PageData<RebateDetailItem> list) {
            adapter = new RebateDetailAdapter(context, list.getDataList());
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
            super.onItemClick(parent, view, position, id);
        }
    }

    private void loadPage(int page, final PageDataLoader.OnReturnResultListener listener) {
        requestPage(page, false, listener);
    }


    /**
     * Fetches one page for this card and date. fromCache marks a refresh that follows a shown
     * cached page; in that mode a null result or request failure is dropped instead of reported.
     */
    private void requestPage(final int pageNum, final boolean fromCache, final PageDataLoader.OnReturnResultListener listener) {

        api.loadBackDetail(ucid, backDate, pageNum, new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResult((RebateDetailResult) o);
            }

            public void handleResult(RebateDetailResult netState) {
                if (netState == null) {
                    if (listener != null && !fromCache) {
                        listener.onReturnResult(null);
                    }
                    return;
                }
                if (listener != null) {
                    // The result goes to the listener whether or not its list is empty; only the
                    // caching step checks for items.
                    listener.onReturnResult(netState);
                }
                if (pageNum == 1) {
                    // 第一页需要根据缓存状态进行缓存，后续页面不缓存
                    if (netState.dataList == null || netState.dataList.size() <= 0) {
                        // An empty first page returns without writing, so an earlier cached page
                        // under this key stays in place.
                        return;
                    }

                    // The whole result, paging counters included, is stored so the next first load
                    // can parse it back into RebateDetailResult.
                    String json = new Gson().toJson(netState);
                    CacheManager.getInstance().putString(cacheKey, json, new PutCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtil.d("rebate_detail", "缓存成功！");
                        }

                        @Override
                        public void onFail() {
                            LogUtil.d("rebate_detail", "缓存失败！");
                        }
                    });
                }
            }

            @Override
            public void onFailed(String msg) {
                // A failed refresh after cached data stays silent, as with a null response.
                if (listener != null && !fromCache) {
                    listener.onReturnResult(null);
                }
            }
        });

    }

}
