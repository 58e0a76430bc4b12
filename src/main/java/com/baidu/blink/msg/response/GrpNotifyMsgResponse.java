/*
 * Converts a group message forwarded by the server, carried as a GrpBody, into a BlkGrpMsg. The
 * message gets the adata, the sinfo as its sid, the group id, sender, sender role and one
 * BlkMsgNode per content entry. The message object exists from construction, so getMsg returns it
 * even after a failed parse, stamped with the base message id on each call.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkBaseUser;
import com.baidu.blink.entity.BlkGrpMsg;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.grp.nano.OuterClassGrp;
import com.baidu.protol.sess.nano.SessBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器转发群消息给成员
 */
public class GrpNotifyMsgResponse extends BLinkBaseResponse {

	private static String TAG = GrpNotifyMsgResponse.class.getSimpleName();

	OuterClassGrp.GrpBody pd;
	/**
	 * Filled in place by parseData; a failed parse leaves whatever fields were set before the
	 * exception.
	 */
	private BlkGrpMsg msg = BlkGrpMsg.create();

	public BlkGrpMsg getMsg() {
		msg.setMsgId(getBigmsgId());
		return msg;
	}

	@Override
	protected void parseData(byte[] data) {
		new OuterClassGrp.GrpBody();
		try {
			pd = OuterClassGrp.GrpBody.parseFrom(data);
			
			msg.setAdata(new String(pd.getAdata()));
			msg.setSid(new String(pd.getSinfo()));
			msg.setGid(new String(pd.getGid()));
			msg.setFrom(new BlkBaseUser(pd.from));
			msg.setRole(pd.fromtype);
			List<BlkGrpMsg.BlkMsgNode> nodes = new ArrayList<BlkGrpMsg.BlkMsgNode>();
			// A null content array still gives the message an empty node list rather than none.
			if(pd.content != null){
				for (SessBody.MsgBody.Content content : pd.content) {
					// Starts from (0, null); the setters replace text, type and timestamp from the
					// content entry.
					BlkGrpMsg.BlkMsgNode node = new BlkGrpMsg.BlkMsgNode(0, null);
					node.setMsg(new String(content.content));
					node.setmType(content.type);
					node.setTimestamp(content.getTimestamp());
					nodes.add(node);
				}
			}
			msg.setMsgNodeList(nodes);
			
		} catch (Exception e) {
			BlkLogUtil.e(TAG, "????????...", e);
		}
	}

	@Override
	protected String createProtolBody() {
		return pd != null ? pd.toString() : "";
	}

}
