package com.baidu.newbridge.mine.msgcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;
import com.baidu.newbridge.mine.msgcenter.MsgCenterContract.MsgListPresenter;
import com.baidu.newbridge.mine.msgcenter.MsgCenterContract.MsgListView;
import com.baidu.newbridge.mine.msgcenter.adapter.MsgListAdapter;
import com.baidu.newbridge.mine.msgcenter.model.MsgList2Result;
import com.baidu.newbridge.mine.msgcenter.model.MsgListModel;
import com.baidu.newbridge.mine.msgcenter.model.MsgListResult;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;
import com.baidu.newbridge.mine.msgcenter.model.MsgUnreadGroupItem;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.view.pageloader.BridgePageDataLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MsgListPresenterImpl implements MsgListPresenter {

    private int msgType;
    private WeakReference<MsgListView> viewRef;
    private MsgListAdapter adapter;
    private String lastDataTimeByType = "";
    private String lastDataTime = "";
    private int loadMode;

    public static String scheduleTypeId = MsgType.BLKMessageType_Schedule.getId() + "";//日程id

    public static String noticeTypeId = MsgType.BLKMessageType_Notice.getId() + "";//公告

    public static String analysisTypeId = MsgType.BLKMessageType_AnalysisMessage.getId() + "";

    public static String systemTypeId = MsgType.BLKMessageType_System.getId() + "";//系统消息

    public static String visitTypeId = MsgType.BLKMessageType_Visit.getId() + "";//探访
    public static String rebateBillTypeId = MsgType.BLKMessageType_RebateBill.getId() + "";//返点账单
    public static String potentialMiningTypeId = MsgType.BLKMessageType_PotentialMining.getId() + "";//线索推荐
    public static String newPotentialTypeId = MsgType.BLKMessageType_NewPotential.getId() + "";//新增线索
    public static String followRemindTypeId = MsgType.BLKMessageType_FollowRemind.getId() + "";//跟进提醒
    public static String centerNumberTypeId = MsgType.BLKMessageType_CenteNumber.getId() + "";//中心号
    public static String stuffAuthorizationTypeId = MsgType.BLKMessageType_StuffAuthorization.getId() + "";//资料授权
    public static String studioTypeId = MsgType.BLKMessageType_Studio.getId() + "";//精选学院
    public static String newAppointmentTypeId = MsgType.BLKMessageType_NewAppointment.getId() + "";//预约
    /**
     * Same id as newAppointmentTypeId.
     */
    public static String newAppointmentTypeIdAlt = MsgType.BLKMessageType_NewAppointment.getId() + "";

    /**
     * Types whose unread counts are fetched as header groups in the combined view.
     */
    public static String allMsgTypeIds =
            scheduleTypeId + "," + noticeTypeId + "," + systemTypeId + "," + newPotentialTypeId + "," + followRemindTypeId + "," + analysisTypeId + "," + studioTypeId + "," + newAppointmentTypeIdAlt;
    /**
     * Types loaded as the paged list in the combined view, below the group rows.
     */
    public static String extraTypeIds = potentialMiningTypeId + "," + visitTypeId + "," + rebateBillTypeId + "," + centerNumberTypeId + "," + stuffAuthorizationTypeId;
    public static String allTypeIds = extraTypeIds + "," + scheduleTypeId + "," + noticeTypeId + "," + visitTypeId + "," + systemTypeId + "," + newPotentialTypeId + "," + followRemindTypeId + "," + analysisTypeId + "," + studioTypeId;
    public static String allTypeIdsWithAppointment = extraTypeIds + "," + scheduleTypeId + "," + noticeTypeId + "," + visitTypeId + "," + systemTypeId + "," + newPotentialTypeId + "," + followRemindTypeId + "," + analysisTypeId + "," + studioTypeId + "," + newAppointmentTypeId;
    public static String filterTypeIds = "1,2,3,11,16,17,21,25,26,27,28";
    public static String filterTypeIdsAlt = "1,2,3,11,13,14,16,17,21,25,26,27";

    private MsgListAdapter.OnDeleteItemListener deleteItemListener = new MsgListAdapter.OnDeleteItemListener() {
        @Override
        public void onDeleteItem(MsgListModel.ItemModel model, final MsgListAdapter.OnDeleteSuccessListener successListener) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().showEmptyView();
            }
            MsgCenterApi.deleteMsg(String.valueOf(model.getMsgId()), new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        if (successListener != null) {
                            successListener.onDeleteSuccess();
                        }
                        viewRef.get().showErrorView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String error) {
                    try {
                        viewRef.get().showErrorView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    };


    private MsgListDataLoader dataLoader;

    public MsgListPresenterImpl(WeakReference<MsgListView> viewRef, int msgType, int loadMode) {
        this.viewRef = viewRef;
        this.msgType = msgType;
        this.loadMode = loadMode;
    }

    private MsgListAdapter.OnMsgItemClickListener itemClickListener = new MsgListAdapter.OnMsgItemClickListener() {
        @Override
        public void onItemClick(MsgListModel.ItemModel model) {
            try {
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                viewRef.get().showMsgDetail(model.getRelaId(), model.getRelType(), model.getMsgTypeId(), model.getExtData());
                if (msgType == -1 && (model.getMsgTypeId() == MsgType.BLKMessageType_Schedule.getId()
                        || model.getMsgTypeId() == MsgType.BLKMessageType_Notice.getId()
                        || model.getMsgTypeId() == MsgType.BLKMessageType_System.getId()
                        || model.getMsgTypeId() == MsgType.BLKMessageType_NewPotential.getId()
                        || model.getMsgTypeId() == MsgType.BLKMessageType_FollowRemind.getId()
                        || model.getMsgTypeId() == MsgType.BLKMessageType_AnalysisMessage.getId())
                        || model.getMsgTypeId() == MsgType.BLKMessageType_Studio.getId()) {
                    return;
                }
                // Lowers the local unread count by one, never below zero, and redraws before the
                // server is told. The server call's result is ignored, so the local count stays
                // lowered even if marking fails.
                int msgCount = model.getUnReadCount();
                if (msgCount > 0) {
                    msgCount--;
                    model.setUnReadCount(msgCount);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Messages without an id, such as the group header rows, are not marked as read on
                // the server.
                if (model.getMsgId() != null) {
                    markAsRead(model.getMsgId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Needs the view still alive, because the referent is dereferenced without a null check.
     */
    @Override
    public void start() {
        dataLoader = new MsgListDataLoader(viewRef.get().getContext2());
        dataLoader.setupViews(viewRef.get().getRootView());
        loadData();
    }

    public void loadData() {
        if (dataLoader != null) {
            dataLoader.loadTask();
        }
    }

    @Override
    public boolean hasData() {
        return adapter != null && adapter.getCount() >= 0;
    }

    //从列表中移除消息
    @Override
    public void onItemClick2(MsgListModel.ItemModel model) {
        if (adapter != null) {
            adapter.getList().remove(model);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fire-and-forget: both callbacks are empty, so a failed mark-read is neither retried nor
     * shown.
     */
    public void markAsRead(Long msgId) {
        MsgCenterApi.markMsgRead(String.valueOf(msgId), new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    //消息列表刷新
    @Override
    public void loadMsgList() {
        // Refreshes only when the list already has rows; an empty or not-yet-created list is left
        // as it is.
        if (adapter != null && adapter.getCount() > 0) {
            dataLoader.refresh();
        }
    }

    private boolean unreadRequestDone;
    private boolean listRequestDone;
    private MsgListResult listResult;
    private ArrayList<MsgListModel.ItemModel> itemModels;
    private boolean trackReported;

    private void loadUnreadGroups(final PageDataLoader.OnReturnResultListener resultListener) {
        // Marks the group request pending and drops old group rows; the merge cannot complete
        // until this callback sets the flag again.
        unreadRequestDone = false;
        itemModels = null;
        MsgCenterApi.queryUnreadCountByGroup(allMsgTypeIds, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                unreadRequestDone = true;
                UniApiResultGateway result = (UniApiResultGateway) response;
                if (result == null || result.getData() == null || ((ArrayList<MsgUnreadGroupItem>) result.getData()).size() == 0) {
                    buildUnreadItems(null);
                    notifyResult(resultListener);
                    return;
                }
                buildUnreadItems((ArrayList<MsgUnreadGroupItem>) result.getData());
                notifyResult(resultListener);
            }

            @Override
            public void onFailed(String error) {
                unreadRequestDone = true;
                buildUnreadItems(null);
                notifyResult(resultListener);
            }
        });
    }

    /**
     * Turns unread-count groups into header rows, one per returned group, in server order. A null
     * or empty response gives seven placeholder rows with zero unread in a fixed order. A group of
     * any other type is still added, but with no digest.
     */
    private void buildUnreadItems(ArrayList<MsgUnreadGroupItem> items) {
        itemModels = new ArrayList<>();
        if (items == null || items.size() == 0) {
            addPlaceholderItem(itemModels, MsgType.BLKMessageType_Schedule.getId(), "暂无未读日程");
            addPlaceholderItem(itemModels, MsgType.BLKMessageType_Notice.getId(), "暂无未读公告");
            addPlaceholderItem(itemModels, MsgType.BLKMessageType_System.getId(), "暂无未读系统消息");
            addPlaceholderItem(itemModels, MsgType.BLKMessageType_NewPotential.getId(), "暂无未读新增线索");
            addPlaceholderItem(itemModels, MsgType.BLKMessageType_FollowRemind.getId(), "暂无未读跟进提醒");
            addPlaceholderItem(itemModels, MsgType.BLKMessageType_AnalysisMessage.getId(), "您的业务工作周报，点击查看");
            addPlaceholderItem(itemModels, MsgType.BLKMessageType_Studio.getId(), "暂无未读精选学院消息");
            return;
        }
        for (MsgUnreadGroupItem item : items) {
            MsgListModel.ItemModel itemModel = new MsgListModel.ItemModel();
            if (item.getMsgType() == MsgType.BLKMessageType_Schedule.getId()) {
                if (item.getUnreadCount() == 0) {
                    itemModel.setMsgDigest("暂无未读日程");
                } else {
                    itemModel.setMsgDigest("您有" + item.getUnreadCount() + "条未读日程，请及时查看");
                }
            } else if (item.getMsgType() == MsgType.BLKMessageType_Notice.getId()) {
                if (item.getUnreadCount() == 0) {
                    itemModel.setMsgDigest("暂无未读公告");
                } else {
                    itemModel.setMsgDigest("您有" + item.getUnreadCount() + "条未读公告，请及时查看");
                }
            } else if (item.getMsgType() == MsgType.BLKMessageType_System.getId()) {
                if (item.getUnreadCount() == 0) {
                    itemModel.setMsgDigest("暂无未读系统消息");
                } else {
                    itemModel.setMsgDigest("您有" + item.getUnreadCount() + "条未读系统消息，请及时查看");
                }
            } else if (item.getMsgType() == MsgType.BLKMessageType_NewPotential.getId()) {
                if (item.getUnreadCount() == 0) {
                    itemModel.setMsgDigest("暂无未读新增线索");
                } else {
                    itemModel.setMsgDigest("您有" + item.getUnreadCount() + "条未读新增线索，请及时查看");
                }
            } else if (item.getMsgType() == MsgType.BLKMessageType_FollowRemind.getId()) {
                if (item.getUnreadCount() == 0) {
                    itemModel.setMsgDigest("暂无未读跟进提醒");
                } else {
                    itemModel.setMsgDigest("您有" + item.getUnreadCount() + "条未读跟进提醒，请及时查看");
                }
            } else if (item.getMsgType() == MsgType.BLKMessageType_Studio.getId()) {
                // The studio digest is fixed text whatever the unread count.
                itemModel.setMsgDigest("为您提供最新功能介绍，爱番番使用技巧");
            } else if (item.getMsgType() == MsgType.BLKMessageType_AnalysisMessage.getId()) {
                if (item.getUnreadCount() == 0) {
                    itemModel.setMsgDigest("您的业务工作周报，点击查看");
                } else {
                    itemModel.setMsgDigest("您有新的工作周报，点击查看");
                }
            }
            itemModel.setUnReadCount(item.getUnreadCount());
            itemModel.setCloseSwipe(1);
            itemModel.setMsgTypeId(item.getMsgType());
            itemModels.add(itemModel);
        }
    }

    /**
     * Placeholder rows always have zero unread and the same swipe flag as the built rows.
     */
    private void addPlaceholderItem(ArrayList<MsgListModel.ItemModel> list, int msgTypeId, String msgDigest) {
        MsgListModel.ItemModel itemModel = new MsgListModel.ItemModel();
        itemModel.setMsgDigest(msgDigest);
        itemModel.setUnReadCount(0);
        itemModel.setCloseSwipe(1);
        itemModel.setMsgTypeId(msgTypeId);
        list.add(itemModel);
    }

    /**
     * Dispatches by mode. A msgType of -1 is the combined view: it loads the extra types as the
     * list and, on the first page only, also the unread-count groups. Otherwise loadMode -1 pages
     * through one type and loadMode 1 pages through one type's unread messages. Any other loadMode
     * sends no request, so the listener is never called.
     */
    private void loadPage(final int pageNum, final int firstPageNum, PageDataLoader.OnReturnResultListener resultListener) {
        if (msgType == -1) {
            // Clears the previous merge state before both first-page requests start, so stale
            // group rows or list data are never combined with the new ones.
            if (pageNum == firstPageNum) {
                listResult = null;
                itemModels = null;
                loadUnreadGroups(resultListener);
            }
            loadAllTypesPage(extraTypeIds, pageNum, firstPageNum, resultListener);
        } else if (loadMode == -1) {
            loadTypedPage(String.valueOf(msgType), pageNum, firstPageNum, resultListener);
        } else if (loadMode == 1) {
            loadPageByType(String.valueOf(msgType), pageNum, resultListener);
        }
    }

    private void loadTypedPage(final String typeIds, final int pageNum, final int firstPageNum, final PageDataLoader.OnReturnResultListener resultListener) {
        final long start = System.currentTimeMillis();
        // The first page sends an empty cursor; later pages send the last data time from the
        // previous response. The page size is fixed at 20.
        MsgCenterApi.queryMsgList(typeIds, pageNum, 20, pageNum == firstPageNum ? "" : lastDataTime, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                // Load time is tracked once per presenter; the flag is never reset, so refreshes
                // and later pages are not timed.
                if (!trackReported) {
                    reportLoadTime(start);
                }
                MsgListResult result = (MsgListResult) response;
                if (result != null && result.isSuccess()) {
                    lastDataTime = result.getData().getLastDataTime();
                    if (resultListener != null) {
                        resultListener.onReturnResult(result);
                    }
                } else {
                    if (resultListener != null) {
                        resultListener.onReturnResult(null);
                    }
                }

            }

            @Override
            public void onFailed(String error) {
                if (resultListener != null) {
                    resultListener.onReturnResult(null);
                }
                if (dataLoader != null && !TextUtils.isEmpty(error)) {
                    dataLoader.setErrorViewText(error);
                }
            }
        });
    }

    private void loadPageByType(final String typeIds, final int pageNum, final PageDataLoader.OnReturnResultListener resultListener) {
        String lastDataTimeByType = "";
        // Pages 0 and 1 both count as the first page and send an empty cursor; later pages reuse
        // the last data time from the previous response.
        if (pageNum != 1 && pageNum != 0) {
            lastDataTimeByType = this.lastDataTimeByType;
        }
        MsgCenterApi.queryUnreadMsgPage(typeIds, pageNum, 20, lastDataTimeByType, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                MsgList2Result result = (MsgList2Result) response;
                if (result != null && result.isSuccess()) {
                    // Stored in the field, not the local cursor above, so the next page request
                    // can read it.
                    MsgListPresenterImpl.this.lastDataTimeByType = result.getData().getLastDataTime();
                    if (resultListener != null) {
                        resultListener.onReturnResult(result);
                    }
                } else {
                    if (resultListener != null) {
                        resultListener.onReturnResult(null);
                    }
                }

            }

            @Override
            public void onFailed(String error) {
                if (resultListener != null) {
                    resultListener.onReturnResult(null);
                }
                if (dataLoader != null && !TextUtils.isEmpty(error)) {
                    dataLoader.setErrorViewText(error);
                }
            }
        });
    }

    private void loadAllTypesPage(String typeIds, final int pageNum, final int firstPageNum, final PageDataLoader.OnReturnResultListener resultListener) {
        final long start = System.currentTimeMillis();
        // Marks the list request pending so mergeResults holds back until this callback runs.
        listRequestDone = false;
        listResult = null;
        MsgCenterApi.queryMsgList(typeIds, pageNum, 20, pageNum == firstPageNum ? "" : lastDataTime, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                if (!trackReported) {
                    reportLoadTime(start);
                }
                listRequestDone = true;
                MsgListResult result = (MsgListResult) response;
                if (result != null && result.isSuccess()) {
                    lastDataTime = result.getData().getLastDataTime();
                    listResult = result;
                    // Only the first page waits for the unread groups; later pages skip the merge
                    // and go straight to the listener.
                    if (pageNum == firstPageNum) {
                        notifyResult(resultListener);
                    } else {
                        if (resultListener != null) {
                            resultListener.onReturnResult(listResult);
                        }
                    }
                } else {
                    if (pageNum == firstPageNum) {
                        notifyResult(resultListener);
                    } else {
                        if (resultListener != null) {
                            resultListener.onReturnResult(null);
                        }
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                listRequestDone = true;
                // Error text is set only for later pages; a failed first page still returns the
                // group rows through the merge.
                if (pageNum == firstPageNum) {
                    notifyResult(resultListener);
                } else {
                    if (resultListener != null) {
                        resultListener.onReturnResult(null);
                    }
                    if (dataLoader != null && !TextUtils.isEmpty(error)) {
                        dataLoader.setErrorViewText(error);
                    }
                }
            }
        });
    }

    /**
     * Called by both first-page callbacks; only the second to finish gets a non-null merge and
     * reports to the listener, so the page is returned once.
     */
    private void notifyResult(final PageDataLoader.OnReturnResultListener resultListener) {
        MsgListResult result = mergeResults(listResult, itemModels);
        if (result != null) {
            resultListener.onReturnResult(result);
        }
    }

    // Only returns a result once both the unread-group request and the list request have finished
    private MsgListResult mergeResults(MsgListResult listResult, ArrayList<MsgListModel.ItemModel> itemModels) {
        if (unreadRequestDone && listRequestDone) {
            if (listResult == null) {
                MsgListModel model = new MsgListModel();
                model.setCurPage(1);
                model.setHasNextPage(false);
                listResult = new MsgListResult();
                listResult.setData(model);
            }
            List<MsgListModel.ItemModel> dataList = listResult.getDataList();
            if (dataList == null) {
                dataList = new ArrayList<>();
                listResult.getData().setDataList(dataList);
                // Group rows always go in front of any list items, whichever branch builds the
                // list.
                dataList.addAll(0, itemModels);
            } else {
                if (dataList.size() == 0) {
                    dataList.addAll(itemModels);
                } else {
                    dataList.addAll(0, itemModels);
                }
            }
            return listResult;
        } else {
            return null;
        }
    }

    /**
     * Reports the elapsed time in milliseconds as a string, for example a start of 1000 and a
     * current time of 1350 gives "350". Types other than schedule, notice and system are reported
     * under the "All" key, including the combined view (-1).
     */
    private void reportLoadTime(long start) {
        trackReported = true;
        String duration = String.valueOf(System.currentTimeMillis() - start);
        if (msgType == MsgType.BLKMessageType_Schedule.getId()) {
            TrackUtil.trackDuration("native_custom_MsgType_Schedule", "affandroidload", duration);
        } else if (msgType == MsgType.BLKMessageType_Notice.getId()) {
            TrackUtil.trackDuration("native_custom_MsgType_Notice", "affandroidload", duration);
        } else if (msgType == MsgType.BLKMessageType_System.getId()) {
            TrackUtil.trackDuration("native_custom_MsgType_System", "affandroidload", duration);
        } else {
            TrackUtil.trackDuration("native_custom_MsgType_All", "affandroidload", duration);
        }
    }

    class MsgListDataLoader extends BridgePageDataLoader<MsgListModel.ItemModel> {

        public MsgListDataLoader(Context context) {
            super(context);
        }

        @Override
        protected boolean getSearchTypeView() {
            return false;
        }

        @Override
        protected void loadDataForResult(final int pageNum, OnReturnResultListener resultListener) {
            loadPage(pageNum, getFirstPageNum(), resultListener);
        }

        @Override
        protected void onLoadingError(PageData<MsgListModel.ItemModel> data) {
            super.onLoadingError(data);
        }

        @Override
        protected ArrayAdapter<MsgListModel.ItemModel> createListAdapter(Context context, PageData<MsgListModel.ItemModel> pageData) {
            adapter = new MsgListAdapter(context, pageData.getDataList(), msgType);
            adapter.setDeleteItemListener(deleteItemListener);
            adapter.setMsgItemClickListener(itemClickListener);
            return adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            super.onItemClick(parent, v, position, id);
        }
    }
}
