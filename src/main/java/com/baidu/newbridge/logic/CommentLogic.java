/*
 * Singleton that fetches paged guestbook messages (留言) from the server, keeps the loaded pages in
 * one in-memory list, and broadcasts that list to subscribers as an ItemListEvent through
 * EventBus. Refreshes of the dispose -1 list are also written to the local message database, which
 * syncLoadLocalData reads back by dispose type. The reply, delete and notify paths edit the same
 * list and database, and the reply and delete paths ask the server for the message count again,
 * which is pushed to UIEvent and saved in preferences. Permission checks combine the login
 * authority flags with mySiteIds.
 */
package com.baidu.newbridge.logic;

import android.text.TextUtils;

import com.baidu.newbridge.client.bean.BaseListItemBean;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.client.event.MsgEvent;
import com.baidu.newbridge.db.MsgDBUtil;
import com.baidu.newbridge.entity.ItemList;
import com.baidu.newbridge.entity.MsgDataEntity;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.requests.DisposeAllMsgClearRequest;
import com.baidu.newbridge.requests.GetMessageCountRequest;
import com.baidu.newbridge.requests.GetMessageListRequest;
import com.baidu.newbridge.requests.GetMsgListRequestEntity;
import com.baidu.newbridge.requests.PageInforEntity;
import com.baidu.newbridge.requests.TimeSaveEntity;
import com.baidu.newbridge.tracking.communicationtrackutils.CommunicationTrackUtils;
import com.baidu.newbridge.tracking.communicationtrackutils.TimeConsumingListener;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * All callers share one instance, so mCurrentComments and mySiteIds act as shared state across
 * screens until clear() is called.
 */
public class CommentLogic implements TimeConsumingListener {

    private static volatile CommentLogic instance;
    /**
     * Pages loaded so far, in arrival order: a refresh empties it before appending, and paging
     * appends. Entries are cast to MsgListItemEntity in onItemDeleted.
     */
    private ArrayList<BaseListItemBean> mCurrentComments = new ArrayList();
    public static final int PAGE_SIZE = 20;
    /**
     * Site ids read by hasAuthDel and hasAuthManage when an authority flag is 2. An empty set
     * means no site restriction is applied.
     */
    public Set<String> mySiteIds = new HashSet<>();
    /**
     * 留言条数
     */
    public final static String COMMENT_COUNT = "COMMENT_COUNT";

    public void requestCommnetList(final int dispose,
                                   int page, final boolean refresh) {
        // Same as the four-argument form, but the posted event carries a null request flag.
        requestCommnetList(dispose, page, refresh, null);
    }

    /**
     * 获取留言
     */
    public void requestCommnetList(final int dispose,
                                   int page, final boolean refresh, final Integer requestFlag) {
        // The request asks for page `page` of PAGE_SIZE items with the given dispose value; see
        // getRequestParams.
        final GetMessageListRequest messageListRequest = new GetMessageListRequest(getRequestParams(dispose, page));
        messageListRequest.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse request) {
                if (request != null && request.isSuccess()) {
                    GetMessageListRequest.GetMsgListResponse response = (GetMessageListRequest.GetMsgListResponse) request;
                    MsgDataEntity msgDataEntity = response.data;
                    if (msgDataEntity != null) {
                        // Arrays.asList gives a fixed-size view of the array. A missing array
                        // leaves list null and falls through to onNoDateFromServer, so an empty
                        // success still posts an event.
                        List<MsgListItemEntity> list = msgDataEntity.msgList == null ? null : Arrays.asList(msgDataEntity.msgList);
                        if (list != null) {
                            // Example: a refresh of page 1 that returns 20 items leaves 20 in the
                            // list, and a later non-refresh call for page 2 that returns 7 leaves
                            // 27.
                            if (refresh) {
                                mCurrentComments.clear();
                                // dispose 为 -1 时才写入数据库缓存
                                if (dispose == -1) {
                                    // Only refresh calls reach here, so the database holds the
                                    // refreshed page and not the pages appended later.
                                    insertOrUpdate(list);
                                }
                            }
                            mCurrentComments.addAll(list);
                            MsgEvent.ItemListEvent event = new MsgEvent.ItemListEvent(mCurrentComments);
                            event.setSuccess(true);
                            event.setStatus(response.status);
                            event.setStatusInfo(response.getStatusInfo());
                            // An isMore value of 1 means another page exists, and any other value
                            // ends paging.
                            event.setMore(msgDataEntity.isMore == 1 ? true : false);
                            event.setRequestFlag(requestFlag);
                            EventBus.getDefault().post(event);
                            // The return skips onNoDateFromServer, which handles success responses
                            // that have no data or no list.
                            return;
                        }
                    }
                    onNoDateFromServer(response);
                } else {
                    // A null response reaches onNetworkError with an empty message, and a failed
                    // response passes its status text.
                    String error = "";
                    if (request != null) {
                        error = request.getStatusInfo();
                    }
                    onNetworkError(error);
                }
            }
        });
    }

    /**
     * 处理全部留言
     */
    public void requestClearAllLeaveMsg(final ClearLeaveMsgListener listener) {
        DisposeAllMsgClearRequest disposeAllMsgClearRequest = new DisposeAllMsgClearRequest();
        disposeAllMsgClearRequest.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse request) {
                if (null != listener) {
                    // A null response or one of another type is reported as a failure with a fixed
                    // message. With a null listener the result is dropped.
                    if (null != request && request instanceof DisposeAllMsgClearRequest.ClearAllMsgListResponse) {
                        DisposeAllMsgClearRequest.ClearAllMsgListResponse response = (DisposeAllMsgClearRequest.ClearAllMsgListResponse) request;
                        if (response.isSuccess()) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(response.getStatusInfo());
                        }
                    } else {
                        listener.onFailure("处理留言失败");
                    }
                }
            }
        });
    }

    /**
     * 操作回复后更新留言
     */
    public void onCommentChanged(ItemList event, MsgListItemEntity msgListItemEntity) {
        // The changed item is saved first so that syncLoadLocalData sees it.
        if (msgListItemEntity != null) {
            MsgDBUtil.getInstance().updateEntity(msgListItemEntity);
        }
        // When the event's dispose is not -1, the item is removed from the in-memory list before
        // the event is posted. Otherwise the list is kept and only the event is posted.
        if (event != null && event.getDispose() != -1) {
            mCurrentComments.remove(msgListItemEntity);
            EventBus.getDefault().post(event);
        } else {
            EventBus.getDefault().post(event);
        }

        // 重新获取留言条数
        CommentLogic.getInstance().requestLastedMsgCount();
    }

    /**
     * 如果已存在就更新，否则插入
     */
    private void insertOrUpdate(List<MsgListItemEntity> msgList) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        // The cache table is emptied first, so after this call it holds only the entries of
        // msgList that have a non-empty msgId.
        MsgDBUtil.getInstance().deleteAll();
        for (int i = 0; i < msgList.size(); i++) {
            MsgListItemEntity bean = msgList.get(i);
            // Null items and items without a msgId are skipped, because msgId is the key passed to
            // get.
            if (bean == null || TextUtils.isEmpty(bean.msgId)) {
                continue;
            }
            String openId = bean.msgId;
            MsgListItemEntity result = (MsgListItemEntity) MsgDBUtil.getInstance().get(openId);
            if (null == result) {
                MsgDBUtil.getInstance().insert(bean);
            } else {
                MsgDBUtil.getInstance().updateEntity(bean);
            }
        }
    }

    /**
     * 获取相应类型的列表
     */
    public List<MsgListItemEntity> syncLoadLocalData(int type) {
        // This reads from the local cache only and makes no network request.
        return MsgDBUtil.getInstance().findByDispose(type);
    }

    /**
     * 是否有删除权限
     */
    public boolean hasAuthDel(MsgListItemEntity msgListItemBean) {
        // A null item counts as permitted. A flag of -1 denies every item. A flag of 2 denies
        // items whose siteId is not in mySiteIds, unless that set is empty. Any other value
        // permits. Example: flag 2, mySiteIds {"10"} and an item with siteId "11" gives false.
        if (msgListItemBean == null) {
            return true;
        }
        String siteId = msgListItemBean.siteId;
        if (LoginLogic.getInstance().authority.guestBookDel == -1) {
            return false;
        }
        if ((LoginLogic.getInstance().authority.guestBookDel == 2) && !mySiteIds.isEmpty()
                && !mySiteIds.contains(siteId)) {
            return false;
        }
        return true;
    }

    /**
     * 是否有处理权限
     */
    public boolean hasAuthManage(MsgListItemEntity msgListItemBean) {
        // The rules are the same as in hasAuthDel, but the flag is read from guestBookManage.
        if (msgListItemBean == null) {
            return true;
        }
        String siteId = msgListItemBean.siteId;
        if (LoginLogic.getInstance().authority.guestBookManage == -1) {
            return false;
        }
        if ((LoginLogic.getInstance().authority.guestBookManage == 2) && !mySiteIds.isEmpty()
                && !mySiteIds.contains(siteId)) {
            return false;
        }
        return true;
    }

    /**
     * 通知有新留言
     */
    public void postNotify(List<MsgListItemEntity> mlGuest) {
        // Null or empty input leaves the list alone and posts nothing. Otherwise the list is
        // replaced, not appended, and the event is marked local with status 0; neither the more
        // flag nor a request flag is set.
        if (mlGuest != null && mlGuest.size() > 0) {
            mCurrentComments.clear();
            mCurrentComments.addAll(mlGuest);
            MsgEvent.ItemListEvent event = new MsgEvent.ItemListEvent(mCurrentComments);
            event.setSuccess(true);
            event.setStatus(0);
            event.setLocal(true);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 删除留言后更新列表
     */
    public void onItemDeleted(MsgListItemEntity msgListItemEntity) {
        // 重新获取留言条数
        CommentLogic.getInstance().requestLastedMsgCount();

        // The count request is sent before this check, so it runs even when nothing matches.
        if (msgListItemEntity == null || msgListItemEntity.msgId == null || mCurrentComments == null) {
            return;
        }
        // Matching uses msgId, not object identity. Only the first match is removed from memory
        // and from the database, and the break ends the loop so the index shift caused by
        // remove(i) does not matter.
        for (int i = 0; i < mCurrentComments.size(); i++) {
            MsgListItemEntity messageListItemBean = (MsgListItemEntity) mCurrentComments.get(i);
            if (messageListItemBean != null && (messageListItemBean.msgId != null)) {
                if (messageListItemBean.msgId.equals(msgListItemEntity.msgId)) {
                    mCurrentComments.remove(i);
                    // 删除数据库
                    MsgDBUtil.getInstance().delete(msgListItemEntity.getMsgId());
                    break;
                }
            }
        }
    }

    // 获取所有留言条数
    public void requestLastedMsgCount() {
        new GetMessageCountRequest().startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse request) {
                // A failed or null response leaves both the stored count and the notification
                // unchanged.
                if (request == null || !request.isSuccess()) {
                    return;
                }
                GetMessageCountRequest.GetMsgCountResponse response = (GetMessageCountRequest.GetMsgCountResponse) request;
                if (response.data != null) {
                    int msgCount = response.data.msgCount;
                    // A count of -1 is skipped entirely. A count of 0 or more is pushed to UIEvent
                    // and stored: for example, 5 notifies with 5 and saves 5. Other negative
                    // values are only stored.
                    if (msgCount != -1) {
                        if (msgCount >= 0) {
                            UIEvent.getInstance().notifications(73, msgCount);
                        }
                        PreferencesUtil.putInt(COMMENT_COUNT, msgCount);
                    }
                }
            }
        });
    }

    /**
     * Builds the list query: the dispose filter, page pageNo with PAGE_SIZE items, a time window
     * from a fixed early start up to DateUtil.getNow(), and a site id array with one element.
     */
    private GetMsgListRequestEntity getRequestParams(int dispose, int pageNo) {
        GetMsgListRequestEntity entity = new GetMsgListRequestEntity();
        entity.setDispose(dispose);
        // 获取页
        PageInforEntity pageInforEntity = new PageInforEntity();
        pageInforEntity.setPage(pageNo);
        pageInforEntity.setSize(PAGE_SIZE);
        // 获取时间
        TimeSaveEntity timeSaveEntity = new TimeSaveEntity();
        String now = DateUtil.getNow();
        timeSaveEntity.setBegin("1900-01-01 00:00:00");
        timeSaveEntity.setEnd(now);
        // 获取客服
        int[] siteId = new int[]{-1};
        entity.setPageInfo(pageInforEntity);
        entity.setTimeSave(timeSaveEntity);
        entity.setSiteIds(siteId);
        return entity;
    }

    /**
     * Callback for requestClearAllLeaveMsg. When a listener is given, one of the two methods is
     * called for each completed request.
     */
    public interface ClearLeaveMsgListener {
        void onSuccess();

        void onFailure(String error);
    }

    private void onNoDateFromServer(GetMessageListRequest.GetMsgListResponse response) {
        // Success with a null list tells subscribers the result is empty. This differs from
        // onNetworkError, which sets success to false.
        MsgEvent.ItemListEvent event = new MsgEvent.ItemListEvent(null);
        event.setSuccess(true);
        event.setStatus(response.status);
        event.setStatusInfo(response.getStatusInfo());
        EventBus.getDefault().post(event);
    }

    private void onNetworkError(String error) {
        LogUtil.d(TAG, "获取留言接口错误.... " + error);
        MsgEvent.ItemListEvent event = new MsgEvent.ItemListEvent(null);
        event.setSuccess(false);
        // netError is set only when the device reports no connection, so subscribers can tell
        // being offline apart from a server-side failure.
        if (!NetworkUtil.isConnected()) {
            event.setNetError(true);
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public String getPageId(Integer requestFlag) {
        // Returns one fixed page id whatever requestFlag is.
        return "native_custom_4_7_leaveMessage";
    }

    /**
     * The caller keeps the returned tracker and passes it to trackTimeConsumingEnd. The tracker
     * receives requestFlag.
     */
    public CommunicationTrackUtils trackTimeConsumingStart(Integer requestFlag) {
        CommunicationTrackUtils communicationTrackUtils = new CommunicationTrackUtils(this, requestFlag);
        communicationTrackUtils.trackStart();
        return communicationTrackUtils;
    }

    public void trackTimeConsumingEnd(CommunicationTrackUtils communicationTrackUtils, Integer requestFlag) {
        // A null tracker is ignored, and requestFlag is not used here.
        if (communicationTrackUtils != null) {
            communicationTrackUtils.trackEnd();
        }
    }

    /**
     * Empties both shared collections. The next load starts from an empty list, and permission
     * checks stop restricting by site until mySiteIds is filled again.
     */
    public void clear() {
        if (mCurrentComments != null) {
            mCurrentComments.clear();
        }
        mySiteIds.clear();
    }

    private static final String TAG = "CommnetLogic";


    private CommentLogic() {
    }

    public static CommentLogic getInstance() {
        // Double-checked lazy creation. The volatile field makes the finished instance visible to
        // other threads.
        if (instance == null) {
            synchronized (LoginLogic.class) {
                if (instance == null) {
                    instance = new CommentLogic();
                }
            }
        }
        return instance;
    }

    public interface CommnetRequestListener {
    }

}
