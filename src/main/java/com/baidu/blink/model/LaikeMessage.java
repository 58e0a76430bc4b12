/*
 * Bundles a byte array, a notification message and its command type in one holder whose public
 * fields the constructor sets.
 */
package com.baidu.blink.model;

import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.msg.protocol.BLinkCmdType;

/**
 * 托管调用模型
 */
public class LaikeMessage {
	public byte[] bid;
	public BlkNtfMessage msg;
	public BLinkCmdType cmdType;

	public LaikeMessage(byte[] bid, BlkNtfMessage msg, BLinkCmdType cmdType) {
		this.bid = bid;
		this.msg = msg;
		this.cmdType = cmdType;
	}
}
