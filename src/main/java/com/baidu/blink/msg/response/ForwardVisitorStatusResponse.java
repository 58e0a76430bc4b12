/*
 * Decodes a visitor status notice from a Login.vst_pack into a BlkNtfVisitorStatus. The visitor
 * account, device and site id are copied over, and the status is chosen from the command type
 * given to the constructor. createProtolBody returns the parsed pack as text.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkNtfVisitorStatus;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.protol.login_protocol.nano.Login;

/**
 * 客户端转发 客户(访客)状态通知包
 */
public class ForwardVisitorStatusResponse extends BLinkBaseResponse {
	private static final String TAG = ForwardVisitorStatusResponse.class.getSimpleName();
	private Login.vst_pack vstPack;
	private BlkNtfVisitorStatus ntfVisitorState;
	/**
	 * Fixed at construction; parseData compares it against CMD_VST_ENTER and CMD_VST_LEAVE to pick
	 * the status.
	 */
	private BLinkCmdType cmdType;
	
	public ForwardVisitorStatusResponse(BLinkCmdType cmdType) {
		this.cmdType = cmdType;
	}

	public BlkNtfVisitorStatus getNtfVisitorState() {
		return ntfVisitorState;
	}

	@Override
	protected void parseData(byte[] data) {
		try {
			// Created before parsing, so if parseFrom throws, the getter returns an empty status
			// object rather than null.
			ntfVisitorState = new BlkNtfVisitorStatus();
			vstPack = Login.vst_pack.parseFrom(data);
			BlkAccount visitor = new BlkAccount();
			visitor.setAuthType(vstPack.user.authtype);
			visitor.setUserName(new String(vstPack.user.id));
			ntfVisitorState.setAccount(visitor);
			ntfVisitorState.setDevice(vstPack.device);
			// Any other command type leaves status unset on the new object.
			if(cmdType == BLinkCmdType.CMD_VST_ENTER) {
				//用户(或客户)进入
				ntfVisitorState.setStatus(0);
			} else if(cmdType == BLinkCmdType.CMD_VST_LEAVE) {
				//在访客离开 通知中，status的值设置为5
				ntfVisitorState.setStatus(5);
			}
			ntfVisitorState.setSiteId(vstPack.siteid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String createProtolBody() {
		return vstPack!= null ? vstPack.toString():"";
	}
}
