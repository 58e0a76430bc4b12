/*
 * Lists the message kinds that occupy the top 4 bits of the header's two type bytes, so every code
 * must stay within 0x0 to 0xF. getInstance scans the constants by code and falls back to MSG_NONE;
 * for example 0x8 has no constant and yields MSG_NONE.
 */
package com.baidu.blink.msg.protocol;

public enum BLinkMsgType {
	MSG_NONE(0x0000),// 0000
	MSG_REQUEST(0x0001),// 0001
	MSG_RESPONSE(0x0002),// 0010
	MSG_NOTIFY(0x0003),// 0011
	MSG_FORWARD(0x0004),
	MSG_OFFLINE(0x0005),
	MSG_ERROR(0x0006),
	MSG_TIMEOUT(0x0007),
	/**
	 * 扩展msgType尾部
	 */
	MSG_TYPE_EX_FORBIDDEN(0x000f),

	;

	private int value;

	private BLinkMsgType(int value) {
		this.value = value;
	}

	/**
	 * 获取short值
	 *
	 * @return short
	 */
	public short getShort() {
		return (short) this.value;
	}

	public static BLinkMsgType getInstance(int value) {
		BLinkMsgType[] types = values();
		if(types!=null&&types.length>0){
			for(BLinkMsgType type:types){
				if(type.value==value){
					return type;
				}
			}
		}
		return MSG_NONE;
	}
}
