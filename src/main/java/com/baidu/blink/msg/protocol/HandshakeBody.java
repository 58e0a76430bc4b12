/*
 * Holds the key bytes of a key-negotiation body; getLength reports their count, or 0 while keyData
 * is null.
 */
package com.baidu.blink.msg.protocol;

import java.util.Arrays;

/**
 * <p>
 * 密码协商报文体
 * </p>
 */
public class HandshakeBody {

	private static final String TAG = "HandshakeBody";

	// 密钥数据
	public byte[] keyData;
	
	public int getLength() {
		if(keyData != null) {
			return keyData.length;
		} else {
			return 0;
		}
	}

	@Override
	public String toString() {
		return "HandshakeBody [key=" + Arrays.toString(keyData) + "]";
	}
	
	
}
