/*
 * Builds a GetGrpInfo request for CMD_GRP_GET_INFO that names the current user (uid, auth type,
 * eid) and the target group id. createCommandBody keeps the serialized message's text in log, so
 * createProtolBody can return it afterwards.
 */
package com.baidu.blink.msg.command;

import android.text.TextUtils;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.grp.nano.OuterClassGrp;
import com.google.protobuf.nano.MessageNano;

/**
 * @ClassName GrpGetGrpInfoCommand
 */
public class GrpGetGrpInfoCommand extends BaseCommand {

	String gid;
	private static final String TAG = "GrpGetGrpInfoCommand";

	public GrpGetGrpInfoCommand(String gid) {
		super();
		this.gid = gid;
		cmdType = BLinkCmdType.CMD_GRP_GET_INFO;
		msgType = BLinkMsgType.MSG_REQUEST;
	}

	String log;

	@Override
	public byte[] createCommandBody() {
		OuterClassGrp.GetGrpInfo getGrpInfo = new OuterClassGrp.GetGrpInfo();
		CgTypes.User u = new CgTypes.User();
		// Reads getNowUser and uses the result directly; its uid, auth type and eid fill the
		// request's user field.
		User user = AccountUtil.getInstance().getNowUser();
		u.id = user.uid.getBytes();
		u.authtype = user.getAuthType();
		u.setEid(user.eid);
		getGrpInfo.user = u;
		// getType is sent as zero on every request.
		getGrpInfo.getType = 0;
		getGrpInfo.gid = gid.getBytes();
		log = getGrpInfo.toString();
		return MessageNano.toByteArray(getGrpInfo);
	}

	@Override
	protected String createProtolBody() {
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
