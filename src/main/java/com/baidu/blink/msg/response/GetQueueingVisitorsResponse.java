/*
 * Handles the reply to a queued-visitor list request. A null body marks the response failed with
 * error type 10; otherwise the SessBody.MsgBody is parsed and its reason copied into the error
 * reason. No visitor list is extracted, and createProtolBody returns an empty string.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.nano.SessBody;

/**
 * 获取排队访客列表应答
 *
 */
public class GetQueueingVisitorsResponse extends BLinkBaseResponse {
	private static String TAG = GetQueueingVisitorsResponse.class.getSimpleName(); 
	private SessBody.MsgBody msgBody;
		
	@Override
	protected void parseData(byte[] data) {
		try {
            // With no body, the failure flag, reason and error type are set and parsing stops.
            if (data==null) {
            	setSuccess(false);
            	setErrorReason("???????????body????");
            	setErrorType(10);
                return;
            }
			msgBody = SessBody.MsgBody.parseFrom(data);
			setErrorReason(new String(msgBody.getReason()));

            if (!isSuccess()) {
                return;
            }
		} catch (Exception e) {
			BlkLogUtil.e(TAG, e.toString());
		}
	}

	@Override
	protected String createProtolBody() {
		return "";
	}

}
