/*
 * Decodes a web message body and keeps its msg bytes as a string, both for getWebMsg and for
 * logging. webMsg stays empty when the response is already marked failed or when parsing throws.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.webmsg.nano.Webmsg;

public class SendWebMessageResponse extends BLinkBaseResponse {

	private static final String TAG = "WebMessageResponse";

	public SendWebMessageResponse() {
		super();
	}

	private String webMsg = "";

	public String getWebMsg() {
		return webMsg;
	}

	@Override
	protected void parseData(byte[] data) {
		try {
			if (!isSuccess()) {
				return;
			}
			Webmsg.MsgBody msgBody = Webmsg.MsgBody.parseFrom(data);
			webMsg = new String(msgBody.msg);
		} catch (Exception e) {
			BlkLogUtil.e(TAG, e.toString());
		}
	}

	@Override
	protected String createProtolBody() {
		return webMsg;
	}
}
