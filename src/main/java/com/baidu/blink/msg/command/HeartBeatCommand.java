/*
 * Builds the agent heartbeat body for CMD_AGT_HEARTBEAT from the last known user, with device
 * fixed at 1. The token comes from one of two sources, chosen by AccountUtils.isWhiteUcUser.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.login_protocol.nano.Login;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.util.SystemInfoUtil;
import com.google.protobuf.nano.MessageNano;

/**
 * heart beat command
 */
public class HeartBeatCommand extends BaseCommand {

	public HeartBeatCommand() {
		super();
		msgType = BLinkMsgType.MSG_REQUEST;
		cmdType = BLinkCmdType.CMD_AGT_HEARTBEAT;
	}

	@Override
	public byte[] createCommandBody() {
		// Reads getLastUser, not getNowUser as the other commands here do, and uses it without a
		// null check.
		User user = AccountUtil.getInstance().getLastUser();
		Login.agt_heartbeat beat = new Login.agt_heartbeat();
		CgTypes.User u = new CgTypes.User();
		u.id = user.getUid().getBytes();
		u.authtype = user.getAuthType();
		beat.user = u;
		beat.eid = user.getEid();
		beat.device = 1;
		
		if (AccountUtils.isWhiteUcUser()) {
			// The token is four comma-joined fields: the UC id, the SDK token for that id, the
			// device id and the literal 200, in the form "id,token,device,200".
			StringBuffer buffer = new StringBuffer();
			buffer.append(AccountUtils.getNewUcId()).append(",")
			.append(UcOpenSdk.getUcToken(AccountUtils.getNewUcId())).append(",")
			.append(SystemInfoUtil.getDeviceId(NewBridgeApplication.context)).append(",")
			.append(200);
			beat.setToken(buffer.toString().getBytes());
		}else{
			// Otherwise the user's stored token is sent when present; a null token leaves the
			// field unset.
			if (user.getToken() != null) {
				beat.setToken(user.getToken().getBytes());
			}
		}

		return MessageNano.toByteArray(beat);
	}

	private String pbLog;

	@Override
	protected String createProtolBody() {
		if (pbLog != null) {
			return pbLog;
		}
		return super.createProtolBody();
	}

}
