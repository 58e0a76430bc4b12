/*
 * Extracts a web message's text from a protobuf body into a string, which is also returned as the
 * protocol body for display.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.webmsg.nano.Webmsg;

public class NtfWebMessageResponse extends BLinkBaseResponse {

    private static final String TAG = "WebMessageResponse";
    /**
     * Starts empty, so getWebMsg and createProtolBody return "" rather than null when parsing
     * fails.
     */
    private String webMsg = "";

    public String getWebMsg() {
        return webMsg;
    }

    @Override
	protected void parseData(byte[] body) {
        try {
            Webmsg.MsgBody web = Webmsg.MsgBody.parseFrom(body);
            webMsg = new String(web.msg);
        } catch (Exception ex) {
            BlkLogUtil.e(TAG, ex.toString());
        }
    }

    @Override
    protected String createProtolBody() {
        return webMsg;
    }
}
