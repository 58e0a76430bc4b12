/*
 * Keeps one shared, in-memory view of chat visitors and customer-service reps (CSRs), and sends
 * the commands that act on them. Public request methods build a command, send it through
 * NetManager and return its msgId so callers can match the later UI event. Replies come back
 * through onReceivedMessage, which merges visitor and CSR states into the Hashtables and then
 * reports success or failure through BlkUIEvent. msgType connects the two halves: a type is stored
 * under a msgId when a status request is sent and read back when the matching reply arrives.
 */
package com.baidu.blink.logic;

import android.text.TextUtils;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkCsr;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkNtfVisitorNewStatus;
import com.baidu.blink.entity.BlkVisitor;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.msg.command.ByeCommand;
import com.baidu.blink.msg.command.GetFriendStatusCommand;
import com.baidu.blink.msg.command.GetOnlineVisitorListAndStatCommand;
import com.baidu.blink.msg.command.GetOnlineVisitorListCommand;
import com.baidu.blink.msg.command.GetQueueingVisitorsCommand;
import com.baidu.blink.msg.command.SendInviteCommand;
import com.baidu.blink.msg.command.TakeOverCommand;
import com.baidu.blink.msg.command.TransferCommand;
import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.ForwardVisitorStatusResponse;
import com.baidu.blink.msg.response.GetQueueingVisitorsResponse;
import com.baidu.blink.msg.response.NtfCsrStateResponse;
import com.baidu.blink.msg.response.NtfVisitorStatusResponse;
import com.baidu.blink.msg.response.OfflineMessageResponse;
import com.baidu.blink.msg.response.SendByeResponse;
import com.baidu.blink.msg.response.SendInviteResponse;
import com.baidu.blink.msg.response.TakeOverResponse;
import com.baidu.blink.msg.response.TransferResponse;
import com.baidu.blink.msg.response.VisitorInviteResponse;
import com.baidu.blink.msg.response.VisitorListAndStatusRequestResponse;
import com.baidu.blink.msg.response.VisitorListRequestResponse;
import com.baidu.blink.msg.response.VisitorListStatusRequestResponse;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.net.ReceivedMessageAble;
import com.baidu.blink.utils.ErrorResponseUtil;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.tracking.communicationtrackutils.CommunicationTrackUtils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the receiver for network replies through ReceivedMessageAble, so the tables change
 * only as replies arrive or as updateVisitorStateByInterface is called.
 */
public class FriendLogic implements ReceivedMessageAble {

    /**
     * volatile makes the double-checked locking in getInstance work, so no thread sees a partly
     * built instance.
     */
    private static volatile FriendLogic instance;

    /**
     * 和当前客服对话中的访客，key是访客userName，value是访客状态对象
     */
    public Hashtable<String, BlkVisitorStatus> mTalkingVisitors = new Hashtable<>();

    /**
     * 未和当前客服对话的访客，key是访客userName，value是访客状态对象
     */
    private Hashtable<String, BlkVisitorStatus> mUnTalkingVisitor = new Hashtable<>();

    /**
     * 客服，key是客服userName，value是客服状态对象
     */
    private Hashtable<String, BlkCsrStatus> mCsrs = new Hashtable<>();

    /**
     * 离线的visitor
     */
    private Hashtable<String, BlkVisitorStatus> offlineVisitor = new Hashtable<>();

    /**
     * Maps a msgId written as a decimal string to the type passed when the request was sent; an
     * entry stays until a reply with that msgId is handled.
     */
    private Map<String, Integer> msgType = new HashMap<>();

    /**
     * Private so that getInstance is the only way to get the shared tables.
     */
    private FriendLogic() {
    }

    public static FriendLogic getInstance() {
        // The first check skips the lock once the instance exists; the second check, made inside
        // the lock, stops two threads that both saw null from each building one.
        if (instance == null)
            synchronized (FriendLogic.class) {
                if (instance == null)
                    instance = new FriendLogic();
            }

        return instance;
    }

    /**
     * 不建议使用
     */
    @Deprecated
    public long requestOnLineVistorList() {
        // Records no type in msgType, unlike the other list requests.
        GetOnlineVisitorListCommand command = new GetOnlineVisitorListCommand();
        NetManager.getInstance().sendMessage(command);
        return command.getMsgId();
    }

    /**
     * 获取在线访客列表及状态
     */
    public long requestOnLineVisitorListAndStat(int type) {
        GetOnlineVisitorListAndStatCommand command = new GetOnlineVisitorListAndStatCommand(type);
        NetManager.getInstance().sendMessage(command);
        // Stored under the same msgId the reply carries, so the list-and-status branch of
        // onReceivedMessage can stamp this type onto the reply.
        msgType.put(command.getMsgId() + "", type);
        return command.getMsgId();
    }

    /**
     * 根据访客列表和客服列表获取指定好友及状态
     *
     * @param list     访客列表
     * @param csrsList 客服列表
     */
    public long requestStatList(List<BlkVisitor> list, List<BlkCsr> csrsList) {
        GetFriendStatusCommand command = new GetFriendStatusCommand(list, csrsList);
        NetManager.getInstance().sendMessage(command);
        // A fixed type 6 tags replies to these requests; a request whose msgId is 1234 stores
        // "1234" -> 6, and the reply with msgId 1234 gets type 6.
        msgType.put(command.getMsgId() + "", 6);
        return command.getMsgId();
    }

    @Override
    public void onReceivedMessage(BLinkBaseResponse blKBaseResponse) {
        if (blKBaseResponse instanceof NtfVisitorStatusResponse) { //收到visitor状态通知的215命令
            NtfVisitorStatusResponse response = (NtfVisitorStatusResponse) blKBaseResponse;
            // The tables are updated before the event, so listeners that look up the visitor
            // already find the new state.
            updateVisitorStateBySocket215(response.ntfVisitorNewState);
            BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.VISITOR_STATUS_CHANGE, response.ntfVisitorNewState);

        } else if (blKBaseResponse instanceof NtfCsrStateResponse) { //收到csr状态通知
            BlkCsrStatus info = ((NtfCsrStateResponse) blKBaseResponse).ntfCsrState;

            //更新本地存储
            updateCsrState(info);
            BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.CSR_STATUS_CHANGE, info);
        } else if (blKBaseResponse instanceof GetQueueingVisitorsResponse) { //获取排队访客返回
            GetQueueingVisitorsResponse response = (GetQueueingVisitorsResponse) blKBaseResponse;
            if (response.isSuccess()) {
                // The success event carries the msgId that pickQueuingVisitor returned, which lets
                // the caller match its own request.
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_PICK_SUCCESS, response.getMsgId());
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(response);
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_PICK_FAIL, errorResponse);
            }
        } else if (blKBaseResponse instanceof SendInviteResponse) { //发送邀请回包
            SendInviteResponse response = (SendInviteResponse) blKBaseResponse;
            if (response.isSuccess()) {
                // Unlike the other success events, this one carries the reply's fromId rather than
                // its msgId.
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_INVITE_SUCESS, response.getFromId());
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(response);
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_INVITE_FAIL, errorResponse);
            }
        } else if (blKBaseResponse instanceof TakeOverResponse) { //发送接待回包
            TakeOverResponse response = (TakeOverResponse) blKBaseResponse;
            if (response.isSuccess()) {
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_TAKEOVER_SUCCESS, response.getMsgId());
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(response);
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_TAKEOVER_FAIL, errorResponse);
            }
        } else if (blKBaseResponse instanceof TransferResponse) {//发送转接回包
            TransferResponse response = (TransferResponse) blKBaseResponse;
            if (response.isSuccess()) {
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_TRANSFER_SUCCESS, response.getMsgId());
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(response);
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_TRANSFER_FAIL, errorResponse);
            }
        } else if (blKBaseResponse instanceof VisitorInviteResponse) { //收到邀请命令
            VisitorInviteResponse response = (VisitorInviteResponse) blKBaseResponse;
            if (response.isSuccess()) {
                Object friendState = response.getState();
                // The state can be a CSR or a visitor; a null state or any other type is dropped,
                // and a failed reply sends no event at all.
                if (friendState != null && friendState instanceof BlkCsrStatus) {
                    BlkCsrStatus csr = (BlkCsrStatus) friendState;
                    //更新本地存储
                    updateCsrState(csr);
                    //UI通知
                    BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.NTF_CSR_INVITE, friendState);
                } else if (friendState != null && friendState instanceof BlkVisitorStatus) {
                    //更新本地存储
                    updateVisitorState((BlkVisitorStatus) friendState);
                    BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.NTF_VISITOR_INVITE, friendState);
                }
            }
        } else if (blKBaseResponse instanceof ForwardVisitorStatusResponse) { //转发访客状态
            ForwardVisitorStatusResponse response = (ForwardVisitorStatusResponse) blKBaseResponse;
            if (response.isSuccess()) {
                // Forwarded status is only passed on to the UI; the tables are not touched and
                // failures are silent.
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.FRW_VISITOR_STATUS_CHANGE, response.getNtfVisitorState());
            }
        } else if (blKBaseResponse instanceof VisitorListRequestResponse) { //拉取访客列表
            VisitorListRequestResponse response = (VisitorListRequestResponse) blKBaseResponse;
            if (response.isSuccess()) {
                // The event goes out before the CSRs are merged into mCsrs, the reverse of the
                // order in the status-list branches.
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GET_FRIEND_LIST_SUCCESS, response.getBlkFriendResponse());

                for (BlkCsr csr : response.getBlkFriendResponse().getCsrs()) {
                    // Uses the BlkCsr overload, which keeps any status and session ids already
                    // stored for that CSR.
                    updateCsrState(csr);
                }

            } else {
                BlkErrorResponse errorResonse = ErrorResponseUtil.getErrorResonse(response);
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GET_FRIEND_LIST_FAIL, errorResonse);
            }
        } else if (blKBaseResponse instanceof VisitorListStatusRequestResponse) {
            VisitorListStatusRequestResponse response = (VisitorListStatusRequestResponse) blKBaseResponse;

            // Reads the msgType entry and removes it even when the reply failed; a msgId with no
            // entry gets type -1.
            if (response.getFriendStatResponse() != null) {
                Integer msgTypeTmp = msgType.get(response.getFriendStatResponse().msgId + "");
                if (msgTypeTmp == null) {
                    msgTypeTmp = -1;
                }
                msgType.remove(response.getFriendStatResponse().msgId + "");

                response.getFriendStatResponse().type = msgTypeTmp;
            }

            if (response.isSuccess()) {
                // On success the friend-stat payload is used directly, so a successful reply must
                // carry it.
                for (BlkVisitorStatus visitor : response.getFriendStatResponse().getVsStatList()) {
                    updateVisitorState(visitor);
                }

                for (BlkCsrStatus visitor : response.getFriendStatResponse().getCsrsStatList()) {
                    updateCsrState(visitor);
                }

                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GET_FRIEND_STAT_LIST_SUCCESS, response.getFriendStatResponse());
            } else {
                BlkErrorResponse errorResonse = ErrorResponseUtil.getErrorResonse(response);
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GET_FRIEND_STAT_LIST_FAIL, errorResonse);
            }
        } else if (blKBaseResponse instanceof VisitorListAndStatusRequestResponse) { //拉取访客列表和状态
            // Timing tracking ends and the list is marked loaded before success is checked, so a
            // failed load also counts as loaded.
            CommunicationTrackUtils communicationTrackUtils = VisitorLogic.getInstance().communicationTrack;
            VisitorLogic.getInstance().trackTimeConsumingEnd(communicationTrackUtils, null);

            VisitorLogic.getInstance().setVisitorListLoaded(true);

            VisitorListAndStatusRequestResponse response = (VisitorListAndStatusRequestResponse) blKBaseResponse;

            if (response.getFriendStatResponse() != null) {
                Integer msgTypeTmp = msgType.get(response.getFriendStatResponse().msgId + "");
                if (msgTypeTmp == null) {
                    msgTypeTmp = -1;
                }
                msgType.remove(response.getFriendStatResponse().msgId + "");

                response.getFriendStatResponse().type = msgTypeTmp;
            }

            if (response.isSuccess()) {
                for (BlkVisitorStatus visitor : response.getFriendStatResponse().getVsStatList()) {
                    updateVisitorState(visitor);
                }

                for (BlkCsrStatus visitor : response.getFriendStatResponse().getCsrsStatList()) {
                    updateCsrState(visitor);
                }

                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GET_FRIEND_STAT_LIST_SUCCESS, response.getFriendStatResponse());
            } else {
                BlkErrorResponse errorResonse = ErrorResponseUtil.getErrorResonse(response);
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GET_FRIEND_STAT_LIST_FAIL, errorResonse);
            }
        } else if (blKBaseResponse instanceof SendByeResponse) { //发送挂起返回
            SendByeResponse byeResponse = (SendByeResponse) blKBaseResponse;
            if (byeResponse.isSuccess()) {
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_BYE_SUCCESS, byeResponse.getMsgId());
            } else {
                BlkErrorResponse response = ErrorResponseUtil.getErrorResonse(byeResponse);
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_BYE_FAIL, response);
            }
        }  else if (blKBaseResponse instanceof OfflineMessageResponse) {
            OfflineMessageResponse response = (OfflineMessageResponse) blKBaseResponse;
            if (response != null) {
                // Offline states go only into offlineVisitor; they send no UI event and leave the
                // talking tables unchanged.
                updateOfflineVisitorState(response.blkVisitorStatus);
            }
        }
    }

    /**
     * Keys by content.bid rather than by account user name. Status 4 moves the entry into
     * mTalkingVisitors, 255 changes nothing, and any other status moves it into mUnTalkingVisitor.
     * For example, bid 42 with status 4 puts "42" into the talking table and removes it from the
     * other.
     */
    private void updateVisitorStateBySocket215(BlkNtfVisitorNewStatus visitorNewStatus) {
        if (visitorNewStatus != null && visitorNewStatus.content != null && visitorNewStatus.content.statusInfo != null) {
            if (visitorNewStatus.content.statusInfo.status == 4) {
                mTalkingVisitors.put(visitorNewStatus.content.bid + "", visitorNewStatus);
                mUnTalkingVisitor.remove(visitorNewStatus.content.bid + "");
            } else if (visitorNewStatus.content.statusInfo.status != 255) {
                mTalkingVisitors.remove(visitorNewStatus.content.bid + "");
                mUnTalkingVisitor.put(visitorNewStatus.content.bid + "", visitorNewStatus);
            }
        }
    }

    /**
     * Same rule as the socket path but keyed by account user name; only status 4 counts as
     * talking, and 255 leaves both tables as they were.
     */
    private void updateVisitorState(BlkVisitorStatus visitor) {
        if (visitor == null || visitor.getAccount() == null) {
            return;
        }

        if (visitor.getStatus() == 4) {
            mTalkingVisitors.put(visitor.getAccount().getUserName(), visitor);
            mUnTalkingVisitor.remove(visitor.getAccount().getUserName());
        } else if (visitor.getStatus() != 255) {
            mTalkingVisitors.remove(visitor.getAccount().getUserName());
            mUnTalkingVisitor.put(visitor.getAccount().getUserName(), visitor);
        }
    }

    /**
     * 通过接口更新visitor的会话状态
     */
    public void updateVisitorStateByInterface(BlkVisitorStatus visitor) {
        if (visitor == null || visitor.getAccount() == null) {
            return;
        }

        // This path also counts statuses 13 and 10 as talking. So a visitor with status 13 lands
        // in mTalkingVisitors here but in mUnTalkingVisitor through a list reply.
        if (visitor.getStatus() == 4 || visitor.getStatus() == 13
                || visitor.getStatus() == 10) {
            mTalkingVisitors.put(visitor.getAccount().getUserName(), visitor);
            mUnTalkingVisitor.remove(visitor.getAccount().getUserName());
        } else if (visitor.getStatus() != 255) {
            mTalkingVisitors.remove(visitor.getAccount().getUserName());
            mUnTalkingVisitor.put(visitor.getAccount().getUserName(), visitor);
        }
    }

    /**
     * Entries are only added or replaced here; nothing in this class removes them.
     */
    private void updateOfflineVisitorState(BlkVisitorStatus visitor) {
        if (visitor == null || visitor.getAccount() == null) {
            return;
        }
        offlineVisitor.put(visitor.getAccount().getUserName(), visitor);
    }



    /**
     * Converts the list entry first. A CSR with no user name is keyed by "", so all such CSRs
     * share one slot. The "" default also keeps null out of the Hashtable, which would throw on a
     * null key.
     */
    private void updateCsrState(BlkCsr info) {
        BlkCsrStatus csr = BlkCsrStatus.transObject(info);

        String userName = "";
        if(csr != null && csr.getAccount() != null && !TextUtils.isEmpty(csr.getAccount().getUserName())) {
            userName = csr.getAccount().getUserName();
        }

        if(csr != null && mCsrs.keySet().contains(userName)) {
            BlkCsrStatus targetCsr = mCsrs.get(userName);

            if (targetCsr != null) {
                // For a known CSR only the account, eid and nickname are refreshed; the stored
                // status and session ids are kept.
                targetCsr.setAccount(csr.getAccount());
                targetCsr.setEid(csr.getEid());
                targetCsr.setNickname(csr.getNickname());
                mCsrs.put(userName, targetCsr);
            }

        } else if(csr != null) {
            mCsrs.put(userName, csr);
        }
    }

    private void updateCsrState(BlkCsrStatus csr) {
        // Unlike the BlkCsr overload, a CSR with an empty user name is never added. A known entry
        // is updated in place, so references held elsewhere see the change.
        if (csr != null && csr.getAccount() != null && mCsrs.keySet().contains(csr.getAccount().getUserName())) {
            BlkCsrStatus targetCsr = mCsrs.get(csr.getAccount().getUserName());

            if (targetCsr != null) {
                // Info is not copied, so getMainReceptionCsr keeps reading the info stored when
                // the entry was first inserted.
                targetCsr.setAccount(csr.getAccount());
                targetCsr.setStatus(csr.getStatus());
                targetCsr.setSessioinIds(csr.getSessioinIds());
                targetCsr.setEid(csr.getEid());
                targetCsr.setNickname(csr.getNickname());
                mCsrs.put(csr.getAccount().getUserName(), targetCsr);
            }

        } else if (csr != null && csr.getAccount() != null && !TextUtils.isEmpty(csr.getAccount().getUserName())) {
            mCsrs.put(csr.getAccount().getUserName(), csr);
        }
    }

    /**
     * Scans every CSR for a case-insensitive user-name match, parses its info as JSON and returns
     * the "userName" field. For example, info {"userName":"a"} yields "a". If nothing matches or
     * parsing fails, the result is "".
     */
    public String getMainReceptionCsr(String userName) {
        String ret = "";

        if (this.mCsrs != null && this.mCsrs.size() > 0) {
            Enumeration<BlkCsrStatus> csrs = this.mCsrs.elements();

            while (csrs.hasMoreElements()) {
                BlkCsrStatus csr = csrs.nextElement();
                if (csr != null && csr.getAccount() != null && csr.getAccount().getUserName() != null &&
                        csr.getAccount().getUserName().equalsIgnoreCase(userName)) {

                    if (csr != null && !TextUtils.isEmpty(csr.getInfo())) {
                        // A malformed info or a missing key is ignored and the scan goes on, so a
                        // later case-insensitive match can still supply the name.
                        try {
                            JSONObject mLSObject = new JSONObject(csr.getInfo());
                            ret = mLSObject.getString("userName");
                            break;
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 给所有进行中的session发送挂起
     */
    public void sendBye() {
        // Sends bye only for sessions that have a non-empty session id and belong to the logged-in
        // CSR's uid. Nothing is sent if no user is logged in. Entries stay in mTalkingVisitors,
        // because sending the command does not change the tables.
        if (this.mTalkingVisitors != null && this.mTalkingVisitors.size() > 0) {
            for (String bid : this.mTalkingVisitors.keySet()) {
                BlkVisitorStatus visitorStatus = this.mTalkingVisitors.get(bid);
                if (visitorStatus != null && !TextUtils.isEmpty(visitorStatus.getSessionId())) {
                    if (AccountUtil.getInstance().getNowUser() != null &&
                            BlkVisitorStatus.isBelongToCurrentCsr(visitorStatus, AccountUtil.getInstance().getNowUser().getUid())) {

                        ByeCommand byeCommand = new ByeCommand(visitorStatus, null, null);
                        NetManager.getInstance().sendMessage(byeCommand);
                    }
                }
            }
        }
    }

    /**
     * 给指定visitor对应的session发送bye
     *
     * @param bid
     */
    public void sendByeByBid(String bid) {
        // The bid must match the table key, which is the bid for socket updates and the user name
        // for list updates. Unlike sendBye, this checks neither the session id nor who owns the
        // session.
        if (this.mTalkingVisitors != null && this.mTalkingVisitors.size() > 0 && this.mTalkingVisitors.containsKey(bid)) {
            BlkVisitorStatus visitorStatus = this.mTalkingVisitors.get(bid);
            ByeCommand byeCommand = new ByeCommand(visitorStatus, null, null);
            NetManager.getInstance().sendMessage(byeCommand);
        }
    }

    /**
     * Returns the msgId that SEND_BYE_SUCCESS carries, so the caller can match the result.
     */
    public long sendBye(BlkVisitorStatus bvs, String extendInfo, String sign) {
        ByeCommand byeCommand = new ByeCommand(bvs, extendInfo, sign);
        NetManager.getInstance().sendMessage(byeCommand);

        return byeCommand.getMsgId();
    }

    public long inviteVisitor(BlkVisitorStatus visitor, String extendInfo, String sign) {
        SendInviteCommand inviteCommand = new SendInviteCommand(visitor, extendInfo, sign);
        NetManager.getInstance().sendMessage(inviteCommand);
        return inviteCommand.getMsgId();
    }

    public long takeOverVisitor(BlkVisitorStatus vStatus, BlkCsrStatus cStatus, String extendInfo, String sign) {
        // The ordinary take-over puts extendInfo and sign in the first pair of arguments and "" in
        // the second; takeOverRobotVisitor swaps them.
        TakeOverCommand takeOverCommand = new TakeOverCommand(vStatus, cStatus, extendInfo, sign, "", "");
        NetManager.getInstance().sendMessage(takeOverCommand);
        return takeOverCommand.getMsgId();
    }

    public long takeOverRobotVisitor(BlkVisitorStatus vistor, BlkCsrStatus csr, String extendInfo, String sign) {
        // The robot variant passes its extendInfo and sign in the last two arguments, leaving the
        // first pair empty.
        TakeOverCommand takeOverCommand = new TakeOverCommand(vistor, csr, "", "", extendInfo, sign);

        NetManager.getInstance().sendMessage(takeOverCommand);
        return takeOverCommand.getMsgId();
    }

    public long transferVisitor(BlkVisitorStatus vStatus, BlkCsrStatus cStatus, String extendInfo, String sign) {
        // The returned msgId matches the one carried by SEND_TRANSFER_SUCCESS.
        TransferCommand transferCommand = new TransferCommand(vStatus, cStatus, extendInfo, sign);
        NetManager.getInstance().sendMessage(transferCommand);
        return transferCommand.getMsgId();
    }

    public long pickQueuingVisitor(BlkVisitorStatus vStatus, String extendInfo, String sign) {
        // The reply arrives as GetQueueingVisitorsResponse and is reported as SEND_PICK_SUCCESS or
        // SEND_PICK_FAIL.
        GetQueueingVisitorsCommand pickVisitorCmd = new GetQueueingVisitorsCommand(vStatus, extendInfo, sign);
        NetManager.getInstance().sendMessage(pickVisitorCmd);
        return pickVisitorCmd.getMsgId();
    }

    public BlkCsrStatus getCsrById(String userName) {
        // Returns null for unknown names; a null userName throws NullPointerException, because
        // Hashtable rejects null keys.
        if(mCsrs.keySet().contains(userName)) {
            return mCsrs.get(userName);
        }
        return null;
    }

    /**
     * Searches untalking first, then talking, then offline, so a visitor also listed offline is
     * returned from an active table.
     */
    public BlkVisitorStatus getVisitorById(String visitorUserName) {
        if(mUnTalkingVisitor.keySet().contains(visitorUserName)) {
            return mUnTalkingVisitor.get(visitorUserName);
        } else if(mTalkingVisitors.keySet().contains(visitorUserName)) {
            return mTalkingVisitors.get(visitorUserName);
        } else if(offlineVisitor.keySet().contains(visitorUserName)) {
            return offlineVisitor.get(visitorUserName);
        }
        return null;
    }

    public BlkVisitorStatus getVisitorBySessionId(String sessionId) {
        // Searches the talking table before the untalking one; offline visitors are never found by
        // session id.
        BlkVisitorStatus visitor = getVisitorStatusBySessionId(mTalkingVisitors, sessionId);
        if (visitor != null) {
            return visitor;
        } else {
            visitor = getVisitorStatusBySessionId(mUnTalkingVisitor, sessionId);
            return visitor;
        }
    }

    /**
     * A linear scan with a case-insensitive session-id match. A null sessionId never matches
     * because equalsIgnoreCase(null) is false, so the result is null.
     */
    private BlkVisitorStatus getVisitorStatusBySessionId(Hashtable sessions, String sessionId) {
        BlkVisitorStatus ret = null;

        if (sessions != null && sessions.size() > 0) {
            Enumeration<BlkVisitorStatus> current = sessions.elements();

            while (current.hasMoreElements()) {
                BlkVisitorStatus nextVisitor = current.nextElement();
                if (nextVisitor != null && nextVisitor.getSessionId() != null && nextVisitor.getSessionId()
                        .equalsIgnoreCase(sessionId)) {
                    return nextVisitor;
                }
            }
        }

        return ret;
    }

    /**
     * 判断是否为客服
     *
     * @param userName 客服userName
     */
    public boolean isCsr(String userName) {
        // True only for names already merged into mCsrs through list, status or invite replies.
        return getCsrById(userName)!=null;
    }
}
