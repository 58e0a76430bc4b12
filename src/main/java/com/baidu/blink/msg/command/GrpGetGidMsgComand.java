/*
 * Builds a get_gid_msg request for CMD_GET_GRP_MSG that asks for one group's messages, using the
 * condition's group id, size, start time and end time. createCommandBody stores the message text
 * in log, and createProtolBody returns it only once it is non-empty, so the body must be built
 * first.
 */
package com.baidu.blink.msg.command;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkGetGrpMsgReqGid;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.grp.nano.OuterClassGrp;
import com.google.protobuf.nano.MessageNano;

/**
 * @ClassName GrpGetGidMsgComand
 */
public class GrpGetGidMsgComand extends BaseCommand {

	BlkGetGrpMsgReqGid.MsgCondition req;
	private static final String TAG = GrpGetGrpInfoCommand.class.getSimpleName();

	public GrpGetGidMsgComand(BlkGetGrpMsgReqGid.MsgCondition req) {
		super();
		this.req = req;
		cmdType = BLinkCmdType.CMD_GET_GRP_MSG;
		msgType = BLinkMsgType.MSG_REQUEST;
	}

	String log;

	@Override
	public byte[] createCommandBody() {
		OuterClassGrp.get_gid_msg getGrpInfo = new OuterClassGrp.get_gid_msg();
		OuterClassGrp.get_gid_msg.msg_condition condition=new OuterClassGrp.get_gid_msg.msg_condition();
		condition.grpId=req.getGrpId().getBytes();
		condition.size=req.getSize();
		condition.setStarttime(req.getStarttime());
		condition.setEndtime(req.getEndtime());
		// Each command sends exactly one condition, wrapped in a one-element array.
		getGrpInfo.gidMsgs= new OuterClassGrp.get_gid_msg.msg_condition[]{condition};
		log = getGrpInfo.toString();
		return MessageNano.toByteArray(getGrpInfo);
	}

	@Override
	protected String createProtolBody() {
		// log is empty before createCommandBody runs, so the base class text is used until then.
		if (!TextUtils.isEmpty(log)) {
			return log;
		}
		return super.createProtolBody();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
