/*
 * Sends a group membership or rights change for the current user, choosing the command type from
 * the BlkGrpStat action code in the constructor. createCommandBody fills a GrpBody with the group
 * id, one ChangeGrpNode per change node in list order, the user's service type, session info and
 * optional attached data. The body's text is stored in log for createProtolBody, so the logged
 * text reflects the body only after it has been built.
 */
package com.baidu.blink.msg.command;

import android.text.TextUtils;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkGrpStat;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.grp.nano.OuterClassGrp;
import com.google.protobuf.nano.MessageNano;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName GrpSendStateChangeCommand
 */
public class GrpSendStateChangeCommand extends BaseCommand {
	public BlkGrpStat blkGrpStat;
	private static final String TAG = GrpSendMsgCommand.class.getSimpleName();

	public GrpSendStateChangeCommand(BlkGrpStat blkGrpStat) {
		// Action codes 0 to 5 map to create, monitor, insert, unjoin, change-right and bye. Any
		// other value, such as 7 or -1, is sent as CMD_GRP_CHANGE_RIGHT.
		switch (blkGrpStat.getAction()) {
		case 0:
			cmdType = BLinkCmdType.CMD_GRP_CREATE;
			break;
		case 1:
			cmdType = BLinkCmdType.CMD_GRP_MONITOR;
			break;
		case 2:
			cmdType = BLinkCmdType.CMD_GRP_INSERT;
			break;
		case 3:
			cmdType = BLinkCmdType.CMD_GRP_UNJOIN;
			break;
		case 4:
			cmdType = BLinkCmdType.CMD_GRP_CHANGE_RIGHT;
			break;
		case 5:
			cmdType = BLinkCmdType.CMD_GRP_BYE;
			break;
		default:
			cmdType = BLinkCmdType.CMD_GRP_CHANGE_RIGHT;
		}
		msgType = BLinkMsgType.MSG_REQUEST;
		this.blkGrpStat = blkGrpStat;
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
		body.setGid(blkGrpStat.getGid().getBytes());
		OuterClassGrp.GrpBody.ChangeGrpNode[] nodeArr = null;
		// A null or empty change list leaves changeNode unset instead of sending an empty array.
		if (blkGrpStat.getChangeNodeList() != null
				&& blkGrpStat.getChangeNodeList().size() > 0) {
			nodeArr = new OuterClassGrp.GrpBody.ChangeGrpNode[blkGrpStat.getChangeNodeList()
					.size()];
			// i is the array slot, so nodes keep the list order; two changes fill slots 0 and 1.
			int i = 0;
			for (BlkGrpStat.BlkGrpChangeNode node : blkGrpStat.getChangeNodeList()) {
				OuterClassGrp.GrpBody.ChangeGrpNode blkGrpChangeNode = new OuterClassGrp.GrpBody.ChangeGrpNode();
				blkGrpChangeNode.setCurRight(node.getCurRight());
				blkGrpChangeNode.setPreRight(node.getCurRight());
				blkGrpChangeNode.type = node.getType();
				// Each node's user is converted by its own changeToPb, and usertype is sent as
				// zero for every node.
				blkGrpChangeNode.user = node.getUser().changeToPb();
				blkGrpChangeNode.usertype = 0;
				nodeArr[i] = blkGrpChangeNode;
				i++;
			}
			body.changeNode = nodeArr;
		}
		body.setServicetype(user.getServeType());
		// A non-empty sid becomes sinfo. Otherwise a JSON object holding only the user's nickname
		// is sent, or "{}" if the put fails.
		if (JudgementUtil.isNotEmpty(blkGrpStat.getSid())) {
			body.setSinfo(blkGrpStat.getSid().getBytes());
		} else {
			JSONObject sinfo = new JSONObject();
			try {
				sinfo.put("nickname", user.getNickname());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			body.setSinfo(sinfo.toString().getBytes());
		}
		// Attached data is copied only when it is non-empty.
		if (JudgementUtil.isNotEmpty(blkGrpStat.getAdata())) {
			body.setAdata(blkGrpStat.getAdata().getBytes());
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
