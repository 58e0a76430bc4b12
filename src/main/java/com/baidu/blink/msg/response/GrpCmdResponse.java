/*
 * Turns a group command reply, carried as a GrpBody, into a BlkGrpStat.GrpCmdAck. The ack holds
 * the command type, group id, reason and the base response's success flag. getGrpState stamps the
 * current base message id each time it is read.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkGrpStat;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.grp.nano.OuterClassGrp;

import java.util.ArrayList;

/**
 * 客户端接受的群状态通知
 */
public class GrpCmdResponse extends BLinkBaseResponse {
	private static String TAG = GrpNotifyStateChangeResponse.class.getSimpleName();
    OuterClassGrp.GrpBody notifyGrpStat;
    private BlkGrpStat.GrpCmdAck state = new BlkGrpStat.GrpCmdAck();
  
    /**
     * Copy of the parsed group id; stays empty if parsing fails before the gid is read.
     */
    private String gid = "";

    public BlkGrpStat.GrpCmdAck getGrpState() {
    	state.setMsgId(getBigmsgId());
        return state;
    };

	@Override
	protected void parseData(byte[] data) {
        new OuterClassGrp.GrpBody();
		try {
			notifyGrpStat = OuterClassGrp.GrpBody.parseFrom(data);
			
			state.setCmdType(getCmdType());
			state.setGid(new String(notifyGrpStat.getGid()));
			gid = state.getGid();
			String reason = new String(notifyGrpStat.getReason());
			state.setReason(reason);
			new ArrayList<>();
			// Success is taken from the base response state, not from any field of the body.
			state.setSussess(this.isSuccess());
        } catch (Exception e) {
            BlkLogUtil.e(TAG, "????????...", e);
        }
	}

	@Override
	protected String createProtolBody() {
		return notifyGrpStat == null ? "" : notifyGrpStat.toString();
	}
    

}
