/*
 * Builds one protobuf request that fetches offline messages for several senders, several session
 * ids, or both, for the current user. The list constructor sends CMD_GET_OFFLINE_MSG_BY_SID with
 * whatever counts it is given. The session-id constructors send CMD_PULL_MESSAGE with a single
 * session entry for the given time range, and any time not given defaults to 0. createCommandBody
 * turns each list entry into a sender or sid element. createProtolBody writes its own summary from
 * the lists instead of returning pbLog.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlKOfflineCount;
import com.baidu.blink.entity.BlKOfflineSidCount;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.offline_protocol.nano.Offline;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.List;

public class OfflineMessageSidCommand extends BaseCommand {

    private List<BlKOfflineCount> offlineCounts;
    private List<BlKOfflineSidCount> offlineSidCounts;
    private String pbLog;
    private static final String TAG = "OfflineMessageSidCommand";

    public OfflineMessageSidCommand(List<BlKOfflineCount> offlineCounts, List<BlKOfflineSidCount> offlineSidCounts) {
        cmdType = BLinkCmdType.CMD_GET_OFFLINE_MSG_BY_SID;
        msgType = BLinkMsgType.MSG_REQUEST;
        this.offlineCounts = offlineCounts;
        this.offlineSidCounts = offlineSidCounts;
    }

    public OfflineMessageSidCommand(String mSessionId) {
        this(mSessionId, 0L, 0L);
    }

    public OfflineMessageSidCommand(String mSessionId, long starttime) {
        this(mSessionId, starttime, 0L);
    }

    /**
     * Only the session id and the two times are set on the single entry; its count is not set
     * here.
     */
    public OfflineMessageSidCommand(String mSessionId, long starttime, long endttime) {
        cmdType = BLinkCmdType.CMD_PULL_MESSAGE;
        msgType = BLinkMsgType.MSG_REQUEST;
        this.offlineCounts = null;
        this.offlineSidCounts = new ArrayList<>();
        BlKOfflineSidCount count = new BlKOfflineSidCount();
        count.setSessionId(mSessionId);
        count.setStarttime(starttime);
        count.setEndtime(endttime);
        offlineSidCounts.add(count);
    }

    @Override
    public byte[] createCommandBody() {
        User nowUser = AccountUtil.getInstance().getNowUser();
        Offline.get_offline_list_by_sid offlineMsgRequest = new Offline.get_offline_list_by_sid();
        CgTypes.User receiver = new CgTypes.User();
        receiver.id = nowUser.getUid().getBytes();
        receiver.authtype = nowUser.getAuthType();
        offlineMsgRequest.receiver = receiver;
        offlineMsgRequest.eid = nowUser.getEid();
        offlineMsgRequest.role = 0;
        // A null or empty list leaves senders unset, so a request built from session ids alone
        // carries only sids.
        if (offlineCounts != null && offlineCounts.size() > 0) {
            List<Offline.get_offline_list_by_sid.sender> senders = new ArrayList<>();
            // Each count entry keeps its own size, role, time range and message type, so different
            // senders can ask for different ranges in one request.
            for (BlKOfflineCount item : offlineCounts) {
                Offline.get_offline_list_by_sid.sender sender = new Offline.get_offline_list_by_sid.sender();
                CgTypes.User mUser = new CgTypes.User();
                mUser.id = item.getAccount().getUserName().getBytes();
                mUser.authtype = item.getAccount().getAuthType();
                sender.sender = mUser;
                sender.size = item.getCount();
                sender.senderRole = item.getRole();
                sender.setStarttime(item.getStarttime());
                sender.setEndtime(item.getEndtime());
                sender.setType(item.getGetMsgType());
                senders.add(sender);
            }
            offlineMsgRequest.senders = senders.toArray(new Offline.get_offline_list_by_sid.sender[senders.size()]);
        }
        // The same rule applies to sids: a null or empty list leaves the field unset, and each
        // entry's session id must be non-null.
        if (offlineSidCounts != null && offlineSidCounts.size() > 0) {
            List<Offline.get_offline_list_by_sid.sid> sids = new ArrayList<>();
            for (BlKOfflineSidCount item : offlineSidCounts) {
                Offline.get_offline_list_by_sid.sid itemSid = new Offline.get_offline_list_by_sid.sid();
                itemSid.size = item.getCount();
                itemSid.sid = item.getSessionId().getBytes();
                itemSid.setStarttime(item.getStarttime());
                itemSid.setEndtime(item.getEndtime());
                sids.add(itemSid);
            }
            offlineMsgRequest.sids = sids.toArray(new Offline.get_offline_list_by_sid.sid[sids.size()]);
        }
        byte[] body = MessageNano.toByteArray(offlineMsgRequest);
        pbLog = offlineMsgRequest.toString();
        return body;
    }

    @Override
    protected String createProtolBody() {
        // Lists each sender as "userName count:n  ,  " and each session as "sessionId count:n  ,
        // ". With offlineCounts null and one session abc counting 5, the result is "offlineCounts:
        // [offlineSidCounts: [abc count:5  ,  ]\n". An exception while reading an entry is
        // printed, and the text built so far is returned.
        StringBuffer sb = new StringBuffer("");
        try {
            sb.append("offlineCounts: [");
            if (offlineCounts != null) {
                for (BlKOfflineCount count : offlineCounts) {
                    sb.append(count.getAccount().getUserName() + " count:" + count.getCount() + "  ,  ");
                }
                sb.append("]\n");
            }
            sb.append("offlineSidCounts: [");
            if (offlineSidCounts != null) {
                for (BlKOfflineSidCount count : offlineSidCounts) {
                    sb.append(count.getSessionId() + " count:" + count.getCount() + "  ,  ");
                }
            }
            sb.append("]\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
