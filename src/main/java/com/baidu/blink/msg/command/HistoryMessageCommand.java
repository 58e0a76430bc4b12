/*
 * Builds the request that fetches stored history messages for one conversation. The constructors
 * copy the account, role and count from a BlKOfflineCount into fields. createCommandBody then puts
 * them into an Offline.get_offline_list protobuf, with the current logged-in user as receiver, and
 * serializes it. It also keeps the body's text form, which createProtolBody returns from then on.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlKOfflineCount;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.offline_protocol.nano.Offline;
import com.google.protobuf.nano.MessageNano;

/**
 * 
 * 客户端历史消息同步 - 历史消息拉取接口
 *
 */
public class HistoryMessageCommand extends BaseCommand {
    private static final String TAG = HistoryMessageCommand.class.getSimpleName();

    private int role;
    private CgTypes.User sender;
    private int size;
    private long endtime;
    private long starttime;
    private String pbLog;
    
    /**
     * 历史消息拉取接口
     * @param offlineCount
     */
    public HistoryMessageCommand(BlKOfflineCount offlineCount) {
        // When omitted, start and end time are both passed as 0.
        this(offlineCount, 0, 0);
    }
    
    public HistoryMessageCommand(BlKOfflineCount offlineCount, long startTime) {
    	this(offlineCount, startTime, 0);
    }
    
    public HistoryMessageCommand(BlKOfflineCount offlineCount, long startTime, long endtime) {
        cmdType = BLinkCmdType.CMD_GET_OFFLINE_MSG;
        msgType = BLinkMsgType.MSG_REQUEST;
        
        CgTypes.User user = new CgTypes.User();
        user.authtype = offlineCount.getAccount().getAuthType();
        user.id = offlineCount.getAccount().getUserName().getBytes();
        
        this.role = offlineCount.getRole();
        this.sender = user; // 会话
        // Asks for one more message than the recorded count, so a count of 5 requests 6.
        this.size = offlineCount.getCount() + 1;
        this.starttime = startTime; // 时间戳
        this.endtime = endtime;
    }

    @Override
    public byte[] createCommandBody() {
        User user = AccountUtil.getInstance().getNowUser();
        Offline.get_offline_list body = new Offline.get_offline_list();
        body.eid = user.getEid();
        body.role = 0;
        
        CgTypes.User receiver = new CgTypes.User();
        receiver.id = user.getUid().getBytes();
        receiver.authtype = user.getAuthType();
        
        body.receiver = receiver;
        body.sender = sender;
        body.size = size;
        	body.setStarttime(starttime);
        	body.setEndtime(endtime);
        
        byte[] bytes = MessageNano.toByteArray(body);
        // Saved for createProtolBody; until createCommandBody has run once, createProtolBody falls
        // back to the superclass text.
        this.pbLog = body.toString();
        return bytes;
    }
    
    @Override
	protected String createProtolBody() {
    	if (pbLog != null) {
    		return pbLog;
    	}
		return super.createProtolBody();
	}
}
