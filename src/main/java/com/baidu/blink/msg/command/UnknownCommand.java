/*
 * Builds a reply telling a message's sender that the message could not be handled: the original
 * content and type are wrapped in a hand-built JSON string marked "unable message" and addressed
 * back to message.getFrom(). The session id and site id come from the constructor or from
 * FriendLogic's visitor record for that sender. The final session id also sets cmdType, so cmdType
 * is settled only after createCommandBody runs. The body's text is cached in pbLog for
 * createProtolBody.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.sess.nano.SessBody;
import com.google.protobuf.nano.MessageNano;

public class UnknownCommand extends BaseCommand {
	private static final String TAG = "UnknownCommand";

	private BlkMessage message;
	private String sessionId;
	private String pbLog;
	private String sinfo;
	private String adata;

	public UnknownCommand(BlkMessage message, String sessionId,String sinfo,String adata) {
		this.cmdType = BLinkCmdType.CMD_CONTENT;
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.message = message;
		this.sessionId = sessionId;
		this.sinfo=sinfo;
		this.adata=adata;
	}

	@Override
	public byte[] createCommandBody() {
        // Requires a logged-in user, since the result is dereferenced without a null check.
        User user = AccountUtil.getInstance().getNowUser();
		SessBody.MsgBody body = new SessBody.MsgBody();
		CgTypes.User from = new CgTypes.User();
		from.id = user.getUid().getBytes();
		from.authtype = user.getAuthType();
		body.from = from;
		CgTypes.User to = new CgTypes.User();
		to.id = message.getFrom().getUserName().getBytes();
		to.authtype = message.getFrom().getAuthType();
		body.to = to;
		SessBody.MsgBody.Content content = new SessBody.MsgBody.Content();
		content.type = 4;
		content.setTimestamp(message.getTimestamp());
		// Only double quotes in the content are escaped. Example: content a"b with msgType 1 gives
		// {"status":1,"type":"unable message", "content":"a\"b", "mtype":1}.
		StringBuffer cont = new StringBuffer();
		cont.append("{");
		cont.append("\"status\":1");
		cont.append(",\"type\":");
		cont.append("\"unable message\"");
		cont.append(", \"content\":\"");
		cont.append(message.getContent().replace("\"", "\\\""));
		cont.append("\", \"mtype\":");
		cont.append(message.getMsgType());
		cont.append("}");

		content.content = cont.toString().getBytes();
		SessBody.MsgBody.Content[] conts = { content };
		body.content = conts;
		BlkVisitorStatus status = FriendLogic.getInstance().getVisitorById(message.getFrom().getUserName());
		long siteid = 0;
		body.eid = user.getEid();

		if (status != null) {
			// A session id passed to the constructor wins, and the visitor's stored id is used
			// only when that one is empty; the site id comes from the visitor record and stays 0
			// when there is none.
			if (JudgementUtil.isEmpty(sessionId) && JudgementUtil.isNotEmpty(status.getSessionId()) ) {
				sessionId = status.getSessionId();
			}
			siteid = status.getSiteId();
		}

		if(JudgementUtil.isEmpty(sessionId))
			sessionId="";
		if(JudgementUtil.isNotEmpty(sinfo))
			body.setSinfo(sinfo.getBytes());
		if(JudgementUtil.isNotEmpty(adata))
			body.setAdata(adata.getBytes());
		body.setSessionid(sessionId.getBytes());
		body.eid = user.getEid();
		body.siteid = siteid;
		body.fromtype = 0;
		body.setTotype(1);
		body.setReason("unable message".getBytes());

		// An empty session id (null was already turned into "" above) sends the body as
		// CMD_OFF_CONTENT; otherwise it goes as CMD_CONTENT.
		if (sessionId == null || "".equals(sessionId)) {
			cmdType = BLinkCmdType.CMD_OFF_CONTENT;
		} else {
			cmdType = BLinkCmdType.CMD_CONTENT;
			body.setSessionid(sessionId.getBytes());
		}
		byte[] data=MessageNano.toByteArray(body);
		pbLog = body.toString();

		return data;
	}

	@Override
	protected String createProtolBody() {
		if (pbLog != null) {
			return pbLog;
		}
		return super.createProtolBody();
	}

}
