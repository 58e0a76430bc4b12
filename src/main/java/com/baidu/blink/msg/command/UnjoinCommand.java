/*
 * Builds the serialized request body for an unjoin command. createCommandBody reads the logged-in
 * user from AccountUtil, sets that user as both sender and recipient, adds the session id, the
 * site id, the optional sinfo and adata, and a reason taken from adata's JSON, then serializes the
 * body. The body's text is cached in pbLog, so createProtolBody returns it only after
 * createCommandBody has run and falls back to the base class before that.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.application.Constant;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.sess.nano.SessBody;
import com.google.protobuf.nano.MessageNano;

import org.json.JSONException;
import org.json.JSONObject;

public class UnjoinCommand extends BaseCommand {
    private static final String TAG = "UnjoinCommand";
	/**
	 * Only tested for null: null makes the recipient the very same User object as the sender,
	 * while non-null builds a separate User with equal id and authtype.
	 */
	private BlkCsrStatus csrState;
	private String sessionId;
	private String pbLog;
	private long siteId;
	private String sinfo;
	private String adata;

	public UnjoinCommand(long siteId, String sid,String sinfo,String adata) {
		this.cmdType = BLinkCmdType.CMD_UNJOIN;
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.sessionId = sid;
		this.siteId = siteId;
		this.sinfo=sinfo;
		this.adata=adata;
	}

	public UnjoinCommand(BlkCsrStatus csrState, long siteId, String sid,String sinfo,String adata) {
		this.cmdType = BLinkCmdType.CMD_UNJOIN;
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.sessionId = sid;
		this.siteId = siteId;
		this.csrState=csrState;
		this.sinfo=sinfo;
		this.adata=adata;
	}

	@Override
	public byte[] createCommandBody() {
        // With no logged-in user nothing is built: the method returns null and pbLog stays null.
        User user = AccountUtil.getInstance().getNowUser();
		if (user != null) {
			SessBody.MsgBody body = new SessBody.MsgBody();
			CgTypes.User from = new CgTypes.User();
			from.id = ("" + user.getUid()).getBytes();
			from.authtype = user.getAuthType();
			body.from = from;
			body.fromtype = 0;
			if(csrState==null) {
				CgTypes.User to = from;
				body.to = to;

				body.setTotype(0);
			}else {
				CgTypes.User to = new CgTypes.User();
				to.id = ("" + user.getUid()).getBytes();
				to.authtype = user.getAuthType();
				body.to = to;
				body.setTotype(0);
			}
			if(JudgementUtil.isNotEmpty(sinfo))
					body.setSinfo(sinfo.getBytes());
			if(JudgementUtil.isNotEmpty(adata)) {
				try {
					// If adata parses and holds Constant.REASON_KEY, that value becomes the
					// reason; unparseable JSON only skips the reason, and adata is still attached
					// as raw bytes below.
					JSONObject jsontemp = new JSONObject(adata);
					if(jsontemp.has(Constant.REASON_KEY)) {
						body.setReason(jsontemp.getString(Constant.REASON_KEY).getBytes());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				body.setAdata(adata.getBytes());
			}
			body.eid = user.getEid();
			// sessionId must be non-null here, since it is converted without a check.
			body.setSessionid(sessionId.getBytes());
			body.siteid = siteId;
			byte[] data=MessageNano.toByteArray(body);
			pbLog = body.toString();
			return data;
		}
		return null;

	}

	@Override
	protected String createProtolBody() {
		if (pbLog != null) {
			return pbLog;
		}

		return super.createProtolBody();
	}
}
