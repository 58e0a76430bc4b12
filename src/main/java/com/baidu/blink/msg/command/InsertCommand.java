/*
 * Builds a CMD_INSERT session body from the current user to a visitor, using the visitor's
 * account, the visitor's site id and the supplied session id. Optional sinfo and adata are copied
 * when non-empty. A reason is taken from adata when adata parses as JSON containing the reason
 * key. The body's text goes into pbLog for createProtolBody; with no current user, null is
 * returned and pbLog stays unset.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.application.Constant;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.sess.nano.SessBody;
import com.google.protobuf.nano.MessageNano;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName InsertCommand
 */
public class InsertCommand extends BaseCommand {
	private BlkVisitorStatus visitorState;
	private String sessionId;
	private String sinfo;
	private String adata;

	private static final String TAG = "InsertCommand";

	public InsertCommand(BlkVisitorStatus visitorState, String sessionId,
			String sinfo, String adata) {
		super();
		this.cmdType = BLinkCmdType.CMD_INSERT;
		this.msgType = BLinkMsgType.MSG_REQUEST;

		this.visitorState = visitorState;
		this.sessionId = sessionId;
		this.sinfo = sinfo;
		this.adata = adata;
	}

	@Override
	public byte[] createCommandBody() {
		User user = AccountUtil.getInstance().getNowUser();
		byte[] data = null;
		if (user != null) {
			SessBody.MsgBody to = new SessBody.MsgBody();
			CgTypes.User from = new CgTypes.User();
			from.id = ("" + user.getUid()).getBytes();
			from.authtype = user.getAuthType();
			to.from = from;
			to.fromtype = 0;
			CgTypes.User u = new CgTypes.User();
			u.id = visitorState.getAccount().getUserName().getBytes();
			u.authtype = visitorState.getAccount().getAuthType();
			to.to = u;
			to.setTotype(1);
			to.eid = user.getEid();
			// The session id comes from the constructor, not from visitorState, and must be
			// non-null here.
			to.setSessionid(sessionId.getBytes());
			to.siteid = visitorState.getSiteId();
			// There is no nickname fallback here: an empty sinfo leaves the field unset.
			if (JudgementUtil.isNotEmpty(sinfo)) {
				to.setSinfo(sinfo.getBytes());
			}
			if (JudgementUtil.isNotEmpty(adata)) {
				try {
					// A parse failure is only printed; adata is still sent as raw bytes. If adata
					// holds the reason key with the value "x", reason becomes "x" and the whole
					// string is also sent as adata.
					JSONObject obj = new JSONObject(adata);
					if (obj.has(Constant.REASON_KEY)) {
						to.setReason(obj.getString(Constant.REASON_KEY)
								.getBytes());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				to.setAdata(adata.getBytes());
			}
			data = MessageNano.toByteArray(to);
			pbLog = to.toString();
		}
		return data;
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
