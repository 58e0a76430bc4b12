/*
 * Turns a get_gid_msg_ack reply into a BlkGetGrpMsgReqGidAck. Reason and status are copied first;
 * then only the first gid_msg entry is read for its more flag, group id and messages. Each GrpBody
 * in that entry becomes a BlkGrpMsg whose BlkMsgNode list mirrors the body's content entries.
 * getMsgReqAck restamps the message id on each read, and createProtolBody prints the raw ack once
 * conversion has finished.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkBaseUser;
import com.baidu.blink.entity.BlkGetGrpMsgReqGid;
import com.baidu.blink.entity.BlkGrpMsg;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.grp.nano.OuterClassGrp;
import com.baidu.protol.sess.nano.SessBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 获取群消息应答
 */
public class GrpGetGidMsgResponse extends BLinkBaseResponse {

    private static String TAG = GrpGetGidMsgResponse.class.getSimpleName();

    /**
     * Assigned only after the whole ack has been converted, so a failure on the first parse leaves
     * it null and createProtolBody returns an empty string.
     */
    OuterClassGrp.get_gid_msg_ack pd;
    private BlkGetGrpMsgReqGid.BlkGetGrpMsgReqGidAck info = new BlkGetGrpMsgReqGid.BlkGetGrpMsgReqGidAck();

    public BlkGetGrpMsgReqGid.BlkGetGrpMsgReqGidAck getMsgReqAck() {
    	info.setMsgId(getBigmsgId());
        return info;
    }

    @Override
    protected void parseData(byte[] data) {
        new OuterClassGrp.get_gid_msg_ack();
        try {
        	OuterClassGrp.get_gid_msg_ack ack = OuterClassGrp.get_gid_msg_ack.parseFrom(data);
        	info.setReason(new String(ack.getReason()));
        	// A status of 0 counts as success here, but the base response flag overwrites this
        	// value once the conversion below completes.
        	info.setSuccess(ack.status == 0 ? true : false);
        	List<OuterClassGrp.get_gid_msg_ack.gid_msg> gidMsgs = Arrays.asList(ack.gidMsgs);
        	if(gidMsgs != null && !gidMsgs.isEmpty()){
        		// 只处理第一个群的消息
        		OuterClassGrp.get_gid_msg_ack.gid_msg msgs = gidMsgs.get(0);
        		info.setMore(msgs.more);
        		info.setGrpId(new String(msgs.grpId));
        		// Each group message keeps its own adata, sinfo (stored as the sid), gid, sender,
        		// role and system time.
        		List<OuterClassGrp.GrpBody> body = Arrays.asList(msgs.msgs);
        		if(body != null && !body.isEmpty()){
        			for (OuterClassGrp.GrpBody grpBody : body) {//获取到的群消息列表
        				BlkGrpMsg msg = new BlkGrpMsg();
        				msg.setAdata(new String(grpBody.getAdata()));
        				msg.setSid(new String(grpBody.getSinfo()));
        				msg.setGid(new String(grpBody.getGid()));
        				msg.setFrom(new BlkBaseUser(grpBody.from));
        				msg.setRole(grpBody.fromtype);
        				msg.setSystemTime(grpBody.getSystime());
        				List<BlkGrpMsg.BlkMsgNode> nodes = new ArrayList<BlkGrpMsg.BlkMsgNode>();
        				if(grpBody.content != null){
        					for (SessBody.MsgBody.Content content : grpBody.content) {//遍历消息内容
        						// The node starts from (0, null), and the setters below fill in
        						// its text, type and timestamp.
        						BlkGrpMsg.BlkMsgNode node = new BlkGrpMsg.BlkMsgNode(0, null);
        						node.setMsg(new String(content.content));
        						node.setmType(content.type);
        						node.setTimestamp(content.getTimestamp());
        						nodes.add(node);
							}
        				}
        				msg.setMsgNodeList(nodes);
        				info.addMsg(msg);
					}
        		}
        	}
        	
        	pd = ack;
            // Replaces the status-derived success with the base response flag; the message id is
            // stamped here and again in the getter.
            info.setSuccess(this.isSuccess());
            info.setMsgId(getBigmsgId());
        } catch (Exception e) {
            BlkLogUtil.e(TAG, "????????...", e);
        }
    }

    @Override
    protected String createProtolBody() {
        return pd != null ? pd.toString() : "";
    }

}
