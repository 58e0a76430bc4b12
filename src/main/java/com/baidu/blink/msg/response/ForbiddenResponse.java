/*
 * Marker response for forbidden packets; it has no body to parse.
 */
package com.baidu.blink.msg.response;

public class ForbiddenResponse extends BLinkBaseResponse{

	@Override
	protected void parseData(byte[] content) {}

	@Override
	protected String createProtolBody() {
		return "";
	}

}
