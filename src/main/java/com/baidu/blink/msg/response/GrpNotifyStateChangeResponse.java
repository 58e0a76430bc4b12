/*
 * Decodes a group state-change notice (notify_grp_stat) into a BlkGrpStat. The stat holds the
 * action, adata, group id, reason, sinfo and a list of changed members. Each member node records
 * user id, eid, user type, previous and current rights and a change type. getGrpState stamps the
 * base message id whenever it is read.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkGrpStat;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.grp.nano.OuterClassGrp;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器转发群组状态改变给成员
 */
public class GrpNotifyStateChangeResponse extends BLinkBaseResponse {
	private static String TAG = GrpNotifyStateChangeResponse.class.getSimpleName();
    private OuterClassGrp.notify_grp_stat notifyGrpStat;
    private BlkGrpStat state = new BlkGrpStat();
  
    public BlkGrpStat getGrpState() {
    	state.setMsgId(getBigmsgId());
        return state;
    };

	@Override
	protected void parseData(byte[] data) {
        new OuterClassGrp.notify_grp_stat();
		try {
			notifyGrpStat = OuterClassGrp.notify_grp_stat.parseFrom(data);
			// The wire action is stored one higher, so an action of 0 in the packet becomes 1, and
			// 2 becomes 3.
			state.setAction(notifyGrpStat.getAction() + 1);
			state.setAdata(new String(notifyGrpStat.getAdata()));
			state.setGid(new String(notifyGrpStat.gid));
			state.setReason(new String(notifyGrpStat.getReason()));
			state.setSid(new String(notifyGrpStat.getSinfo()));
			List<BlkGrpStat.BlkGrpChangeNode> GNodelist = new ArrayList<BlkGrpStat.BlkGrpChangeNode>();
			// Null usrs leaves an empty change list.
			if(notifyGrpStat.usrs != null){
				for (OuterClassGrp.GrpBody.ChangeGrpNode nd : notifyGrpStat.usrs) {//节点属性
					String user = new String(nd.user.id);
					int eid = nd.user.getEid();
					int userType = nd.usertype;
					int preRight = nd.getPreRight();
					int curRight = nd.getCurRight();
					int type = nd.type;
					GNodelist.add(new BlkGrpStat.BlkGrpChangeNode(user, eid, userType, preRight, curRight, type));
				}
			}
			
			//状态改变的节点
			state.setChangeNodeList(GNodelist);

        } catch (Exception e) {
            BlkLogUtil.e(TAG, "????????...", e);
        }
		
		
	}

	@Override
	protected String createProtolBody() {
		return notifyGrpStat == null ? "" : notifyGrpStat.toString();
	}
    

}
