/*
 * Drives the home screen by loading dashboard indicators, checking QR-code login, and building the
 * message list from two separate server responses. Indicators come from a per-account cache first,
 * then from the server, then from the cache again if the request fails. MsgListCallback and
 * UnreadGroupCallback share the fields remoteMsgList, unreadGroupList, msgListSuccess and
 * unreadLoaded; whichever of them finishes second calls showMergedMsgList, which merges the lists
 * off the main thread and hands them to the view. Indicators are split into rows of three, and
 * each one sends a page-view event while being grouped.
 */
package com.baidu.newbridge.home.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.entity.AppIndicatorEnums;
import com.baidu.newbridge.home.HomeApi;
import com.baidu.newbridge.home.HomeMsgListHelper;
import com.baidu.newbridge.home.contract.HomeContract;
import com.baidu.newbridge.home.model.CustNumBean;
import com.baidu.newbridge.home.model.HomeIndicatorBean;
import com.baidu.newbridge.home.model.HomeIndicatorBean2;
import com.baidu.newbridge.home.model.QrCodeStatusEnum;
import com.baidu.newbridge.home.model.RestoreHomeLayoutEvent;
import com.baidu.newbridge.home.utils.HomeApmManger;
import com.baidu.newbridge.mine.msgcenter.MsgCenterApi;
import com.baidu.newbridge.mine.msgcenter.MsgListPresenterImpl;
import com.baidu.newbridge.mine.msgcenter.adapter.MsgListRVAdapter;
import com.baidu.newbridge.mine.msgcenter.model.MsgListModel;
import com.baidu.newbridge.mine.msgcenter.model.MsgListResult;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;
import com.baidu.newbridge.mine.msgcenter.model.MsgUnreadGroupItem;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenterImpl implements HomeContract.HomePresenter {

    private boolean pendingFlag = true;
    private boolean isInit = true;
    /**
     * viewRef is read again inside several callbacks and checked for a cleared reference, while
     * homeView is the single view captured in the constructor and used without a check.
     */
    WeakReference<HomeContract.HomeView> viewRef;
    HomeContract.HomeView homeView;
    SuccessLoadCallback successLoadCallback;
    private HomeApmManger apmManager;
    /**
     * homepage关注的msgtype id
     */
    public static String homeMsgTypeIds = MsgType.BLKMessageType_NewAppointment.getId() + "," +
            MsgType.BLKMessageType_NewTrends.getId() + "," +
            MsgType.BLKMessageType_Visit.getId() + "," +
            MsgType.BLKMessageType_System.getId() + "," +
            MsgType.BLKMessageType_CenteNumber.getId() + "," +
            MsgType.BLKMessageType_PotentialMining.getId() + "," +
            MsgType.BLKMessageType_StuffAuthorization.getId();

    /**
     * 消息列表关注的msgtype id
     */
    private static String listMsgTypeIds = MsgListPresenterImpl.scheduleTypeId + "," +
            MsgListPresenterImpl.noticeTypeId + "," +
            MsgListPresenterImpl.newPotentialTypeId + "," +
            MsgListPresenterImpl.analysisTypeId + "," +
            MsgType.BLKMessageType_Studio.getId() + "," +
            MsgType.BLKMessageType_AllocateNotice.getId();

    /**
     * homeView is taken from viewRef once, here, so every later use of homeView reaches the view
     * that existed at construction time.
     */
    public HomePresenterImpl(WeakReference<HomeContract.HomeView> viewRef, SuccessLoadCallback successLoadCallback, HomeApmManger
            apmManager) {
        this.viewRef = viewRef;
        homeView = viewRef.get();
        this.successLoadCallback = successLoadCallback;
        this.apmManager = apmManager;
    }

    /**
     * Shared state for the message list: remoteMsgList is filled by MsgListCallback after
     * processing, and unreadGroupList by buildUnreadGroups. msgListSuccess and unreadLoaded let
     * each callback tell whether the other response has already arrived.
     */
    List<MsgListModel.ItemModel> remoteMsgList;
    List<MsgListModel.ItemModel> unreadGroupList;
    boolean msgListSuccess;
    boolean unreadLoaded;

    /**
     * Pulls every System-type item out of the list and replaces them with one summary row at the
     * front. For example, two System items and three others give the three others plus a summary
     * at index 0 with unread count 2 and the digest "您有2条未读系统消息，请及时查看". A null list yields only
     * the summary.
     */
    private List<MsgListModel.ItemModel> appendSystemMsgSummary(List<MsgListModel.ItemModel> list) {
        List<MsgListModel.ItemModel> newList = new ArrayList<>();
        MsgListModel.ItemModel summaryItem = new MsgListModel.ItemModel();
        summaryItem.setUnReadCount(0);
        summaryItem.setMsgTypeId(MsgType.BLKMessageType_System.getId());
        summaryItem.setCloseSwipe(1);
        summaryItem.setCreateTime(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        if (list != null) {
            for (MsgListModel.ItemModel msg : list) {
                // Each System item adds one to the count, whatever its own unread count is.
                if (msg.getMsgTypeId() == MsgType.BLKMessageType_System.getId()) {
                    summaryItem.setUnReadCount(summaryItem.getUnReadCount() + 1);
                } else {
                    newList.add(msg);
                }
            }
        }
        if (summaryItem.getUnReadCount() == 0) {
            summaryItem.setMsgDigest("暂无未读系统消息");
        } else {
            summaryItem.setMsgDigest("您有" + summaryItem.getUnReadCount() + "条未读系统消息，请及时查看");
        }
        // Inserting at index 0 keeps the summary above all other rows, after the System items have
        // been dropped.
        newList.add(0, summaryItem);
        return newList;
    }

    /**
     * Returns the unread-group rows first, then the remote messages, all behind the system
     * summary. For example, remote [r1, r2] and groups [g1, g2] give [g1, g2, r1, r2] before the
     * summary step. When remoteList is null or empty, the groups are dropped and only the summary
     * remains.
     */
    private List<MsgListModel.ItemModel> mergeMsgLists(List<MsgListModel.ItemModel> remoteList, List<MsgListModel.ItemModel> unreadGroupList) {
        List<MsgListModel.ItemModel> allList = new ArrayList<>();
        if (remoteList != null && remoteList.size() > 0) {
            allList.addAll(remoteList);
            // Walking backwards while inserting at 0 keeps the groups in their original order,
            // with g2 inserted first and g1 placed ahead of it.
            for (int i = unreadGroupList.size() - 1; i >= 0; i--) {
                allList.add(0, unreadGroupList.get(i));
            }
        }
        allList = appendSystemMsgSummary(allList);
        return allList;
    }

    /**
     * 合并显示，并展示
     */
    final void showMergedMsgList() {
        // The merge runs in doInBackground, off the main thread. onPostExecute runs on the main
        // thread, which is where the view is touched.
        new AsyncTask<Void, Void, Void>() {
            List<MsgListModel.ItemModel> showList;

            @Override
            protected Void doInBackground(Void... params) {
                showList = mergeMsgLists(remoteMsgList, unreadGroupList);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                homeView.showMsgList(showList);
                // The merged list always holds at least the summary row, because
                // appendSystemMsgSummary adds it unconditionally.
                if (showList != null) {
                    if (showList.size() > 0) {
                        homeView.setViewVisible(BaseView.ViewVisibleType.DataContent);
                    } else {
                        homeView.setViewVisible(BaseView.ViewVisibleType.EmptyView);
                    }
                }
            }
        }.execute();
    }

    /**
     * 获取其他类型的未读消息
     */
    final void buildUnreadGroups(ArrayList<MsgUnreadGroupItem> traceList) {
        // The list is replaced before the empty-input return, so unreadGroupList is non-null after
        // any call; mergeMsgLists relies on this when it reads the list.
        unreadGroupList = new ArrayList<>();
        if (traceList == null || traceList.size() == 0) {
            return;
        }
        for (MsgUnreadGroupItem msg : traceList) {
            MsgListModel.ItemModel listItem = new MsgListModel.ItemModel();
            // The five known types are skipped when their count is zero. Any other type id keeps
            // no digest and is added whatever its count.
            if (msg.getMsgType() == MsgType.BLKMessageType_Schedule.getId()) {
                if (msg.getUnreadCount() == 0) {
                    continue;
                }
                listItem.setMsgDigest("您有" + msg.getUnreadCount() + "条未读日程，请及时查看");
            } else if (msg.getMsgType() == MsgType.BLKMessageType_Notice.getId()) {
                if (msg.getUnreadCount() == 0) {
                    continue;
                }
                listItem.setMsgDigest("您有" + msg.getUnreadCount() + "条未读公告，请及时查看");
            } else if (msg.getMsgType() == MsgType.BLKMessageType_NewPotential.getId()) {
                if (msg.getUnreadCount() == 0) {
                    continue;
                }
                listItem.setMsgDigest("您有" + msg.getUnreadCount() + "条未读新增线索，请及时查看");
            } else if (msg.getMsgType() == MsgType.BLKMessageType_Studio.getId()) {
                if (msg.getUnreadCount() == 0) {
                    continue;
                }
                // The Studio digest is fixed text and does not include the count.
                listItem.setMsgDigest("为您提供最新功能介绍，爱番番使用技巧");
            } else if (msg.getMsgType() == MsgType.BLKMessageType_AnalysisMessage.getId()) {
                if (msg.getUnreadCount() == 0) {
                    continue;
                }
                listItem.setMsgDigest("您有新的工作周报，点击查看");
            }
            listItem.setUnReadCount(msg.getUnreadCount());
            listItem.setCloseSwipe(1);
            listItem.setMsgTypeId(msg.getMsgType());
            listItem.setCreateTime(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
            unreadGroupList.add(listItem);
        }
    }

    private MsgListRVAdapter msgListAdapter;
    /**
     * Calls hideLoadingState before the delete request and showRetryState once the server answers,
     * on both success and failure.
     */
    private MsgListRVAdapter.OnDeleteItemListener deleteItemListener = new MsgListRVAdapter.OnDeleteItemListener() {

        @Override
        public void onDeleteItem(MsgListModel.ItemModel item, final MsgListRVAdapter.OnDeleteSuccessListener successListener) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().hideLoadingState();
            }
            MsgCenterApi.deleteMsg(String.valueOf(item.getMsgId()), new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        if (successListener != null) {
                            successListener.onDeleteSuccess();
                        }
                        if (viewRef != null && viewRef.get() != null) {
                            viewRef.get().showRetryState();
                        }
                        // The adapter's remaining size decides between content and the empty view.
                        // An empty list also posts RestoreHomeLayoutEvent on the EventBus.
                        if (msgListAdapter != null && msgListAdapter.getList().size() > 0) {
                            homeView.setViewVisible(BaseView.ViewVisibleType.DataContent);
                        } else {
                            homeView.setViewVisible(BaseView.ViewVisibleType.EmptyView);
                            EventBus.getDefault().post(new RestoreHomeLayoutEvent());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String errMsg) {
                    try {
                        viewRef.get().showRetryState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * Opens the item through showVisitor, then for ordinary message types clears the local unread
     * count and tells the server the message was read.
     */
    private MsgListRVAdapter.OnMsgItemClickListener msgItemClickListener = new MsgListRVAdapter
            .OnMsgItemClickListener() {
        @Override
        public void onItemClick(MsgListModel.ItemModel item) {
            try {
                if (viewRef != null && viewRef.get() != null) {
                    String extData = "";
                    // extData is forwarded only for unread items or for StuffAuthorization items,
                    // whose extData is passed even after they have been read.
                    if (item.getUnReadCount() > 0) {
                        extData = item.getExtData();
                    } else if (item.getMsgTypeId() == MsgType.BLKMessageType_StuffAuthorization.getId()) {
                        extData = item.getExtData();
                    }
                    viewRef.get().showVisitor(item.getRelaId(), item.getRelType(), item.getMsgTypeId(), item.wxVisitor, extData);
                    if (item.getMsgTypeId() == MsgType.BLKMessageType_System.getId() ||
                            item.getMsgTypeId() == MsgType.BLKMessageType_Schedule.getId() ||
                            item.getMsgTypeId() == MsgType.BLKMessageType_Notice.getId() ||
                            item.getMsgTypeId() == MsgType.BLKMessageType_NewPotential.getId() ||
                            item.getMsgTypeId() == MsgType.BLKMessageType_AnalysisMessage.getId() ||
                            item.getMsgTypeId() == MsgType.BLKMessageType_Studio.getId()) {
                        //在首页点击不更新未读数
                    } else {
                        // The count is zeroed locally, and the adapter redrawn, without waiting
                        // for the server's answer.
                        if (item.getUnReadCount() > 0) {
                            item.setUnReadCount(0);
                            if (msgListAdapter != null) {
                                msgListAdapter.notifyDataSetChanged();
                            }
                        }
                        // The mark-read request is sent even when the unread count was already
                        // zero.
                        markMsgRead(item.getMsgId());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /** The home screen calls this when a message was deleted: its row leaves the list. */
    @Override
    public void markMsgRead(MsgListModel.ItemModel item) {
        if (msgListAdapter != null) {
            msgListAdapter.getList().remove(item);
            msgListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fire-and-forget: both the success and failure results of the request are ignored.
     */
    public void markMsgRead(Long msgId) {
        MsgCenterApi.markMsgRead(String.valueOf(msgId), new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

    @Override
    public void start() {

    }

    /**
     * Shows cached indicators at once, then requests fresh ones. On success it displays and caches
     * them; on failure it falls back to the cache. When hasDefaultView is true, a refresh success
     * or failure message is shown.
     */
    @Override
    public void loadHomeData(final Context context, String orderType, boolean isRefreshLoad, final boolean hasDefaultView) {
        //加载缓存 开始
        if (isRefreshLoad) {
            homeView.showEmptyState();
        }
        // The cache key is per order type and per account. For example, orderType "1" and login id
        // "42" give "KEY_HOME_INDICATORS_CACHE_1_42".
        final String spKey = "KEY_HOME_INDICATORS_CACHE_" + orderType + "_" + AccountUtils.getLoginId();
        // isInit is cleared right away, so initialApi stays true only inside the callbacks of the
        // first call. Only that request is timed by the APM manager.
        final boolean initialApi = isInit;
        if (initialApi) {
            //标记开始请求
            apmManager.startTiming("bizcrm/data/queryDashboardData");
            isInit = false;
        }
        // The cache is read before the request is sent, so stored rows can appear while the
        // network call is still pending.
        loadCachedIndicators(spKey,hasDefaultView);
        //加载缓存 结束
        HomeApi.queryDashboardData(orderType, new BaseRequester.RequestCallback() {
            @SuppressWarnings({"unchecked"})
            @Override
            public void onSuccess(Object data) {
                try {
                if (hasDefaultView) {
                    homeView.showLoginState(true, "刷新成功");
                }
                    UniApiResultGateway gateway = (UniApiResultGateway) data;
                    if(gateway!=null) {
                        viewRef.get().showSecondaryIndicators(groupIndicatorBeans((List<HomeIndicatorBean2>) gateway.getData()));
                        homeView.showLoadingState();
                        // The cache stores the already-grouped rows, the same List<List> shape
                        // that loadCachedIndicators and onFailed parse back.
                        String cache = JSON.toJSONString(groupIndicatorBeans((List<HomeIndicatorBean2>) gateway.getData()));
                        PreferencesUtil.putString(spKey, cache);
                        // The first-request time comes from the gateway's own start time, not from
                        // the local clock.
                        if (initialApi) {
                            apmManager.recordFirstTime("bizcrm/data/queryDashboardData", gateway.getStartTime());
                        }
                    }
                    if (initialApi) {
                        apmManager.finishTiming(context, "bizcrm/data/queryDashboardData");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                try {
                    if (hasDefaultView) {
                        homeView.showLoginState(false, "刷新失败，请您稍后重试");
                    }
                    //加载缓存信息
                    try {
                        // If the cache parse yields null, the error branch runs; a parse exception
                        // is caught here instead, and neither indicators nor error state are
                        // shown.
                        List<List<HomeIndicatorBean2>> cacheModels = JSON.parseObject(PreferencesUtil.getString(spKey, ""), new
                                TypeToken<ArrayList<ArrayList<HomeIndicatorBean2>>>() {
                                }.getType());
                        if (cacheModels != null) {
                            homeView.showSecondaryIndicators(cacheModels);
                            homeView.showLoadingState();
                        } else {
                            // With no cache available, the view receives null indicators.
                            viewRef.get().showSecondaryIndicators(null);
                            homeView.showErrorState();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //加载缓存结束

                    if (initialApi) {
                        // On the first call, the failure is reported to the APM manager instead of
                        // finishTiming.
                        apmManager.onFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 读取缓存的指标信息
     */
    private void loadCachedIndicators(String spKey, boolean hasDefaultView) {
        //加载缓存 开始
        try {
            List<List<HomeIndicatorBean2>> cacheModels = JSON.parseObject(PreferencesUtil.getString(spKey, ""), new
                    TypeToken<ArrayList<ArrayList<HomeIndicatorBean2>>>() {
                    }.getType());
            if (cacheModels != null) {
                // With a default view, cached rows are not shown here, but showLoadingState still
                // runs whenever a cache exists.
                if(!hasDefaultView) {
                    homeView.showSecondaryIndicators(cacheModels);
                }
                homeView.showLoadingState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkQRCodeLoginStatus(final Context context, final String qrCode, final HomeApi.IQRCodeLoginStatusCallback callback) {
        // Calls hideLoadingState before the check and showRetryState after it, on every path,
        // including the offline early return.
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().hideLoadingState();
        }
        //如果网络不可用，回调网络不可用的提示
        if (!NetworkUtil.isConnected()) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().showRetryState();
            }
            if (callback != null) {
                callback.onQrCodeFailure("当前网络不可用，请连接网络重新扫码");
            }
            return;
        }
        // Reports the scanned code to the server as TO_BE_CONFIRMED; the server's data is then
        // read as the login id.
        HomeApi.updateQrCodeStatus(context, qrCode, QrCodeStatusEnum.TO_BE_CONFIRMED.getText(), new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().showRetryState();
                }
                UniApiResultGateway gateway = (UniApiResultGateway) data;
                // Only a gateway marked successful reaches the callback, with its data cast to a
                // String login id.
                if (gateway != null && gateway.isSuccess()) {
                    String loginId = (String) gateway.getData();
                    if (callback != null) {
                        callback.onQrCodeSuccess(loginId);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().showRetryState();
                }
                if (callback != null) {
                    callback.onQrCodeFailure("扫码登录服务遇到问题，请重试");
                }
            }
        });
    }

    /**
     * 一行3个
     */
    List<List<HomeIndicatorBean.Indicator>> groupIndicators(HomeIndicatorBean model) {
        // Splits the indicators into rows of at most three and returns null, not an empty list,
        // for a null model or null indicator list. For example, seven indicators give rows of 3, 3
        // and 1.
        List<List<HomeIndicatorBean.Indicator>> allList = null;
        if (model != null && model.getIndicators() != null) {
            allList = new ArrayList<>();
            List<HomeIndicatorBean.Indicator> subList = new ArrayList<>();
            for (int i = 0; i < model.getIndicators().size(); i++) {
                HomeIndicatorBean.Indicator item = model.getIndicators().get(i);
                //PV埋点
                trackIndicatorPv(item);
                // Tracking runs before the null check, so a null entry reaches trackIndicatorPv,
                // where any exception is caught.
                if (item == null) {
                    continue;
                }
                subList.add(item);
                if (subList.size() == 3) {
                    allList.add(subList);
                    subList = new ArrayList<>();
                }
            }
            // The last partial row is kept, so a count that is not a multiple of three still shows
            // every item.
            if (subList.size() > 0) {
                allList.add(subList);
            }
        }
        return allList;
    }

    /**
     * Same three-per-row grouping as groupIndicators, but a null or empty input returns null.
     * Every non-null bean is tracked once for each call.
     */
    public List<List<HomeIndicatorBean2>> groupIndicatorBeans(List<HomeIndicatorBean2> beans) {
        List<List<HomeIndicatorBean2>> allList = null;
        if (beans != null && beans.size() > 0) {
            try {
                allList = new ArrayList<>();

                List<HomeIndicatorBean2> subList = new ArrayList<>();
                for (int i = 0; i < beans.size(); i++) {
                    HomeIndicatorBean2 item = beans.get(i);
                    trackIndicatorBeanPv(item);
                    if (item == null) {
                        continue;
                    }
                    subList.add(item);
                    if (subList.size() == 3) {
                        allList.add(subList);
                        subList = new ArrayList<>();
                    }
                }
                if (subList.size() > 0) {
                    allList.add(subList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return allList;
    }

    /**
     * Sends an "app_pv" event whose location_module is the name that AppIndicatorEnums gives for
     * the indicator's type. Nothing is sent when that name is empty, and any exception is
     * swallowed so grouping continues.
     */
    private void trackIndicatorPv(HomeIndicatorBean.Indicator indicator) {
        JSONObject properties = new JSONObject();
        try {
            String moduleName = AppIndicatorEnums.getByType(indicator.getType()).getName();
            if (JudgmentUtil.isNotEmpty(moduleName)) {
                properties.put("location_module", moduleName);
                SensorsDataAPI.sharedInstance().track("app_pv", properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same page-view event, but the module name is the bean's own text.
     */
    private void trackIndicatorBeanPv(HomeIndicatorBean2 indicator) {
        JSONObject properties = new JSONObject();
        try {
            String moduleName = indicator.getText();
            if (JudgmentUtil.isNotEmpty(moduleName)) {
                properties.put("location_module", moduleName);
                SensorsDataAPI.sharedInstance().track("app_pv", properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the owner of the presenter receive the pending count and the customer numbers alongside
     * the view updates.
     */
    public interface SuccessLoadCallback {

        void onCountLoaded(int count);

        void onCustNumLoaded(CustNumBean custNumBean);
    }

    public interface OnHomeApiFinishListener {
        void onFinish();
    }

    static final class CustNumCallback extends BaseRequester.RequestCallback {
        HomePresenterImpl presenter;

        @Override
        public void onSuccess(Object data) {
            try {
                UniApiResultGateway gateway = (UniApiResultGateway) data;
                if (presenter.successLoadCallback != null && gateway != null && gateway.isSuccess()) {
                    presenter.successLoadCallback.onCustNumLoaded((CustNumBean) gateway.getData());
                    // Each count is shown only when it is non-null, so a missing field leaves the
                    // view's current value in place.
                    if (gateway.getData() != null) {
                        if (((CustNumBean) gateway.getData()).getAddPot() != null)
                            presenter.homeView.showUnreadCount(((CustNumBean) gateway.getData()).getAddPot());
                        if (((CustNumBean) gateway.getData()).getAddCust() != null)
                            presenter.homeView.showTodoCount(((CustNumBean) gateway.getData()).getAddCust());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String errMsg) {

        }
    }

    /**
     * Reads the gateway data as an Integer and passes it to both successLoadCallback and the view.
     * Nothing happens unless the gateway reports success and successLoadCallback is set.
     */
    static final class PendingCountCallback extends BaseRequester.RequestCallback {
        HomePresenterImpl presenter;

        @Override
        public void onSuccess(Object data) {
            try {
                UniApiResultGateway gateway = (UniApiResultGateway) data;
                if (presenter.successLoadCallback != null && gateway != null && gateway.isSuccess()) {
                    presenter.successLoadCallback.onCountLoaded((Integer) gateway.getData());
                    presenter.homeView.showPendingCount((Integer) gateway.getData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String errMsg) {

        }
    }

    /**
     * Handles the message list response. refresh controls the refresh message, and finishListener
     * is notified before the data is parsed, on both success and failure.
     */
    static final class MsgListCallback extends BaseRequester.RequestCallback {
        HomePresenterImpl presenter;
        boolean refresh;
        HomePresenterImpl.OnHomeApiFinishListener finishListener;

        @Override
        public void onSuccess(Object data) {
            if (refresh) {
                presenter.homeView.showLoginState(true, "刷新成功");
            }
            if (finishListener != null) {
                finishListener.onFinish();
            }
            try {
                final MsgListResult result = (MsgListResult) data;
                if (result != null && result.isSuccess()) {
                    // The success flag is set at once, but remoteMsgList is filled only in
                    // onPostExecute. Until then, UnreadGroupCallback sees a null list, unless one
                    // was kept from a previous load.
                    presenter.msgListSuccess = true;
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            // HomeMsgListHelper.process works on the result in the background
                            // before the data is stored on the presenter.
                            HomeMsgListHelper.process(result);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            if (result.getData() != null) {
                                presenter.remoteMsgList = result.getDataList();
                            }
                            // The merge runs here only if the unread groups have already arrived;
                            // otherwise UnreadGroupCallback performs it.
                            if (presenter.unreadLoaded) {
                                if (presenter.unreadGroupList != null) {
                                    presenter.showMergedMsgList();
                                }
                            }
                        }
                    }.execute();
                } else {
                    // A result that is null or not successful shows the empty view; the same
                    // happens when an exception is thrown while reading the result.
                    presenter.homeView.setViewVisible(BaseView.ViewVisibleType.EmptyView);
                }
            } catch (Exception e) {
                e.printStackTrace();
                presenter.homeView.setViewVisible(BaseView.ViewVisibleType.EmptyView);
            }

        }

        @Override
        public void onFailed(String errMsg) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
            if (refresh) {
                presenter.homeView.showLoginState(false, "刷新失败，请您稍后重试");
            }
            // Clearing the flag stops UnreadGroupCallback from merging, and the view gets a null
            // list.
            presenter.msgListSuccess = false;
            presenter.homeView.showMsgList(null);
            presenter.homeView.setViewVisible(BaseView.ViewVisibleType.EmptyView);
        }
    }

    /**
     * Builds the unread-group rows and merges them when the message list has already been stored.
     * Success and failure both show "刷新成功" and mark the groups as loaded.
     */
    static final class UnreadGroupCallback extends BaseRequester.RequestCallback {
        HomePresenterImpl presenter;

        @Override
        public void onSuccess(Object data) {
            presenter.homeView.showLoginState(true, "刷新成功");
            presenter.unreadLoaded = true;
            UniApiResultGateway gateway = (UniApiResultGateway) data;
            // Null data or an empty list both build an empty group list, the same as the failure
            // path.
            if (gateway == null || gateway.getData() == null
                    || ((ArrayList<MsgUnreadGroupItem>) gateway.getData()).size() == 0) {
                presenter.buildUnreadGroups(null);
            } else {
                presenter.buildUnreadGroups((ArrayList<MsgUnreadGroupItem>) gateway
                        .getData());
            }
            // The merge is performed here only when MsgListCallback has succeeded and has already
            // stored its list.
            if (presenter.msgListSuccess) {
                if (presenter.remoteMsgList != null) {
                    presenter.showMergedMsgList();
                }
            }
        }

        @Override
        public void onFailed(String errMsg) {
            // A failed unread request is treated as having no unread groups, so the message list
            // can still be shown.
            presenter.homeView.showLoginState(true, "刷新成功");
            presenter.unreadLoaded = true;
            presenter.buildUnreadGroups(null);
            if (presenter.msgListSuccess) {
                if (presenter.remoteMsgList != null) {
                    presenter.showMergedMsgList();
                }
            }
        }
    }

    /**
     * Used where the result of a request is not needed; both outcomes do nothing.
     */
    static final class IgnoredResultCallback extends BaseRequester.RequestCallback {
        @Override
        public void onSuccess(Object data) {

        }

        @Override
        public void onFailed(String errMsg) {

        }
    }

    /**
     * Groups the HomeIndicatorBean into rows of three for showIndicators. On failure, the view
     * gets null indicators and its error state.
     */
    static final class IndicatorCallback extends BaseRequester.RequestCallback {
        HomePresenterImpl presenter;

        @Override
        public void onSuccess(Object data) {
            try {
                UniApiResultGateway gateway = (UniApiResultGateway) data;
                if (gateway != null) {
                    presenter.viewRef.get().showIndicators(presenter.groupIndicators((HomeIndicatorBean) gateway.getData()));
                } 
                // showLoadingState runs even when the gateway is null, as long as no exception was
                // thrown before it.
                presenter.homeView.showLoadingState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String errMsg) {
            try {
                // A cleared view reference throws here, and the catch stops showErrorState from
                // running.
                presenter.viewRef.get().showIndicators(null);
                presenter.homeView.showErrorState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
