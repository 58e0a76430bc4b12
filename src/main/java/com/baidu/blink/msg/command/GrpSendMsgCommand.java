/*
 * Converts a BlkGrpMsg into a GrpBody for CMD_GRP_CONTENT, sent from the current user to the
 * message's group. Each message node becomes one Content entry, in list order. Service type,
 * session info and optional attached data follow. createCommandBody keeps the body's text in log,
 * which createProtolBody returns once it is set.
 */
package com.baidu.blink.msg.command;

import android.text.TextUtils;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkGrpMsg;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.grp.nano.OuterClassGrp;
import com.baidu.protol.sess.nano.SessBody;
import com.google.protobuf.nano.MessageNano;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName GrpSendMsgCommand
 */
public class GrpSendMsgCommand extends BaseCommand {
	public BlkGrpMsg blkGrpMsg;
	private static final String TAG = "GrpSendMsgCommand";

	public GrpSendMsgCommand(BlkGrpMsg blkGrpMsg) {
		this.blkGrpMsg = blkGrpMsg;
		cmdType = BLinkCmdType.CMD_GRP_CONTENT;
		msgType = BLinkMsgType.MSG_REQUEST;
	}

	@Override
	public byte[] createCommandBody() {
		OuterClassGrp.GrpBody body = new OuterClassGrp.GrpBody();
		CgTypes.User from = new CgTypes.User();
		User user = AccountUtil.getInstance().getNowUser();
		from.id = user.uid.getBytes();
		from.authtype = user.getAuthType();
		from.setEid(user.eid);
		body.from = from;
		body.fromtype = 0;
		body.setGid(blkGrpMsg.getGid().getBytes());
		SessBody.MsgBody.Content[] contentArr = null;
		// A null or empty node list leaves body.content unset rather than sending an empty array.
		if (blkGrpMsg.getMsgNodeList() != null
				&& blkGrpMsg.getMsgNodeList().size() > 0) {
			contentArr = new SessBody.MsgBody.Content[blkGrpMsg.getMsgNodeList().size()];
			// i is the array slot, so contents keep the list order; three nodes fill slots 0, 1
			// and 2.
			int i = 0;
			for (BlkGrpMsg.BlkMsgNode node : blkGrpMsg.getMsgNodeList()) {
				SessBody.MsgBody.Content content = new SessBody.MsgBody.Content();
				content.type = node.getmType();
				content.setTimestamp(node.getTimestamp());
				// A node with a null message gets a Content without content bytes, carrying only
				// its type and timestamp.
				if (node.getMsg() != null) {
					content.content = node.getMsg().getBytes();
				}
				contentArr[i] = content;
				i++;
			}
			body.content = contentArr;
		}
		body.setServicetype(user.getServeType());
		// A non-empty sid is sent as the sinfo bytes. Otherwise sinfo falls back to a JSON object
		// holding only the user's nickname, which is "{}" if the put fails.
		if (JudgementUtil.isNotEmpty(blkGrpMsg.getSid())) {
			body.setSinfo(blkGrpMsg.getSid().getBytes());
		} else {
			JSONObject sinfo = new JSONObject();
			try {
				sinfo.put("nickname", user.getNickname());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			body.setSinfo(sinfo.toString().getBytes());
		}
		// Attached data is set only when it is non-empty.
		if (JudgementUtil.isNotEmpty(blkGrpMsg.getAdata())) {
			body.setAdata(blkGrpMsg.getAdata().getBytes());
		}
		log = body.toString();
		return MessageNano.toByteArray(body);
	}

	private String log;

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
