/*
 * Builds the protobuf body for a CMD_ACCEPT request sent for the current logged-in user. The
 * request goes either to a fixed system recipient or to one visitor's session. createCommandBody
 * serializes a SessBody.MsgBody and keeps its text form in pbLog, and createProtolBody returns
 * that text instead of the base class text. The log text therefore reflects the body only after
 * createCommandBody has run. With no current user, nothing is built and null is returned.
 */
package com.baidu.blink.msg.command;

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
 * @ClassName GetQueueingVisitorsCommand
 */
public class GetQueueingVisitorsCommand extends BaseCommand {
	private BlkVisitorStatus visitorState;
	private String sinfo;
	private String adata;

	private static final String TAG = "GetQueueingVisitorsCommand";

	public GetQueueingVisitorsCommand(String sinfo, String adata) {
		super();
		this.cmdType = BLinkCmdType.CMD_ACCEPT;
		this.msgType = BLinkMsgType.MSG_REQUEST;

		this.sinfo = sinfo;
		this.adata = adata;
	}

	/**
	 * A non-null visitorState makes the body target that visitor's account, session and site. The
	 * two-argument constructor leaves it null, which selects the system-recipient branch.
	 */
	public GetQueueingVisitorsCommand(BlkVisitorStatus visitorState, String sinfo, String adata) {
		this(sinfo, adata);
		this.visitorState = visitorState;
	}

	@Override
	public byte[] createCommandBody() {
		User user = AccountUtil.getInstance().getNowUser();
		byte[] data = null;
		if (user != null) {
			SessBody.MsgBody msg = new SessBody.MsgBody();
			msg.eid = user.getEid();
			msg.setPush(0);
			CgTypes.User from = new CgTypes.User();
			// Joining with "" turns a null uid into the text "null" instead of throwing.
			from.id = ("" + user.getUid()).getBytes();
			from.authtype = user.getAuthType();
			msg.from = from;
			msg.fromtype = 0;
			// The system-recipient path sends a zero site id and the reason "auto", and sets no
			// session id.
			if (visitorState == null) {
				CgTypes.User to = new CgTypes.User();
				to.id = "sys".getBytes();
				to.authtype = 4;
				msg.to = to;
				msg.setTotype(5);
				msg.siteid = 0L;
				msg.setReason("auto".getBytes());
			} else {
				CgTypes.User to = new CgTypes.User();
				to.id = visitorState.getAccount().getUserName().getBytes();
				to.authtype = visitorState.getAccount().getAuthType();
				msg.to = to;
				msg.setTotype(1);
				msg.setSessionid(visitorState.getSessionId().getBytes());
				msg.siteid = visitorState.getSiteId();
			}

			// A caller-supplied sinfo is sent as is. Otherwise a one-key JSON object {"nickname":
			// ...} built from the user is sent, and a failed put leaves "{}".
			if (JudgementUtil.isNotEmpty(this.sinfo)) {
				msg.setSinfo(this.sinfo.getBytes());
			} else {
				JSONObject sinfo = new JSONObject();
				try {
					sinfo.put("nickname", user.getNickname());

				} catch (JSONException e) {
					e.printStackTrace();
				}
				msg.setSinfo(sinfo.toString().getBytes());
			}
			// adata is optional; when empty the field stays unset.
			if (JudgementUtil.isNotEmpty(adata)) {
				msg.setAdata(adata.getBytes());
			}
			data = MessageNano.toByteArray(msg);
			pbLog = msg.toString();
		}
		return data;
	}

	/**
	 * Stays null until createCommandBody builds a body; while it is null, createProtolBody falls
	 * back to the base text.
	 */
	private String pbLog;

	@Override
	protected String createProtolBody() {
		if (pbLog != null) {
			return pbLog;
		}
		return super.createProtolBody();
	}
}
