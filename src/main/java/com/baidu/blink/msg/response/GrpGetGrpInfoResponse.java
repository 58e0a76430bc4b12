/*
 * Parses a GetGrpInfoAck and copies its group id and member count into a BlkGrpInfo, along with
 * the base success flag and message id. getGrpInfo stamps the message id again on each read, so
 * callers see it even when parsing failed before it was set.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkGrpInfo;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.grp.nano.OuterClassGrp;

/**
 * 获取群信息
 */
public class GrpGetGrpInfoResponse extends BLinkBaseResponse {

    private static String TAG = GrpGetGrpInfoResponse.class.getSimpleName();

    OuterClassGrp.GetGrpInfoAck pd;
    private BlkGrpInfo info = new BlkGrpInfo();

    public BlkGrpInfo getGrpInfo() {
    	info.setMsgId(getBigmsgId());
        return info;
    }

    @Override
    protected void parseData(byte[] data) {
        new OuterClassGrp.GetGrpInfoAck();
        try {
            // If parseFrom throws, pd stays null and createProtolBody returns an empty string.
            pd = OuterClassGrp.GetGrpInfoAck.parseFrom(data);
			info.setGid(new String(pd.gid));
			info.setMemberCount(pd.getCount());
			info.setSuccess(this.isSuccess());
			info.setMsgId(getBigmsgId());
        } catch (Exception e) {
            BlkLogUtil.e(TAG, "????????...", e);
        }
    }

    @Override
    protected String createProtolBody() {
        return pd != null ? pd.toString() : "";
    }
    

}
